/*
 * Stand-in for the Google Maps Android API v2 map fragment. It holds one GoogleMap stand-in and
 * shows it plainly: polylines and polygons as lines, markers as their icons (or a dot in their
 * hue), all placed around the camera target at the camera's zoom. No tiles are drawn.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    /**
     * This stub returns the one map made with the fragment, even before onCreateView, whereas the
     * Maps API's getMap gives null until the fragment's view is ready.
     */
    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new MapView(inflater.getContext());
        return map.view;
    }

    private class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /** Marker icons by resource id, decoded once. */
        private final SparseArray<Bitmap> icons = new SparseArray<Bitmap>();

        MapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(232, 240, 224));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setStrokeWidth(4);
            for (Polygon polygon : map.getPolygons()) {
                drawPath(canvas, polygon.getPoints(), polygon.getStrokeColor(), true);
            }
            for (Polyline line : map.getPolylines()) {
                drawPath(canvas, line.getPoints(), line.getColor(), false);
            }
            for (Marker marker : map.getMarkers()) {
                float[] p = toScreen(marker.getPosition());
                int id = marker.getIcon().getResourceId();
                if (id != 0) {
                    Bitmap icon = icons.get(id);
                    if (icon == null) {
                        icon = BitmapFactory.decodeResource(getResources(), id);
                        icons.put(id, icon);
                    }
                    if (icon != null) {
                        canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight() / 2f, null);
                        continue;
                    }
                }
                paint.setColor(Color.HSVToColor(new float[] { marker.getIcon().getHue(), 1, 0.9f }));
                canvas.drawCircle(p[0], p[1], 10, paint);
            }
        }

        private void drawPath(Canvas canvas, List<LatLng> points, int color, boolean closed) {
            paint.setColor(color);
            int n = points.size();
            int edges = closed && n > 2 ? n : n - 1;
            for (int i = 0; i < edges; i++) {
                float[] a = toScreen(points.get(i));
                float[] b = toScreen(points.get((i + 1) % n));
                canvas.drawLine(a[0], a[1], b[0], b[1], paint);
            }
        }

        /** Pixels per degree as on a web map at the camera's zoom, with the target in the middle. */
        private float[] toScreen(LatLng point) {
            LatLng target = map.getCameraPosition().target;
            double scale = 256 * Math.pow(2, map.getCameraPosition().zoom) / 360
                    * getResources().getDisplayMetrics().density;
            double latScale = scale / Math.cos(Math.toRadians(target.latitude));
            return new float[] {
                    (float) (getWidth() / 2.0 + (point.longitude - target.longitude) * scale),
                    (float) (getHeight() / 2.0 - (point.latitude - target.latitude) * latScale) };
        }
    }
}
