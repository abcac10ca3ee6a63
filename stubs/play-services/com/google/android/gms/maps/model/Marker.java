/* Stand-in for Google Maps (Play services, not on this host): see README. */
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * The Maps SDK makes markers only through GoogleMap.addMarker; this stub's public constructor
 * joins the given list itself.
 */
public final class Marker {
    private static int count;

    private final String id = "m" + count++;
    private final List<Marker> markers;
    private final Runnable redraw;
    public final LatLng position;
    public final String title;
    public BitmapDescriptor icon;
    public boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> markers, Runnable redraw) {
        position = options.position;
        title = options.title;
        icon = options.icon;
        this.markers = markers;
        this.redraw = redraw;
        markers.add(this);
        redraw.run();
    }

    public String getId() {
        return id;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        redraw.run();
    }

    public void showInfoWindow() {
        for (Marker marker : markers) marker.infoWindowShown = marker == this;
        redraw.run();
    }

    public void remove() {
        markers.remove(this);
        redraw.run();
    }
}
