/*
 * Drives the user login screen through Robolectric: verifying a phone number by an SMS code that
 * comes back to the device, checking the numbers typed, and creating or updating the user record
 * on the server. The static helpers press the same buttons and read the same fields a user would.
 * A verified number stored in config before launch lets a test start straight at the details form.
 * That form is pre-filled only when the server record for the number carries this device's
 * ANDROID_ID; otherwise it is empty but still offers Update.
 */
package com.seltaro.app.srikedarrescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaro.labs.pinaka.common.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class UserLoginTest extends AppTest {

    /** Start Yatra, agree to the disclaimer, enter the text in the phone field and press Verify. */
    static Activity enterNumber(Activity login, String text) {
        login.findViewById(R.id.btnUserStartYatra).performClick();
        // The disclaimer dialog must be accepted before the phone field is used.
        // getLatestAlertDialog relies on the disclaimer being the last dialog shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) login.findViewById(R.id.etUserVerifyPhone)).setText(text);
        login.findViewById(R.id.btnVerifyPhone).performClick();
        return login;
    }

    /**
     * Works for any TextView, including EditText and Button, and returns its text as a String.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills every field of the details form and submits it. The address and emergency contact name
     * are fixed; only the name, member count and emergency number vary between tests.
     */
    static void fill(Activity login, String name, String members, String emergencyNumber) {
        ((EditText) login.findViewById(R.id.etUserFullName)).setText(name);
        ((EditText) login.findViewById(R.id.etUserAddress)).setText("Kedar Lane, Rudraprayag");
        ((EditText) login.findViewById(R.id.etUserNumMembers)).setText(members);
        ((EditText) login.findViewById(R.id.etUserEmergContactName)).setText("Mohan");
        ((EditText) login.findViewById(R.id.etUserEmergContactNumber)).setText(emergencyNumber);
        login.findViewById(R.id.btnUserSubmit).performClick();
    }

    /**
     * Returns the last single-part SMS sent through the default SmsManager, or null if none was
     * sent.
     */
    static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void newUserRegistersWithANumberVerifiedBySms() throws Exception {
        // The verification code is sent to the typed number, which the assertion expects to equal
        // USER.
        Activity login = enterNumber(launch(), "9876543210");
        ShadowSmsManager.TextSmsParams code = lastSms();
        assertEquals(USER, code.getDestinationAddress());

        // Feeding the same text back as an incoming SMS from USER completes verification, just as
        // a phone receives its own message.
        receiveSms(USER, code.getText());
        drain();
        assertEquals(View.VISIBLE, login.findViewById(R.id.layUserDetails).getVisibility());
        assertEquals(USER, text(login, R.id.etUserPhoneNumber));
        // A number with no server record gives an empty form and a Submit button; the later tests
        // show that an existing record gives Update.
        assertEquals("", text(login, R.id.etUserFullName));
        assertEquals("Submit", text(login, R.id.btnUserSubmit));

        fill(login, "Asha Rawat", "3", "9811111111");
        drain();
        assertEquals("Asha Rawat", serverField("userdataendpoint", USER, "fullName"));
        // A new registration also creates the location and request rows, with 0.0 and 0 as their
        // starting values.
        assertEquals("0.0", serverField("locationdataendpoint", USER, "latitude"));
        assertEquals("0", serverField("requestdataendpoint", USER, "foodRequest"));
        assertEquals(Constants.LOGGED_IN_USER, config().getLoginState());
        assertEquals("Asha Rawat", config().getUserData().getFullName());
        // A successful submission logs the user in and starts ActivityUserMain.
        assertEquals(ActivityUserMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongNumbersAreRefused() throws Exception {
        // Eight digits are refused with a toast before any SMS is sent. The main looper is idled
        // so that the toast is posted before it is read.
        enterNumber(launch(), "98765432");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Please enter 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(lastSms());

        // an emergency number must have 10 characters
        config().setVerifiedPhoneNum(USER);
        config().setPhoneNumVerified(true);
        Activity login = launch();
        drain();
        // +919811111111 is thirteen characters long, so it is refused even though it holds ten
        // digits after the country code.
        fill(login, "Asha Rawat", "3", "+919811111111");
        drain();
        assertEquals("Please enter valid emergency contact number", ShadowToast.getTextOfLatestToast());
        // Nothing is written to the server for a rejected form.
        assertFalse(server.table("userdataendpoint").containsKey(USER));
    }

    @Test
    public void returningUserUpdatesTheRecordMadeOnThisDevice() throws Exception {
        // This device's ANDROID_ID matches the one on the server record, which lets the form load
        // the stored details.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        serverUser(user("Asha Rawat", USER, 3).setAndroidId("device-1"));
        // The creation timestamp is kept so the test can show that the update writes a new one.
        String created = serverField("userdataendpoint", USER, "timestamp");
        config().setVerifiedPhoneNum(USER);
        config().setPhoneNumVerified(true);

        Activity login = launch();
        drain();
        assertEquals("Asha Rawat", text(login, R.id.etUserFullName));
        assertEquals("3", text(login, R.id.etUserNumMembers));
        assertEquals("Update", ((Button) login.findViewById(R.id.btnUserSubmit)).getText().toString());

        fill(login, "Asha Devi Rawat", "4", "9811111111");
        drain();
        assertEquals("Asha Devi Rawat", serverField("userdataendpoint", USER, "fullName"));
        assertEquals("4", serverField("userdataendpoint", USER, "numOfMembers"));
        assertNotEquals(created, serverField("userdataendpoint", USER, "timestamp"));
        // After the update, the next screen is started, just as after a first registration.
        assertNotNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void recordFromAnotherDeviceGivesAnEmptyFormThatUpdates() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The record carries a different ANDROID_ID, so its details are not shown here, yet the
        // button still reads Update because a record exists for the number.
        serverUser(user("Someone Else", USER, 2).setAndroidId("device-2"));
        config().setVerifiedPhoneNum(USER);
        config().setPhoneNumVerified(true);

        Activity login = launch();
        drain();
        assertEquals("", text(login, R.id.etUserFullName));
        assertEquals("Update", text(login, R.id.btnUserSubmit));
        fill(login, "Asha Rawat", "3", "9811111111");
        drain();
        assertEquals("Asha Rawat", serverField("userdataendpoint", USER, "fullName"));
        // Submitting rewrites the record with this device's ANDROID_ID.
        assertEquals("device-1", serverField("userdataendpoint", USER, "androidId"));
    }
}
