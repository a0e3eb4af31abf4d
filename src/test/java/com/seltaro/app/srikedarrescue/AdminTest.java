/*
 * Checks the admin side against the server: signing in with a key the server issued, refusing
 * unknown or badly shaped keys, syncing users, locations and requests into SQLite and onto the
 * admin map, and switching disaster mode from the menu. Each test seeds the server or UserConfig
 * first, then drives the screen. It calls drain before its asserts so that background work and its
 * results have landed.
 */
package com.seltaro.app.srikedarrescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.api.client.json.GenericJson;
import com.seltaro.labs.pinaka.admin.data.AdminDataTask;
import com.seltaro.labs.pinaka.admin.data.DBHandler;
import com.seltaro.labs.pinaka.admin.engine.EngineAdminMain;
import com.seltaro.labs.pinaka.admin.fragment.FragmentMap;
import com.seltaro.labs.pinaka.common.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class AdminTest extends AppTest {

    @Test
    public void adminSignsInWithAKeyThatTheServerMade() throws Exception {
        // generateKeys has the server create admin keys. After drain, the first key in the
        // admindataendpoint table is used, whatever its value.
        AdminDataTask.getInstance().generateKeys();
        drain();
        String key = server.table("admindataendpoint").keySet().iterator().next();

        // The key is typed between "*" and "#" into the login screen's number field, and that form
        // leads to the admin login.
        Activity login = UserLoginTest.enterNumber(launch(), "*" + key + "#");
        drain();
        assertEquals(Constants.LOGGED_IN_ADMIN, config().getLoginState());
        assertEquals(ActivityAdminMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownAndMalformedKeysAreRefused() throws Exception {
        // No keys are on the server in this test, so validation fails. The progress dialog's
        // message changes and the screen stays where it is.
        Activity login = UserLoginTest.enterNumber(launch(), "*ABCDEF-GHJKLM#");
        drain();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Key validation failed", ((TextView) progress.findViewById(android.R.id.message)).getText().toString());
        assertEquals(Constants.NOT_LOGGED_IN, config().getLoginState());
        // the failure reaches the server's error log
        GenericJson logged = server.table("errordataendpoint").values().iterator().next();
        assertTrue(String.valueOf(logged.get("log")).contains("AdminData::login"));

        // The dialog is dismissed before the second try. A key of this other shape gets the
        // "Invalid data" toast instead of a dialog message.
        progress.dismiss();
        UserLoginTest.enterNumber(login, "*ABCDEF#");
        drain();
        assertEquals("Invalid data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void syncBringsTheServerRecordsIntoSqliteAndOntoTheMap() throws Exception {
        // Asha has a food request stamped now. Bala's request is all zeros and his location is at
        // 29.9, 78.1. Disaster mode 1 is on the server before the screen opens.
        serverUser(user("Asha Rawat", USER, 3));
        serverLocation(USER, 30.6525, 79.0256);
        serverRequest(USER, 0, System.currentTimeMillis(), 0);
        serverUser(user("Bala Negi", "+919000000002", 2));
        serverLocation("+919000000002", 29.9, 78.1);
        serverRequest("+919000000002", 0, 0, 0);
        serverDisasterMode(1);
        config().setLoginState(Constants.LOGGED_IN_ADMIN);
        ActivityAdminMain admin = (ActivityAdminMain) launch();

        shadowOf(admin).clickMenuItem(R.id.action_sync);
        drain();
        DBHandler db = DBHandler.getInstance(context);
        // Both users reach SQLite. autoReplyMode ends up false, as disaster mode 1 leaves it in
        // the toggle test below.
        assertEquals(2, db.getAllUD().size());
        assertEquals(30.6525, db.getLD(USER).getLatitude(), 1e-9);
        assertTrue(db.getRD(USER).getFoodRequest() > 0);
        assertFalse(config().getAutoReplyMode());
        // Markers are titled "name, phone". Bala is in SQLite yet gets no marker.
        List<String> titles = LaunchTest.titles(FragmentMap.mAdminMapHandler.mMap);
        assertTrue(titles.toString(), titles.stream().anyMatch(t -> t.startsWith("Asha Rawat,")));
        assertFalse(titles.stream().anyMatch(t -> t.startsWith("Bala Negi,")));

        // the next sync asks only for what is newer
        serverLocation("+919000000003", 30.7, 79.05);
        shadowOf(admin).clickMenuItem(R.id.action_sync);
        drain();
        // The count is two locations from the first sync plus the new one, so the earlier rows
        // stay when the newer record is added.
        assertEquals(3, db.getAllLD().size());
    }

    @Test
    public void disasterModeItemSwitchesTheServerStateAndItself() throws Exception {
        config().setLoginState(Constants.LOGGED_IN_ADMIN);
        ActivityAdminMain admin = (ActivityAdminMain) launch();
        // mMenu is private in EngineAdminMain, so it is read by reflection from the activity. The
        // field read only works because ActivityAdminMain is an EngineAdminMain. Item 0 is the
        // disaster mode item whose title the test follows.
        Field menuField = EngineAdminMain.class.getDeclaredField("mMenu");
        menuField.setAccessible(true);
        MenuItem item = ((Menu) menuField.get(admin)).getItem(0);
        assertEquals("Disaster Mode OFF", item.getTitle().toString());

        // Each click flips the mode. Row "1" on the server gets disasterMode 1, the title reads ON
        // and autoReplyMode turns off; the second click reverses all three.
        admin.findViewById(R.id.action_auto_reply).performClick();
        drain();
        assertEquals("1", serverField("systemstatedataendpoint", "1", "disasterMode"));
        assertEquals("Disaster Mode ON", item.getTitle().toString());
        assertFalse(config().getAutoReplyMode());

        admin.findViewById(R.id.action_auto_reply).performClick();
        drain();
        assertEquals("0", serverField("systemstatedataendpoint", "1", "disasterMode"));
        assertEquals("Disaster Mode OFF", item.getTitle().toString());
        assertTrue(config().getAutoReplyMode());
    }
}
