/*
 * Stand-in for the Google Play services availability check (a device service): the map stand-in
 * is always there, so it answers SUCCESS.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    private GooglePlayServicesUtil() { }
}
