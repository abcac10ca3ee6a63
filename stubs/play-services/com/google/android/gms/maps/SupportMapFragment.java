/* Stand-in for Google Maps (Play services, not on this host): see README. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new MapView(inflater.getContext());
        return map.view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    private class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(229, 227, 223));
            paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        }

        /**
         * Only markers and shown titles, as plain text, are drawn; the library also draws map
         * tiles and info window bubbles.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            Projection projection = map.getProjection();
            for (Marker marker : map.markers) {
                Point p = projection.toScreenLocation(marker.position);
                Drawable icon = getContext().getDrawable(marker.icon.resourceId);
                int w = icon.getIntrinsicWidth() / 2, h = icon.getIntrinsicHeight() / 2;
                icon.setBounds(p.x - w, p.y - h, p.x + w, p.y + h);
                icon.draw(canvas);
                if (marker.infoWindowShown && marker.title != null) {
                    canvas.drawText(marker.title, p.x - paint.measureText(marker.title) / 2, p.y - h - 4, paint);
                }
            }
        }

        /**
         * Each finger lift counts as a tap; the library's drag and pinch gestures are absent.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) map.onTap(event.getX(), event.getY());
            return true;
        }
    }
}
