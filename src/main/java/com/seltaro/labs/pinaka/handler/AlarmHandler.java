package com.seltaro.labs.pinaka.handler;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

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

        // Request code 258 with login state 2 repeats every 120000 ms (2 minutes), and 257 with
        // state 4 every 300000 ms (5 minutes). Both fire first at the current time, and any other
        // pairing schedules nothing.
        if(258 == reqCode && 2 == loginType) {
            // The request code doubles as the PendingIntent request code, which keeps the two
            // alarms as separate broadcasts.
            mPendingIntentUser = PendingIntent.getBroadcast(activity, reqCode, intent, 0);
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 120000L, mPendingIntentUser);
            Print.d("Starting User Alarm : " + reqCode);
        } else if (257 == reqCode && 4 == loginType) {
            mPendingIntentAdmin = PendingIntent.getBroadcast(activity, reqCode, intent, 0);
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 300000L, mPendingIntentAdmin);
            Print.d("Starting Admin Alarm : " + reqCode);
        }
    }

    public static void cancel(Activity activity, int reqCode) {
        // If start never ran in this process, the pending intent is made again as start made it,
        // which matches the alarm that is still set.
        if (null == mAlarmManager) {
            mAlarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        }
        if (258 == reqCode && null == mPendingIntentUser) {
            mPendingIntentUser = PendingIntent.getBroadcast(activity, reqCode, new Intent(activity, AlarmReceiver.class), 0);
        } else if (257 == reqCode && null == mPendingIntentAdmin) {
            mPendingIntentAdmin = PendingIntent.getBroadcast(activity, reqCode, new Intent(activity, AlarmReceiver.class), 0);
        }
        if (258 == reqCode && null != mPendingIntentUser) {
            mAlarmManager.cancel(mPendingIntentUser);
        } else if (257 == reqCode && null != mPendingIntentAdmin) {
            mAlarmManager.cancel(mPendingIntentAdmin);
        }
    }
}
