/*
 * Holds the app's Maps receive permission name as a constant.
 */
package com.seltaro.app.srikedarrescue;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.seltaro.app.srikedarrescue.permission.MAPS_RECEIVE";
    }
}
