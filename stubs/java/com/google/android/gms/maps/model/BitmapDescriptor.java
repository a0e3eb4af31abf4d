/* Stand-in for the Google Maps Android API v2 marker icon: a drawable resource, or a default marker hue. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }

    public int getResourceId() { return resourceId; }
    public float getHue() { return hue; }
}
