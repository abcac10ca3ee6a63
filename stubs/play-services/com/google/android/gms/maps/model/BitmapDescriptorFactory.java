/* Stand-in for Google Maps' BitmapDescriptorFactory (the real Maps SDK needs the Play services app). */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
