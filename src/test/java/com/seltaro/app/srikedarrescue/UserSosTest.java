/*
 * Exercises the user side on the trek: location fixes shown on the map, the prompt for location
 * settings, and the SOS menu that reports a request to the server and texts it to rescue numbers.
 * The fix helper pushes locations through Robolectric's LocationManager shadow. Each SOS goes
 * through the menu item, a radio choice in the dialog and Yes, after which drain lets queued work
 * finish. Whether an SOS is sent depends on the server's disaster mode, whether the fix lies in
 * the yatra zone, and whether the server or any network can be reached. With no network at all,
 * the SMS carries the last known location stored in config.
 */
package com.seltaro.app.srikedarrescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.widget.RadioButton;

import com.google.android.gms.maps.model.Marker;
import com.seltaro.labs.pinaka.common.CloudEndpointUtils;
import com.seltaro.labs.pinaka.handler.MapHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

public class UserSosTest extends AppTest {

    static void fix(Context context, double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix is timed now. Idling the main looper afterwards makes listeners receive it
        // before fix returns.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * SOS texts are sent as multipart messages, so they are read from the multipart params; the
     * result is null when none was sent.
     */
    static ShadowSmsManager.TextMultipartParams lastSos() {
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    static String text(ShadowSmsManager.TextMultipartParams sms) {
        // Joins the parts back into the full message so it can be compared whole.
        return String.join("", sms.getParts());
    }

    /** SOS item, then the help chosen in the dialog, then Yes. */
    private void sos(Activity user, int help) throws Exception {
        shadowOf(user).clickMenuItem(R.id.action_sos);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) dialog.findViewById(help)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // drain lets the server calls and SMS sending that follow Yes complete before the caller
        // asserts.
        drain();
    }

    @Test
    public void locationFixMarksTheUserOnTheMap() throws Exception {
        userOnTheTrek();
        fix(context, 30.6525, 79.0256);
        // Counts the markers titled "You are here"; exactly one must exist, and it must sit at the
        // fix.
        int here = 0;
        for (Marker marker : MapHandler.mMap.getMarkers()) {
            if ("You are here".equals(marker.getTitle())) {
                here++;
                assertEquals(30.6525, marker.getPosition().latitude, 1e-9);
            }
        }
        assertEquals(1, here);
        // The fix is also saved in config as the last location.
        assertEquals(30.6525, config().getLastLat(), 1e-9);
        assertEquals(79.0256, config().getLastLng(), 1e-9);
    }

    @Test
    public void locationSettingsAreOfferedWhenNoProviderIsOn() throws Exception {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network providers off, launching is expected to show a dialog whose
        // positive button opens the system location settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity user = userOnTheTrek();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(user).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
    }

    @Test
    public void sosInADisasterReachesTheServerAndTheRescueNumbers() throws Exception {
        // Disaster mode 1 on the server allows an SOS; the next test shows that mode 0 refuses it.
        serverDisasterMode(1);
        Activity user = userOnTheTrek();
        fix(context, 30.6525, 79.0256);
        sos(user, R.id.rbEmgMedical);

        assertTrue(Long.parseLong(serverField("requestdataendpoint", USER, "medicalRequest")) > 0);
        // Only the chosen help type gets a time; the unchosen food request is stored as -1.
        assertEquals("-1", serverField("requestdataendpoint", USER, "foodRequest"));
        assertEquals("30.6525", serverField("locationdataendpoint", USER, "latitude"));
        // The SMS goes to a rescue number, and its body begins in the form that SmsRelayTest.SOS
        // imitates.
        assertEquals("+910000000002", lastSos().getDestinationAddress());
        assertTrue(text(lastSos()).startsWith(
                "Please send Medical Help.\nHead Count: 3\nMy Latitude: 30.6525\nMy Longitude: 79.0256"));
        assertEquals("We have received your request. Help is on the way", latestDialogMessage());
    }

    @Test
    public void sosSendsNothingWithoutADisasterOrOutsideTheZone() throws Exception {
        serverDisasterMode(0);
        Activity user = userOnTheTrek();
        fix(context, 30.6525, 79.0256);
        sos(user, R.id.rbEmgFood);
        assertTrue(latestDialogMessage().startsWith("SMS not sent, as there is no disaster at the moment."));
        assertNull(lastSos());

        serverDisasterMode(1);
        // 29.9, 78.1 lies outside the yatra zone while 30.6525, 79.0256 lies inside it, so only
        // the zone check differs from the previous SOS.
        fix(context, 29.9, 78.1);
        sos(user, R.id.rbEmgEvacuation);
        assertEquals("SMS not sent, as you are located outside of the yatra zone.", latestDialogMessage());
        assertNull(lastSos());
        // A refused SOS leaves the server latitude at 0.0, so the location is not reported either.
        assertEquals("0.0", serverField("locationdataendpoint", USER, "latitude"));
    }

    @Test
    public void sosWithTheServerUnreachable() throws Exception {
        Activity user = userOnTheTrek();
        Location last = new Location("last");
        last.setLatitude(30.71301234567891);
        last.setLongitude(79.06021234567893);
        config().setLastLocation(last);
        // Points the endpoint root at port 1 on the loopback address, which refuses connections.
        // The server calls therefore fail while the device still reports a network.
        System.setProperty(CloudEndpointUtils.ROOT_URL_SETTING, "http://127.0.0.1:1/_ah/api/");

        sos(user, R.id.rbEmgEvacuation);
        // When a network is present but the server call fails, the SOS ends with this message and
        // no SMS is sent.
        assertEquals("Netwrok problem, please try again.", latestDialogMessage());
        assertNull(lastSos());

        // with no network at all, the SMS goes with the last known location, in parts when it is long
        for (NetworkInfo network : ((ConnectivityManager) user.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        sos(user, R.id.rbEmgEvacuation);
        // The full-precision last location makes the text equal SmsRelayTest.LONG_SOS, which is
        // long enough to go as exactly two parts.
        assertEquals(SmsRelayTest.LONG_SOS, text(lastSos()));
        assertEquals(2, lastSos().getParts().size());
    }
}
