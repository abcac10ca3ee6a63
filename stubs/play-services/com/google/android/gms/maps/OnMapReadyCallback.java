/* Stand-in for Google Maps (Play services, not on this host): see README. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
