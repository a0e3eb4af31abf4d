/*
 * Checks the repeating alarms that the user and admin screens schedule, and what one firing of
 * each does. The user's alarm sends the device location to the server only when it has changed.
 * The admin's alarm pulls users, locations and requests into SQLite.
 */
package com.seltaro.app.srikedarrescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.seltaro.labs.pinaka.admin.data.DBHandler;
import com.seltaro.labs.pinaka.common.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class AlarmTest extends AppTest {

    /**
     * Returns the next alarm held by Robolectric's AlarmManager, which is the one the opened
     * screen scheduled.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    /**
     * Sends the alarm's PendingIntent and idles the main looper so its receiver runs, then drains
     * the tasks that receiver started.
     */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        drain();
    }

    @Test
    public void userAlarmSendsAChangedLocationOnly() throws Exception {
        userOnTheTrek();
        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        // The user alarm repeats every 120000 ms, that is every two minutes, and wakes the device.
        assertEquals(120000L, alarm.interval);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);

        UserSosTest.fix(context, 30.6525, 79.0256);
        fire(alarm);
        assertEquals("30.6525", serverField("locationdataendpoint", USER, "latitude"));
        String sent = serverField("locationdataendpoint", USER, "timestamp");

        // With the same fix again, the server's timestamp stays the same, so no new record was
        // sent.
        fire(alarm);
        assertEquals(sent, serverField("locationdataendpoint", USER, "timestamp"));

        UserSosTest.fix(context, 30.6700, 79.0405);
        fire(alarm);
        // The moved fix replaces the record, and serverField reads the latitude back as "30.67".
        assertEquals("30.67", serverField("locationdataendpoint", USER, "latitude"));
        assertNotEquals(sent, serverField("locationdataendpoint", USER, "timestamp"));
    }

    @Test
    public void adminAlarmRunsTheThreeSyncs() throws Exception {
        config().setLoginState(Constants.LOGGED_IN_ADMIN);
        launch();
        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        // The admin alarm repeats every 300000 ms, that is every five minutes.
        assertEquals(300000L, alarm.interval);

        serverUser(user("Asha Rawat", USER, 3));
        serverLocation(USER, 30.6525, 79.0256);
        serverRequest(USER, 0, 0, 0);
        fire(alarm);
        DBHandler db = DBHandler.getInstance(context);
        assertEquals("Asha Rawat", db.getUD(USER).getFullName());
        assertEquals(30.6525, db.getLD(USER).getLatitude(), 1e-9);
        assertEquals(0L, (long) db.getRD(USER).getFoodRequest());
    }
}
