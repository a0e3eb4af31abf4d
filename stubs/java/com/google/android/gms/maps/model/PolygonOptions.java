/* Stand-in for the Google Maps Android API v2 polygon options. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    int strokeColor = 0xff000000;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }
    public PolygonOptions strokeColor(int color) { strokeColor = color; return this; }
    /**
     * Width and fill are ignored here, unlike the Maps API.
     */
    public PolygonOptions strokeWidth(float width) { return this; }
    public PolygonOptions fillColor(int color) { return this; }
}
