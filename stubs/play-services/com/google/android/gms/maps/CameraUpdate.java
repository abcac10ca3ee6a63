/* Stand-in for Google Maps' CameraUpdate (the real Maps SDK needs the Play services app): a move from a camera. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition camera, Projection projection);
}
