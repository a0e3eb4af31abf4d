package com.seltaro.app.srikedarrescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.Marker;
import com.seltaro.labs.pinaka.admin.data.DBHandler;
import com.seltaro.labs.pinaka.admin.fragment.FragmentMap;
import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.handler.cluster.UserRequestList;

import org.junit.Test;

public class SmsRelayTest extends AppTest {

    static final String SOS = "Please send Food.\nHead Count: 3\nMy Latitude: 30.67\nMy Longitude: 79.0405"
            + Constants.MSG_NOTICE;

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
        assertEquals(-1L, (long) db.getRD(USER).getMedicalRequest());
        assertEquals("30.67", serverField("locationdataendpoint", USER, "latitude"));
        assertTrue(Long.parseLong(serverField("requestdataendpoint", USER, "foodRequest")) > 0);
        assertEquals(USER, UserRequestList.get(context));
        boolean moved = false;
        for (Marker marker : FragmentMap.mAdminMapHandler.mMap.getMarkers()) {
            moved |= marker.getTitle().startsWith("Asha Rawat,") && marker.getPosition().latitude == 30.67;
        }
        assertTrue(moved);
        assertEquals(null, UserLoginTest.lastSms());
    }

    @Test
    public void smsFromTheAppGetsTheAutoReplyWhenThereIsNoDisaster() throws Exception {
        adminKnowingTheUser(true);
        receiveSms(USER, SOS);
        drain();

        assertEquals(USER, UserLoginTest.lastSms().getDestinationAddress());
        assertTrue(UserLoginTest.lastSms().getText().startsWith("Your current request would not be processed"));
        assertEquals(30.6525, DBHandler.getInstance(context).getLD(USER).getLatitude(), 1e-9);
        assertEquals("30.6525", serverField("locationdataendpoint", USER, "latitude"));
    }
}
