/* Stand-in for the Google Maps Android API v2 UI settings: the calls are accepted and change nothing. */
package com.google.android.gms.maps;

public class UiSettings {
    public void setCompassEnabled(boolean enabled) { }
    public void setMyLocationButtonEnabled(boolean enabled) { }
    public void setZoomControlsEnabled(boolean enabled) { }
    public void setMapToolbarEnabled(boolean enabled) { }
    public void setTiltGesturesEnabled(boolean enabled) { }
    public void setRotateGesturesEnabled(boolean enabled) { }
}
