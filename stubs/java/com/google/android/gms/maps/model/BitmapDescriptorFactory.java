/* Stand-in for the Google Maps Android API v2 marker icon factory. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_AZURE = 210.0f;

    public static BitmapDescriptor fromResource(int resourceId) { return new BitmapDescriptor(resourceId, 0); }
    public static BitmapDescriptor defaultMarker(float hue) { return new BitmapDescriptor(0, hue); }

    private BitmapDescriptorFactory() { }
}
