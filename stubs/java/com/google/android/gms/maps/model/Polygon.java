/* Stand-in for the Google Maps Android API v2 polygon: what was drawn. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final PolygonOptions options;

    public Polygon(PolygonOptions options) { this.options = options; }

    public List<LatLng> getPoints() { return new ArrayList<LatLng>(options.points); }
    public int getStrokeColor() { return options.strokeColor; }
}
