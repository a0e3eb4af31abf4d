/*
 * Checks how the admin side handles an SOS text that arrives by SMS from a user it already knows.
 * Each test first uses adminKnowingTheUser to put the same user, location and request rows both on
 * the test server and in the admin's local state, and then launches the admin screen. It then
 * feeds an SMS in through receiveSms and calls drain so that queued work finishes before anything
 * is asserted. With auto-reply off, the SMS must update the local DB, the server tables, the
 * request list and the user's map marker. With auto-reply on, the sender gets the warning text
 * back and the stored location stays where it was.
 */
package com.seltaro.app.srikedarrescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.google.android.gms.maps.model.Marker;
import com.seltaro.labs.pinaka.admin.data.DBHandler;
import com.seltaro.labs.pinaka.admin.fragment.FragmentMap;
import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.handler.cluster.UserRequestList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SmsRelayTest extends AppTest {

    /**
     * The body has the same form as the SMS the user side sends (UserSosTest checks that prefix).
     * Its latitude of 30.67 differs from the seeded 30.6525, so a changed location shows that the
     * relay was applied.
     */
    static final String SOS = "Please send Food.\nHead Count: 3\nMy Latitude: 30.67\nMy Longitude: 79.0405"
            + Constants.MSG_NOTICE;
    /** An SOS sent with the last known location at full precision: too long for one SMS. */
    static final String LONG_SOS = "Please evacuate us.\nHead Count: 3\nLast Known Latitude: 30.71301234567891"
            + "\nLast Known Longitude: 79.06021234567893" + Constants.MSG_NOTICE;
    /**
     * The relay test both listens for this action and sends it. This checks that relayed data is
     * not broadcast where another receiver sees it, and that an outside broadcast with this action
     * is not accepted.
     */
    static final String OFFLINE_LOCATION = "com.seltaro.labs.skr.OFFLINE_LOCATION";

    /**
     * Seeds the location 30.6525, 79.0256 and zero request values on the server and for the admin,
     * then sets the auto-reply mode and an admin login before launching. The tests ignore the
     * returned activity and read state through DBHandler and the server instead.
     */
    private ActivityAdminMain adminKnowingTheUser(boolean autoReply) throws Exception {
        serverUser(user("Asha Rawat", USER, 3));
        serverLocation(USER, 30.6525, 79.0256);
        serverRequest(USER, 0, 0, 0);
        adminKnows(user("Asha Rawat", USER, 3), 30.6525, 79.0256, 0, 0, 0, 1000);
        config().setAutoReplyMode(autoReply);
        config().setLoginState(Constants.LOGGED_IN_ADMIN);
        return (ActivityAdminMain) launch();
    }

    @Test
    public void smsFromTheAppIsRelayedInDisasterMode() throws Exception {
        adminKnowingTheUser(false);
        receiveSms(USER, SOS);
        drain();

        DBHandler db = DBHandler.getInstance(context);
        assertEquals(30.67, db.getLD(USER).getLatitude(), 1e-9);
        assertTrue(db.getRD(USER).getFoodRequest() > 0);
        // -1 marks a request type that this SMS did not ask for; the SMS names only food, as
        // UserSosTest also expects for an unchosen type.
        assertEquals(-1L, (long) db.getRD(USER).getMedicalRequest());
        assertEquals("30.67", serverField("locationdataendpoint", USER, "latitude"));
        assertTrue(Long.parseLong(serverField("requestdataendpoint", USER, "foodRequest")) > 0);
        // After one SMS, the request list is expected to hold just this sender's number.
        assertEquals(USER, UserRequestList.get(context));
        boolean moved = false;
        // A marker counts only if its title starts with the user's name and a comma and it sits at
        // exactly the new latitude, so the user's marker must have been moved or redrawn at 30.67.
        for (Marker marker : FragmentMap.mAdminMapHandler.mMap.getMarkers()) {
            moved |= marker.getTitle().startsWith("Asha Rawat,") && marker.getPosition().latitude == 30.67;
        }
        assertTrue(moved);
        // In disaster mode, no multipart SMS goes back to the sender.
        assertEquals(null, UserSosTest.lastSos());
    }

    @Test
    public void smsInTwoPartsIsRelayedWhole() throws Exception {
        adminKnowingTheUser(false);
        // divideMessage splits LONG_SOS into the parts a phone would receive, so the receiver has
        // to join them before parsing. The 1e-12 tolerance then checks that every digit of the
        // latitude survived the join.
        receiveSms(USER, SmsManager.getDefault().divideMessage(LONG_SOS).toArray(new String[0]));
        drain();
        assertEquals(30.71301234567891, DBHandler.getInstance(context).getLD(USER).getLatitude(), 1e-12);
        assertTrue(DBHandler.getInstance(context).getRD(USER).getEvacuationRequest() > 0);
    }

    @Test
    public void relayStaysInsideTheApp() throws Exception {
        adminKnowingTheUser(false);
        List<Intent> seenOutside = new ArrayList<Intent>();
        // This receiver is registered on the app context for the same action and stands for any
        // other listener on the device.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                seenOutside.add(intent);
            }
        }, new IntentFilter(OFFLINE_LOCATION));
        receiveSms(USER, SOS);
        drain();
        // The relay must not have sent an OFFLINE_LOCATION broadcast that a registered receiver
        // can see.
        assertEquals(0, seenOutside.size());

        // another app's broadcast of the same action is not taken as an SMS
        context.sendBroadcast(new Intent(OFFLINE_LOCATION).putExtra("PHONE_NUMBER", USER)
                .putExtra("SMS", SOS.replace("30.67", "30.70")));
        drain();
        // The latitude is still 30.67 both locally and on the server, which shows that the 30.70
        // broadcast was ignored.
        assertEquals(30.67, DBHandler.getInstance(context).getLD(USER).getLatitude(), 1e-9);
        assertEquals("30.67", serverField("locationdataendpoint", USER, "latitude"));
    }

    @Test
    public void smsFromTheAppGetsTheAutoReplyWhenThereIsNoDisaster() throws Exception {
        adminKnowingTheUser(true);
        receiveSms(USER, SOS);
        drain();

        // With auto-reply on, the SMS is answered with the warning text instead of being relayed.
        // The location therefore stays at the seeded 30.6525, both locally and on the server.
        assertEquals(USER, UserSosTest.lastSos().getDestinationAddress());
        assertEquals(Constants.AUTO_REPLY_WARN_MSG, UserSosTest.text(UserSosTest.lastSos()));
        assertEquals(30.6525, DBHandler.getInstance(context).getLD(USER).getLatitude(), 1e-9);
        assertEquals("30.6525", serverField("locationdataendpoint", USER, "latitude"));
    }
}
