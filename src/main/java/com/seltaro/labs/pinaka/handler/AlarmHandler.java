package com.seltaro.labs.pinaka.handler;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.common.UserConfig;

/**
 * Starts and cancels the repeating sync alarms. The pending intents are kept in static fields so
 * that cancel can reach the same ones start created in this process.
 */
public class AlarmHandler {

    static AlarmManager mAlarmManager = null;
    static PendingIntent mPendingIntentUser = null;
    static PendingIntent mPendingIntentAdmin = null;

    public static void start(Activity activity, int reqCode) {
        int loginType = UserConfig.getInstance(activity.getApplicationContext()).getLoginState();
        Intent intent = new Intent(activity, AlarmReceiver.class);
        intent.putExtra("RequestCode", reqCode);
        mAlarmManager  = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        // The user sync code with a user login repeats every 2 minutes, and the admin sync code
        // with an admin login every 5 minutes. Both fire first at the current time, and any other
        // pairing schedules nothing.
        if(Constants.ALARM_USER_SYNC == reqCode && Constants.LOGGED_IN_USER == loginType) {
            // The request code doubles as the PendingIntent request code, which keeps the two
            // alarms as separate broadcasts.
            mPendingIntentUser = PendingIntent.getBroadcast(activity, reqCode, intent, 0);
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), Constants.ALARM_USER_INTERVAL, mPendingIntentUser);
            Print.d("Starting User Alarm : " + reqCode);
        } else if (Constants.ALARM_ADMIN_SYNC == reqCode && Constants.LOGGED_IN_ADMIN == loginType) {
            mPendingIntentAdmin = PendingIntent.getBroadcast(activity, reqCode, intent, 0);
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), Constants.ALARM_ADMIN_INTERVAL, mPendingIntentAdmin);
            Print.d("Starting Admin Alarm : " + reqCode);
        }
    }

    public static void cancel(Activity activity, int reqCode) {
        // If start never ran in this process, the pending intent is made again as start made it,
        // which matches the alarm that is still set.
        if (null == mAlarmManager) {
            mAlarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        }
        if (Constants.ALARM_USER_SYNC == reqCode && null == mPendingIntentUser) {
            mPendingIntentUser = PendingIntent.getBroadcast(activity, reqCode, new Intent(activity, AlarmReceiver.class), 0);
        } else if (Constants.ALARM_ADMIN_SYNC == reqCode && null == mPendingIntentAdmin) {
            mPendingIntentAdmin = PendingIntent.getBroadcast(activity, reqCode, new Intent(activity, AlarmReceiver.class), 0);
        }
        if (Constants.ALARM_USER_SYNC == reqCode && null != mPendingIntentUser) {
            mAlarmManager.cancel(mPendingIntentUser);
        } else if (Constants.ALARM_ADMIN_SYNC == reqCode && null != mPendingIntentAdmin) {
            mAlarmManager.cancel(mPendingIntentAdmin);
        }
    }
}
