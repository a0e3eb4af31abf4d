/*
 * Checks which screen ActivityLauncher opens for each stored login state, including a user login
 * past its expiry. It also checks what the login, user and admin screens show when they first
 * open: the login panels, the admin tabs, and the landmark markers and paths on the maps. The last
 * test rebuilds the admin screen as a rotation does and looks for markers on the map that the new
 * screen shows.
 */
package com.seltaro.app.srikedarrescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.seltaro.labs.pinaka.admin.fragment.FragmentMap;
import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.UserConfig;
import com.seltaro.labs.pinaka.handler.MapHandler;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LaunchTest extends AppTest {

    /**
     * Collects marker titles in the order getMarkers returns them. AdminTest uses this helper as
     * well.
     */
    static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<String>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void launcherOpensTheScreenOfTheStoredLogin() throws Exception {
        assertEquals(ActivityLogin.class, launch().getClass());
        config().setLoginState(Constants.LOGGED_IN_ADMIN);
        assertEquals(ActivityAdminMain.class, launch().getClass());
        config().setLoginState(Constants.LOGGED_IN_USER);
        assertEquals(ActivityUserMain.class, launch().getClass());
        // A state that is neither admin nor user falls back to the login screen.
        config().setLoginState(3);
        assertEquals(ActivityLogin.class, launch().getClass());

        // a user login older than a week has expired
        config().setLoginState(Constants.LOGGED_IN_USER);
        // LoginTime is written through UserConfig's private editor to one minute past
        // USER_LOGIN_EXPIRY before now. commit stores it before launch reads it.
        Field editor = UserConfig.class.getDeclaredField("mEditor");
        editor.setAccessible(true);
        ((SharedPreferences.Editor) editor.get(config()))
                .putLong("LoginTime", System.currentTimeMillis() - Constants.USER_LOGIN_EXPIRY - 60000).commit();
        assertEquals(ActivityLogin.class, launch().getClass());
    }

    @Test
    public void loginScreenOpensOnItsWelcomePanel() throws Exception {
        Activity login = launch();
        assertEquals(View.VISIBLE, login.findViewById(R.id.layUserWelcome).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.layUserVerifyPhone).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.layUserDetails).getVisibility());
    }

    @Test
    public void userScreenShowsTheMapWithItsLegendsAndPaths() throws Exception {
        config().setLoginState(Constants.LOGGED_IN_USER);
        launch();
        List<String> titles = titles(MapHandler.mMap);
        assertTrue(titles.contains("Kedarnath Temple"));
        assertTrue(titles.contains("Gaurikund Bridge"));
        assertTrue(titles.contains("SDRF Post"));
        // The user's map carries four polylines along with the landmark markers.
        assertEquals(4, MapHandler.mMap.getPolylines().size());
    }

    @Test
    public void adminScreenHasItsMapAndSearchTabs() throws Exception {
        config().setLoginState(Constants.LOGGED_IN_ADMIN);
        Activity admin = launch();
        ActionBar bar = admin.getActionBar();
        assertEquals(2, bar.getTabCount());
        assertEquals("Map", bar.getTabAt(0).getText());
        assertEquals("Search", bar.getTabAt(1).getText());
        assertNotNull(admin.findViewById(R.id.filterRadioGroup));
        assertTrue(titles(FragmentMap.mAdminMapHandler.mMap).contains("Kedarnath Helipad"));
    }

    @Test
    public void adminMapIsDrawnOnTheScreenThatARotationMakes() throws Exception {
        adminKnows(user("Asha Rawat", USER, 3), 30.6525, 79.0256, 0, 0, 0, System.currentTimeMillis());
        config().setLoginState(Constants.LOGGED_IN_ADMIN);
        // recreate destroys the set-up activity and builds a new one from its saved state, as a
        // rotation does. Idling then runs the work posted for the new one.
        Activity admin = Robolectric.buildActivity(ActivityAdminMain.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap shown = null;
        // The map is taken from the FragmentMap attached to the new activity, through its child
        // MapFragment, not from FragmentMap.mAdminMapHandler.
        for (Fragment page : admin.getFragmentManager().getFragments()) {
            if (page instanceof FragmentMap) {
                shown = ((MapFragment) page.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
            }
        }
        assertTrue(titles(shown).contains("Kedarnath Helipad"));
        // Asha's marker comes from the SQLite rows that adminKnows wrote, titled "Asha Rawat,
        // +919876543210".
        assertTrue(titles(shown).contains("Asha Rawat, " + USER));
    }
}
