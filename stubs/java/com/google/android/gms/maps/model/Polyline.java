/* Stand-in for the Google Maps Android API v2 polyline: what was drawn. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) { this.options = options; }

    public List<LatLng> getPoints() { return new ArrayList<LatLng>(options.points); }
    public int getColor() { return options.color; }
}
