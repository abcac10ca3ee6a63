/* Stand-in for Google Maps (Play services, not on this host): see README. */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return (camera, projection) -> position;
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return (camera, projection) -> new CameraPosition(target, zoom);
    }

    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return (camera, projection) -> {
            Point centre = projection.toScreenLocation(camera.target);
            return new CameraPosition(projection.fromScreenLocation(
                    new Point(Math.round(centre.x + xPixel), Math.round(centre.y + yPixel))), camera.zoom);
        };
    }
}
