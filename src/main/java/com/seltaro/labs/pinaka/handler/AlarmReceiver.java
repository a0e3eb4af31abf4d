/*
 * Runs the work for the alarms AlarmHandler sets, chosen by the "RequestCode" extra and done only
 * when that code matches the current login state. Admin alarms run three sync tasks in turn. User
 * alarms build a LocationData for the verified phone number from the live map fix, or else from
 * the last stored location, and upload it only when ClusterHandler accepts it and it differs from
 * the last synced position.
 */
package com.seltaro.labs.pinaka.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.seltaro.labs.pinaka.admin.data.LocationDataTask;
import com.seltaro.labs.pinaka.admin.data.RequestDataTask;
import com.seltaro.labs.pinaka.admin.data.UserDataTask;
import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.common.UserConfig;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.LocationData;
import com.seltaro.labs.pinaka.handler.cluster.ClusterHandler;

public class AlarmReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        int reqCode = intent.getIntExtra("RequestCode",0);
        int loginType = UserConfig.getInstance(context).getLoginState();
        // A repeating alarm keeps firing until it is cancelled, so the role is checked again on
        // each firing, and a code paired with the other login type does nothing.
        if (Constants.ALARM_ADMIN_SYNC == reqCode && Constants.LOGGED_IN_ADMIN == loginType) {
            Print.d("Enter : ALARM_ADMIN_SYNC");
            UserDataTask.getInstance().sync(context);
            RequestDataTask.getInstance().sync(context);
            LocationDataTask.getInstance().sync(context);
        } else if (Constants.ALARM_USER_SYNC == reqCode && Constants.LOGGED_IN_USER == loginType) {
            Print.d("Enter : ALARM_USER_SYNC");
            UserConfig uc = UserConfig.getInstance(context);
            LocationData ld = new LocationData();
            ld.setUserPhoneNumber(uc.getVerifiedPhoneNum());
            // mMap is static and stays null until a MapHandler is built in this process, so the
            // stored-location branch covers alarms that fire without a map.
            if (null != MapHandler.mMap && null != MapHandler.mMap.getMyLocation()) {
                Location location = MapHandler.mMap.getMyLocation();
                ld.setLatitude(location.getLatitude());
                ld.setLongitude(location.getLongitude());
                uc.setLastLocation(location);

                if (ClusterHandler.verifyLocationUser(ld) && isLocationChanged(uc, ld)) {
                    com.seltaro.labs.pinaka.user.data.LocationDataTask.getInstance().update(ld);
                    uc.setLastSyncedLocation(location);
                }

            } else if (uc.isLastLocationPresent()){
                ld.setLatitude(uc.getLastLat());
                ld.setLongitude(uc.getLastLng());

                if (ClusterHandler.verifyLocationUser(ld) && isLocationChanged(uc, ld)) {
                    com.seltaro.labs.pinaka.user.data.LocationDataTask.getInstance().update(ld);
                    // The last-synced setter takes a Location, so the stored coordinates are
                    // wrapped in a new one whose provider name is only a label.
                    Location last = new Location("last");
                    last.setLatitude(ld.getLatitude());
                    last.setLongitude(ld.getLongitude());
                    uc.setLastSyncedLocation(last);
                }
            }
            Print.d(ld);
        }
    }

    /**
     * Compares exactly, so any difference on either axis counts: a synced 30.5 against a new
     * 30.5000001 gives true, while identical values give false and the upload is skipped.
     */
    private boolean isLocationChanged(UserConfig uc, LocationData ld) {
        return ((ld.getLatitude().doubleValue() != uc.getLastSyncedLat()) || (ld.getLongitude().doubleValue() != uc.getLastSyncedLng()));
    }
}
