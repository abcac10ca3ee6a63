/* Stand-in: camera moves and animations take effect at once. */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    View view;
    final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private final UiSettings uiSettings = new UiSettings();
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, getProjection());
        view.invalidate();
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers, view::invalidate);
    }

    /**
     * A tap hits the nearest marker within 24 dp of its position; other taps are ignored, since,
     * unlike the library, this stub offers no map click listener.
     */
    void onTap(float x, float y) {
        Marker nearest = null;
        double best = 24 * view.getResources().getDisplayMetrics().density;
        Projection projection = getProjection();
        for (Marker marker : markers) {
            android.graphics.Point p = projection.toScreenLocation(marker.position);
            double distance = Math.hypot(p.x - x, p.y - y);
            if (distance <= best) {
                best = distance;
                nearest = marker;
            }
        }
        if (nearest == null) return;
        if (markerClickListener == null || !markerClickListener.onMarkerClick(nearest)) {
            moveCamera(CameraUpdateFactory.newLatLngZoom(nearest.position, camera.zoom));
            nearest.showInfoWindow();
        }
    }
}
