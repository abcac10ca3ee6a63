/* Stand-in for Google Maps (Play services, not on this host): see README. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition camera, Projection projection);
}
