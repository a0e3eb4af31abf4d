/*
 * Checks the admin Search tab: its filters, its two outputs and the intents for viewing and
 * emailing the report. The filters work by request type and age, by landmark, by name or phone, or
 * not at all. The outputs are markers on the Map tab and a PDF report. openSearchTab fills SQLite
 * with three known people plus a location and request with no user record, then opens the tab.
 * Each filter helper checks its radio button and sets its inputs, and shownOnMap or inReport
 * applies the filter and returns the names found.
 */
package com.seltaro.app.srikedarrescue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.android.gms.maps.model.Marker;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.seltaro.labs.pinaka.admin.data.DBHandler;
import com.seltaro.labs.pinaka.admin.fragment.FragmentMap;
import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.LocationData;
import com.seltaro.labs.pinaka.data.requestdataendpoint.model.RequestData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public class SearchTabTest extends AppTest {

    /**
     * Milliseconds: HOUR is 3,600,000 and DAY is 86,400,000. They are used to age request
     * timestamps.
     */
    static final long HOUR = 3600000L, DAY = 24 * HOUR;
    static final String ASHA = "Asha Rawat", BALA = "Bala Negi", CHANDRA = "Chandra Singh";
    static final String[] NAMES = { ASHA, BALA, CHANDRA };

    private Activity admin;

    /** The admin's Search tab, with three people synced: at Gaurikund, Base Camp and Linchauli. */
    private void openSearchTab() throws Exception {
        long now = System.currentTimeMillis();
        // Asha has a food request an hour old. Bala has an evacuation request three days old.
        // Chandra has no requests and a record a day old.
        adminKnows(user(ASHA, "+919000000001", 3), 30.6525, 79.0256, 0, now - HOUR, 0, now - HOUR);
        adminKnows(user(BALA, "+919000000002", 2), 30.7281, 79.0651, now - 3 * DAY, 0, 0, now - 3 * DAY);
        adminKnows(user(CHANDRA, "+919000000003", 4), 30.7130, 79.0602, 0, 0, 0, now - DAY);
        // a location and a request at Gaurikund whose user record has not been synced yet
        DBHandler.getInstance(context).syncLD(new LocationData().setUserPhoneNumber("+919000000004")
                .setLatitude(30.6525).setLongitude(79.0256).setTimestamp(now));
        // shownOnMap returns exactly the three named people even with no filter. So this location
        // and request, which have no user record, get no marker.
        DBHandler.getInstance(context).syncRD(new RequestData().setUserPhoneNumber("+919000000004")
                .setEvacuationRequest(now - HOUR).setFoodRequest(now - HOUR).setMedicalRequest(0L).setTimestamp(now));
        config().setLoginState(Constants.LOGGED_IN_ADMIN);
        admin = launch();
        // Tab 1 is Search.
        admin.getActionBar().selectTab(admin.getActionBar().getTabAt(1));
    }

    /**
     * timeEntry is a position in the request-age spinner. With evacuation only, entry 0 still
     * matches Bala's three-day-old request and entry 4 matches nobody.
     */
    private void requests(boolean evacuation, boolean food, boolean medical, int timeEntry) {
        ((RadioButton) admin.findViewById(R.id.rbFilterReq)).setChecked(true);
        ((CheckBox) admin.findViewById(R.id.cbReqTypeEvac)).setChecked(evacuation);
        ((CheckBox) admin.findViewById(R.id.cbReqTypeFood)).setChecked(food);
        ((CheckBox) admin.findViewById(R.id.cbReqTypeMed)).setChecked(medical);
        ((Spinner) admin.findViewById(R.id.spnrFilterReqTime)).setSelection(timeEntry);
    }

    /**
     * entry is a position in the landmark spinner: 1 gives Asha at Gaurikund and 5 gives Bala at
     * Base Camp.
     */
    private void landmark(int entry) {
        ((RadioButton) admin.findViewById(R.id.rbFilterLoc)).setChecked(true);
        ((Spinner) admin.findViewById(R.id.spnrFilterLandmark)).setSelection(entry);
    }

    private void person(String name, String phone) {
        ((RadioButton) admin.findViewById(R.id.rbFilterUser)).setChecked(true);
        ((EditText) admin.findViewById(R.id.etFilterName)).setText(name);
        ((EditText) admin.findViewById(R.id.etFilterPhone)).setText(phone);
    }

    private void noFilter() {
        ((RadioButton) admin.findViewById(R.id.rbFilterNone)).setChecked(true);
    }

    /**
     * Show on Map moves to tab 0, which is asserted here. Only markers with a snippet are counted,
     * each named by its title up to the first comma. The Search tab is then selected again so the
     * next filter's views can be set.
     */
    private Set<String> shownOnMap() {
        admin.findViewById(R.id.btnFilterShowMap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, admin.getActionBar().getSelectedNavigationIndex());
        Set<String> names = new TreeSet<String>();
        for (Marker marker : FragmentMap.mAdminMapHandler.mMap.getMarkers()) {
            if (marker.getSnippet() != null) {
                names.add(marker.getTitle().substring(0, marker.getTitle().indexOf(',')));
            }
        }
        admin.getActionBar().selectTab(admin.getActionBar().getTabAt(1));
        return names;
    }

    private Set<String> inReport() throws Exception {
        admin.findViewById(R.id.btnFilterGenerateReport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Report generated", ShadowToast.getTextOfLatestToast());
        // Only page 1 is read. Runs of whitespace become one space, so a name split across a line
        // break still matches.
        String text = new PdfTextExtractor(new PdfReader(new File(admin.getFilesDir(), "SKR_Report.pdf").getPath()))
                .getTextFromPage(1).replaceAll("\\s+", " ");
        Set<String> names = new TreeSet<String>();
        for (String name : NAMES) {
            if (text.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    private static Set<String> set(String... names) {
        return new TreeSet<String>(Arrays.asList(names));
    }

    @Test
    public void showOnMapPlotsThosePassingEachFilter() throws Exception {
        openSearchTab();
        requests(true, false, false, 0);
        assertEquals(set(BALA), shownOnMap());
        // Food with entry 1 finds Asha's hour-old request.
        requests(false, true, false, 1);
        assertEquals(set(ASHA), shownOnMap());
        requests(true, false, false, 4);
        assertEquals(set(), shownOnMap());
        // With no request type checked, only Chandra, who has no requests, passes.
        requests(false, false, false, 0);
        assertEquals(set(CHANDRA), shownOnMap());
        landmark(1);
        assertEquals(set(ASHA), shownOnMap());
        landmark(5);
        assertEquals(set(BALA), shownOnMap());
        // The name filter matches part of a name, so "Bala" finds Bala Negi.
        person("Bala", "");
        assertEquals(set(BALA), shownOnMap());
        person("", "+919000000003");
        assertEquals(set(CHANDRA), shownOnMap());
        noFilter();
        assertEquals(set(NAMES), shownOnMap());
    }

    @Test
    public void reportHasARowForEachPersonPassingTheFilter() throws Exception {
        openSearchTab();
        // Asha passes on her food request alone. Bala's evacuation request is too old for entry 1.
        requests(true, true, false, 1);
        assertEquals(set(ASHA), inReport());
        landmark(5);
        assertEquals(set(BALA), inReport());
        // The phone filter also matches part of a number, so "0003" finds Chandra.
        person("", "0003");
        assertEquals(set(CHANDRA), inReport());
        noFilter();
        assertEquals(set(NAMES), inReport());
    }

    @Test
    public void viewReportOffersAPdfViewer() throws Exception {
        openSearchTab();
        admin.findViewById(R.id.btnFilterViewReport).performClick();
        // View Report starts a chooser that wraps an ACTION_VIEW of the internal SKR_Report.pdf,
        // typed application/pdf.
        Intent chooser = shadowOf(admin).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(new File(admin.getFilesDir(), "SKR_Report.pdf")), view.getData());

        // with no app to show it, the admin is told to install one
        shadowOf(admin.getApplication()).checkActivities(true);
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent no
        // activity resolves. This toast is what the screen shows then.
        admin.findViewById(R.id.btnFilterViewReport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please install a PDF viewer from playstore", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailReportAttachesACopyOfThePdf() throws Exception {
        openSearchTab();
        noFilter();
        // The report is generated first, so the file to attach exists.
        inReport();
        admin.findViewById(R.id.btnFilterEmailReport).performClick();
        Intent chooser = shadowOf(admin).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File attached = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The attachment is a copy in the external files directory, byte for byte equal to the
        // internal report and not empty.
        assertEquals(new File(admin.getExternalFilesDir(null), "SKR_Report.pdf"), attached);
        assertArrayEquals(Files.readAllBytes(new File(admin.getFilesDir(), "SKR_Report.pdf").toPath()),
                Files.readAllBytes(attached.toPath()));
        assertTrue(attached.length() > 0);
    }
}
