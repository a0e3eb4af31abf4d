/* Stand-in for the Google Maps Android API v2 polyline options. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    int color = 0xff000000;

    public PolylineOptions add(LatLng... points) { this.points.addAll(Arrays.asList(points)); return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    /**
     * Width is ignored here, unlike the Maps API.
     */
    public PolylineOptions width(float width) { return this; }
}
