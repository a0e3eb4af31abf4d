/*
 * Base class for the Robolectric tests. Before each test it nulls the static state of the app's
 * singleton classes, starts a new EndpointServer, sets CloudEndpointUtils.ROOT_URL_SETTING to that
 * server's URL and stubs the SMS service; after the test it stops the server. Subclasses seed the
 * server through the generated endpoint clients, or seed the admin's SQLite directly with
 * adminKnows. They open screens with launch or open, wait for background work with drain, and read
 * results with serverField. receiveSms feeds incoming texts to the app as raw delivery PDUs.
 */
package com.seltaro.app.srikedarrescue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Looper;
import android.telephony.SmsManager;

import org.robolectric.RuntimeEnvironment;

import com.android.internal.telephony.ISms;
import com.seltaro.labs.pinaka.common.CloudEndpointUtils;
import com.seltaro.labs.pinaka.common.Constants;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.seltaro.labs.pinaka.admin.data.DBHandler;
import com.seltaro.labs.pinaka.common.UserConfig;
import com.seltaro.labs.pinaka.data.locationdataendpoint.Locationdataendpoint;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.LocationData;
import com.seltaro.labs.pinaka.data.requestdataendpoint.Requestdataendpoint;
import com.seltaro.labs.pinaka.data.requestdataendpoint.model.RequestData;
import com.seltaro.labs.pinaka.data.systemstatedataendpoint.Systemstatedataendpoint;
import com.seltaro.labs.pinaka.data.systemstatedataendpoint.model.SystemStateData;
import com.seltaro.labs.pinaka.data.userdataendpoint.Userdataendpoint;
import com.seltaro.labs.pinaka.data.userdataendpoint.model.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import endpointserver.EndpointServer;

/**
 * Runs each test against a new server stand-in on 127.0.0.1, with the app's singletons cleared as
 * on a fresh start of the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Classes whose static fields are cleared before each test, so instances and handlers made by
     * one test are not reused by the next. Every name must resolve through Class.forName, or
     * startServer throws.
     */
    private static final String[] SINGLETONS = {
            "com.seltaro.labs.pinaka.common.UserConfig", "com.seltaro.labs.pinaka.admin.data.DBHandler",
            "com.seltaro.labs.pinaka.admin.data.DBHelper", "com.seltaro.labs.pinaka.admin.data.AdminDataTask",
            "com.seltaro.labs.pinaka.admin.data.UserDataTask", "com.seltaro.labs.pinaka.admin.data.RequestDataTask",
            "com.seltaro.labs.pinaka.admin.data.LocationDataTask", "com.seltaro.labs.pinaka.admin.data.SystemStateDataTask",
            "com.seltaro.labs.pinaka.user.data.UserDataTask", "com.seltaro.labs.pinaka.user.data.RequestDataTask",
            "com.seltaro.labs.pinaka.user.data.LocationDataTask", "com.seltaro.labs.pinaka.user.data.DisasterStateData",
            "com.seltaro.labs.pinaka.user.data.ErrorDataTask", "com.seltaro.labs.pinaka.handler.MapHandler",
            "com.seltaro.labs.pinaka.handler.AlarmHandler", "com.seltaro.labs.pinaka.handler.cluster.AdminMapHandler",
            "com.seltaro.labs.pinaka.handler.cluster.ClusterHandler", "com.seltaro.labs.pinaka.admin.fragment.FragmentMap" };

    private static final HttpTransport HTTP = new NetHttpTransport();
    private static final JsonFactory JSON = new JacksonFactory();

    protected EndpointServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        // Only static, non-final, reference-typed fields are nulled. Final fields can't be set
        // this way and primitives can't take null, so primitive statics are left as they are.
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // EngineAdminMain is not in the list, so its registration flag is reset here on its own.
        Field locBR = Class.forName("com.seltaro.labs.pinaka.admin.engine.EngineAdminMain").getDeclaredField("mLocBRRegistered");
        locBR.setAccessible(true);
        locBR.set(null, false);
        // Each test gets its own server, made with 0. The ROOT_URL_SETTING system property is set
        // to that server's root URL before any client in the test is built.
        server = new EndpointServer(0);
        System.setProperty(CloudEndpointUtils.ROOT_URL_SETTING, server.getRootUrl());
        context = RuntimeEnvironment.getApplication();
        // Both the single and the multipart last-sent records start empty, so checks on them see
        // only texts sent in this test.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
        // the phone's SMS service, which SmsManager.divideMessage asks for the subscription to use
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[] { ISms.class }, (proxy, method, args) ->
                        method.getName().equals("asBinder") ? new Binder() : method.getReturnType() == int.class ? 1
                                : method.getReturnType() == boolean.class ? false : null));
    }

    @After
    public void stopServer() {
        // Runs after every test, a failing one included.
        server.stop();
    }

    /**
     * Phone number of the registered user in userOnTheTrek, and of the first user in many tests.
     */
    protected static final String USER = "+919876543210";

    protected UserConfig config() {
        return UserConfig.getInstance(context);
    }

    // The server's records, written through the endpoint clients as the app writes them
    protected void serverUser(UserData ud) throws Exception {
        // Each helper builds a fresh client and calls execute, so the record is on the server when
        // the helper returns. A server error surfaces as an exception that fails the test.
        CloudEndpointUtils.updateBuilder(new Userdataendpoint.Builder(HTTP, JSON, null)).build().create("k", ud).execute();
    }

    protected void serverLocation(String phone, double lat, double lng) throws Exception {
        LocationData ld = new LocationData().setUserPhoneNumber(phone).setLatitude(lat).setLongitude(lng);
        CloudEndpointUtils.updateBuilder(new Locationdataendpoint.Builder(HTTP, JSON, null)).build().set("k", ld).execute();
    }

    protected void serverRequest(String phone, long evacuation, long food, long medical) throws Exception {
        RequestData rd = new RequestData().setUserPhoneNumber(phone).setEvacuationRequest(evacuation)
                .setFoodRequest(food).setMedicalRequest(medical);
        CloudEndpointUtils.updateBuilder(new Requestdataendpoint.Builder(HTTP, JSON, null)).build().set("k", rd).execute();
    }

    protected void serverDisasterMode(int mode) throws Exception {
        // Serial 1 is the row that tests read back as id "1" with serverField.
        SystemStateData sd = new SystemStateData().setSerial(1L).setDisasterMode(mode);
        CloudEndpointUtils.updateBuilder(new Systemstatedataendpoint.Builder(HTTP, JSON, null)).build().set(sd).execute();
    }

    /**
     * String.valueOf turns a disasterMode of 1 into "1" and a missing field into "null".
     */
    protected String serverField(String service, String id, String field) {
        return String.valueOf(server.table(service).get(id).get(field));
    }

    /**
     * Builds a complete user record. Only name, phone and member count vary, and the trek start
     * time is the moment of the call.
     */
    protected static UserData user(String name, String phone, int members) {
        return new UserData().setFullName(name).setPhoneNumber(phone).setNumOfMembers(members)
                .setPostalAddress("Rudraprayag").setEmergencyContactName("Mohan")
                .setEmergencyContactNumber("9811111111").setYatraStartTime(System.currentTimeMillis());
    }

    /** A user as the admin's SQLite holds it after a sync: the user, the location and the request. */
    protected void adminKnows(UserData ud, double lat, double lng, long evacuation, long food, long medical,
            long requestStamp) {
        // All three rows carry requestStamp as their timestamp. setTimestamp changes the given
        // UserData in place.
        DBHandler db = DBHandler.getInstance(context);
        db.syncUD(ud.setTimestamp(requestStamp));
        db.syncLD(new LocationData().setUserPhoneNumber(ud.getPhoneNumber()).setLatitude(lat).setLongitude(lng)
                .setTimestamp(requestStamp));
        db.syncRD(new RequestData().setUserPhoneNumber(ud.getPhoneNumber()).setEvacuationRequest(evacuation)
                .setFoodRequest(food).setMedicalRequest(medical).setTimestamp(requestStamp));
    }

    /** A registered user's screen, with the user's location and request records on the server. */
    protected Activity userOnTheTrek() throws Exception {
        // LOGGED_IN_USER makes launch open the user screen. The server already holds zeroed
        // location and request rows for USER before that screen opens.
        config().setVerifiedPhoneNum(USER);
        config().setUserData(user("Asha Rawat", USER, 3));
        config().setLoginState(Constants.LOGGED_IN_USER);
        serverLocation(USER, 0, 0);
        serverRequest(USER, 0, 0, 0);
        return launch();
    }

    protected String latestDialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Waits until every AsyncTask started so far, and those they start, has run, then idles the main looper. */
    protected void drain() throws InterruptedException {
        // Each round queues a marker task on the serial executor, which runs only after every task
        // queued before it; idling the main looper then delivers their results, which may queue
        // more tasks for the next round. A chain more than four tasks deep is not waited for, and
        // neither is work that outlasts the 20-second wait. A timeout does not fail the test,
        // because the result of await is ignored.
        for (int round = 0; round < 4; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the app as Android does and returns the screen that ActivityLauncher opens. */
    protected Activity launch() throws Exception {
        // setup takes the launcher through create, start and resume. The test fails at
        // assertNotNull if the launcher starts no activity.
        Activity launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        return open(next);
    }

    protected Activity open(Intent intent) throws Exception {
        // The screen class comes from the Intent's component and is built with that Intent, so it
        // sees the launcher's extras. Idling runs work posted during setup.
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * An SMS-DELIVER PDU (GSM 7-bit) from an international number, as a phone receives it: part
     * `part` of `parts`, with a concatenation header when there are several.
     */
    protected static byte[] deliverPdu(String from, String text, int part, int parts) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        pdu.write(0x00);
        // The first octet depends only on parts > 1, matching whether the concatenation header
        // below is written.
        pdu.write(parts > 1 ? 0x44 : 0x04);
        pdu.write(digits.length());
        pdu.write(0x91);
        // Digits go two per octet with each pair swapped, and an odd count is padded with F. For
        // USER, "919876543210" has twelve digits, so there is no padding, and its first pair "91"
        // is written as 0x19.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.write(new byte[] { 0x62, 0x21, (byte) 0x81, 0x21, 0x00, 0x00, 0x00 }, 0, 7);
        // the 6-octet header and one fill bit take 7 septets
        pdu.write((parts > 1 ? 7 : 0) + text.length());
        if (parts > 1) {
            // These six header octets carry the part count and this part's 1-based number.
            pdu.write(new byte[] { 5, 0, 3, 1, (byte) parts, (byte) part }, 0, 6);
        }
        // A single part packs its text from bit 0. With several parts, the header's fill bit comes
        // first, so packing starts at bit 1.
        int bits = parts > 1 ? 1 : 0, buffer = 0;
        for (char c : text.toCharArray()) {
            // Each character keeps its low 7 bits and is packed from the lowest bit up, and
            // whenever 8 bits are waiting the low octet is written. For "SOS" as one part: the
            // first character leaves 7 bits waiting. The second brings 14, writes an octet and
            // leaves 6. The third brings 13, writes another and leaves 5, which the flush below
            // writes, so 3 septets take 3 octets.
            buffer |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(buffer & 0xff);
                buffer >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            pdu.write(buffer & 0xff);
        }
        return pdu.toByteArray();
    }

    /**
     * Each text becomes one PDU, numbered from 1 in argument order. All of them go into a single
     * SMS_RECEIVED broadcast under "pdus", and idling lets the registered receivers handle it
     * before the method returns.
     */
    protected void receiveSms(String from, String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pdus[i] = deliverPdu(from, parts[i], i + 1, parts.length);
        }
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", pdus);
        context.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
