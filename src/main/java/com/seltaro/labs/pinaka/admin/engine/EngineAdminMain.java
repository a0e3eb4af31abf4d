/*
 * Drives the admin screen, which has a map tab and a search tab. It turns the search filter
 * widgets into local database queries, then either plots the results as map markers or builds a
 * PDF report. That report can be opened or copied out and attached to an email. While the activity
 * is started, it listens for local broadcasts carrying location text messages. Each one updates
 * the stored location and request, pushes both to the cloud, and redraws the admin map. The filter
 * methods reach the map only through the static FragmentMap.mAdminMapHandler, so plotting is
 * skipped with an error log whenever that handler is null.
 */
package com.seltaro.labs.pinaka.admin.engine;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.seltaro.labs.pinaka.R;
import com.seltaro.labs.pinaka.admin.data.DBHandler;
import com.seltaro.labs.pinaka.admin.data.LocationDataTask;
import com.seltaro.labs.pinaka.admin.data.RequestDataTask;
import com.seltaro.labs.pinaka.admin.data.SystemStateDataTask;
import com.seltaro.labs.pinaka.admin.data.UserDataTask;
import com.seltaro.labs.pinaka.admin.fragment.FragmentMap;
import com.seltaro.labs.pinaka.admin.fragment.TabsAdapterAdmin;
import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.MapLegends;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.common.UserConfig;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.LocationData;
import com.seltaro.labs.pinaka.data.requestdataendpoint.model.RequestData;
import com.seltaro.labs.pinaka.data.userdataendpoint.model.UserData;
import com.seltaro.labs.pinaka.handler.AlarmHandler;
import com.seltaro.labs.pinaka.handler.LocationServiceHandler;
import com.seltaro.labs.pinaka.handler.PdfHandler;
import com.seltaro.labs.pinaka.handler.cluster.AdminMarker;
import com.seltaro.labs.pinaka.handler.cluster.ClusterHandler;
import com.seltaro.labs.pinaka.handler.cluster.SkrMarker;
import com.seltaro.labs.pinaka.handler.cluster.UserRequestList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EngineAdminMain extends FragmentActivity {

	/**
	 * Static, so the flag is shared by every instance of this activity in the process. onStart
	 * registers the receiver only while it is false, and onStop unregisters and resets it, so the
	 * receiver is never registered twice.
	 */
	private static boolean mLocBRRegistered = false;

	// View Pager
	private ViewPager mViewPager = null;
	/**
	 * Built in setupUI and given to mViewPager; the pager pages are meant to line up with the two
	 * action bar tabs.
	 */
	private TabsAdapterAdmin mTabAdapter = null;

	// Actionbar
	private ActionBar mActionBar = null;
	/**
	 * Tab order matters: index 0 is the map tab, which the filter methods select with getTabAt(0)
	 * after plotting.
	 */
	public String[] tabs = {
			// TODO - change localization
			"Map", "Search" };

	// member variables
	protected Activity mActivity = null;
	/**
	 * toggleAutoReply reads and rewrites item 0 of this menu, so it has to be assigned before that
	 * method runs.
	 */
	protected Menu mMenu = null;

	// BroadcastReceiver to handle offline location broadcasts
	protected BroadcastReceiver mLocBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Print.d("LocBroadcastReceiver: onReceive");
			// The receiver only forwards the intent; parsing and all database and cloud work
			// happen in handleLocBroadcast, which catches its own exceptions.
			handleLocBroadcast(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Registration goes through LocalBroadcastManager, so only broadcasts sent in-process with
		// this exact action string reach handleLocBroadcast.
		if (!mLocBRRegistered) {
			// Register Broadcast Receiver to handle offline location messages
			IntentFilter inf = new IntentFilter();
			inf.addAction("com.seltaro.labs.skr.OFFLINE_LOCATION");
			LocalBroadcastManager.getInstance(this).registerReceiver(mLocBroadcastReceiver, inf);
			mLocBRRegistered = true;
		}

		// mActivity is passed on every start, so these checks and the admin sync alarm are re-run
		// each time the activity becomes visible.
		LocationServiceHandler.checkLocationService(mActivity);

		// Register Alarm
		AlarmHandler.start(mActivity, Constants.ALARM_ADMIN_SYNC);

	}

	@Override
	public void onStop() {
		super.onStop();

		if (mLocBRRegistered) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocBroadcastReceiver);
			mLocBRRegistered = false;
		}

	}

	/**
	 * The public void method taking a View has the signature a layout onClick attribute needs; it
	 * dispatches on the clicked view's id, and ids not listed are ignored.
	 */
	public void ButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btnFilterShowMap:
			Print.d("btnFilterShowMap");
			showOnMap();
			break;

		case R.id.btnFilterGenerateReport:
			generatePdf();
			break;

		case R.id.btnFilterViewReport:
			// Opens the report from the app's internal files directory, the same name that
			// writeToExternal copies from.
			File file = new File(getFilesDir(), "SKR_Report.pdf");
			Intent target = new Intent(Intent.ACTION_VIEW);
			target.setDataAndType(Uri.fromFile(file), "application/pdf");
			// NO_HISTORY keeps the viewer activity out of the back stack once the user leaves it.
			target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

			Intent intent = Intent.createChooser(target, "SKR Report");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// Instruct the user to install a PDF reader here, or something
				Print.showUserToastE(getApplicationContext(), "Please install a PDF viewer from playstore");
			}
			break;

		case R.id.btnFilterEmailReport:

			// Email Tag
			SimpleDateFormat DateFor = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss");
			// The timestamp only appears in the email body text; the pattern gives values such as
			// the weekday, day, month, year and 24-hour time.
			String DateToStr = DateFor.format(new Date());

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

			emailIntent.setType("message/rfc822");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "admin@reports.example", "office@reports.example" });

			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Shri Kedar Rescue Report");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi," + "\n\n" + "Please find attached Shri Kedar Rescue App report generated on " + DateToStr + "." + "\n\n" + "\n" + "Regards," + "\n\n" + "SKR Admin");

			// The attachment is the copy made in the external files directory, not the internal
			// report file. The check below stops before the chooser opens when the copy did not
			// produce a readable file.
			File pdfFile = new File(writeToExternal());
			if (!pdfFile.exists() || !pdfFile.canRead()) {
				Print.showUserToastE(getApplicationContext(), "Report could not be attached");
				return;
			}
			Uri uri = Uri.fromFile(pdfFile);

			emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(emailIntent, "Pick an Email provider"));

			break;
		}

	}

	protected void showOnMap() {
		Print.d("Enter");

		RadioGroup rg = (RadioGroup) mActivity.findViewById(R.id.filterRadioGroup);

		// The checked radio button picks one of four filters: requests, landmark, user name and
		// phone, or none. Any other id, including no selection, falls into the unfiltered branch.
		if (rg.getCheckedRadioButtonId() == R.id.rbFilterReq) {

			Print.d("rbFilterReq");

			CheckBox cbE = (CheckBox) mActivity.findViewById(R.id.cbReqTypeEvac);
			CheckBox cbF = (CheckBox) mActivity.findViewById(R.id.cbReqTypeFood);
			CheckBox cbM = (CheckBox) mActivity.findViewById(R.id.cbReqTypeMed);
			Spinner spnrTime = (Spinner) mActivity.findViewById(R.id.spnrFilterReqTime);

			long time = 0;
			// Position 0 leaves time at 0, meaning no time limit. Other labels must read "N hrs"
			// or "N days", or Long.valueOf throws. For example, "6 hrs" gives 6 and "2 days" gives
			// 48, and each is then turned into a cutoff in milliseconds.
			if (spnrTime.getSelectedItemPosition() > 0) {
				String timeValue = spnrTime.getSelectedItem().toString();
				if (timeValue.contains("hrs")) {
					time = Long.valueOf(timeValue.replace(" hrs", ""));
				} else {
					time = Long.valueOf(timeValue.replace(" days", "")) * 24;
				}
				// The hours become an epoch-millisecond cutoff. With 6 hours the result is now
				// minus 6*3,600,000, which is now minus 21,600,000. The int 60 multiplies a long,
				// so the arithmetic is done in long.
				time = System.currentTimeMillis() - (60 * time * 60 * 1000);
			}

			Print.d("cbE = " + cbE.isChecked() + ", cbF = " + cbF.isChecked() + ", cbM = " + cbM.isChecked() + ", time = " + time);

			// The three checkbox states and the cutoff go straight to the database search; the
			// marker conversion and plotting happen only if the map handler exists.
			List<RequestData> list = DBHandler.getInstance(getApplicationContext()).searchRequestData(cbE.isChecked(), cbF.isChecked(), cbM.isChecked(), time);

			if (FragmentMap.mAdminMapHandler != null) {
				List<AdminMarker.AdminMarkerItem> items = AdminMarker.getFromRD(getApplicationContext(), list);
				FragmentMap.mAdminMapHandler.plotUserMarkers(items);
				// Switches to the map tab so the freshly plotted markers are visible. This needs
				// mActionBar, which setupUI sets.
				mActionBar.selectTab(mActionBar.getTabAt(0));
			} else {
				Print.e("Both FragmentMap.mClusterHandler/mAdminMapHandler are NULL");
			}

		} else if (rg.getCheckedRadioButtonId() == R.id.rbFilterLoc) {

			Print.d("rbFilterLoc");

			Spinner spnrLandmark = (Spinner) mActivity.findViewById(R.id.spnrFilterLandmark);
			// This position indexes MapLegends.latsLandmark and lngsLandmark directly, so the
			// spinner entries must be in the same order as those arrays.
			int i = spnrLandmark.getSelectedItemPosition();

			List<LocationData> list = DBHandler.getInstance(getApplicationContext()).getAllLD();

			List<UserData> listUD = new ArrayList<UserData>();

			for (LocationData l : list) {
				// A location matches when it is strictly less than 1.1 km from the chosen
				// landmark. Each match adds that phone's user record, which may be null.
				if (1.1 > distance(l.getLatitude(), l.getLongitude(), MapLegends.latsLandmark[i], MapLegends.lngsLandmark[i])) {
					listUD.add(DBHandler.getInstance(getApplicationContext()).getUD(l.getUserPhoneNumber()));
				}
			}
			// a location whose user record has not been synced yet has no user to show
			listUD.removeAll(Collections.singleton(null));

			if (FragmentMap.mAdminMapHandler != null) {
				List<AdminMarker.AdminMarkerItem> items = AdminMarker.getFromUD(getApplicationContext(), listUD);
				FragmentMap.mAdminMapHandler.plotUserMarkers(items);
				mActionBar.selectTab(mActionBar.getTabAt(0));
			} else {
				Print.e("Both FragmentMap.mClusterHandler/mAdminMapHandler are NULL");
			}

		} else if (rg.getCheckedRadioButtonId() == R.id.rbFilterUser) {

			Print.d("rbFilterUser");

			EditText etFilterName = (EditText) mActivity.findViewById(R.id.etFilterName);
			EditText etFilterPhone = (EditText) mActivity.findViewById(R.id.etFilterPhone);

			// Both text fields are passed as typed, including empty strings; how empty filters
			// match is decided by searchUserData.
			List<UserData> list = DBHandler.getInstance(getApplicationContext()).searchUserData(etFilterName.getText().toString(), etFilterPhone.getText().toString());

			if (FragmentMap.mAdminMapHandler != null) {
				List<AdminMarker.AdminMarkerItem> items = AdminMarker.getFromUD(getApplicationContext(), list);
				FragmentMap.mAdminMapHandler.plotUserMarkers(items);
				mActionBar.selectTab(mActionBar.getTabAt(0));
			} else {
				Print.e("Both FragmentMap.mClusterHandler/mAdminMapHandler are NULL");
			}

		} else {

			Print.d("rbFilterNone");

			if (FragmentMap.mAdminMapHandler != null) {
				// With no filter, all markers come from AdminMarker.getAllNoFilter rather than
				// from a query built here.
				FragmentMap.mAdminMapHandler.plotUserMarkers(AdminMarker.getAllNoFilter(getApplicationContext()));
				mActionBar.selectTab(mActionBar.getTabAt(0));
			} else {
				Print.e("Both FragmentMap.mClusterHandler/mAdminMapHandler are NULL");
			}
		}
	}

	protected void generatePdf() {
		Print.d("Enter");

		RadioGroup rg = (RadioGroup) mActivity.findViewById(R.id.filterRadioGroup);

		if (rg.getCheckedRadioButtonId() == R.id.rbFilterReq) {

			Print.d("rbFilterReq");

			CheckBox cbE = (CheckBox) mActivity.findViewById(R.id.cbReqTypeEvac);
			CheckBox cbF = (CheckBox) mActivity.findViewById(R.id.cbReqTypeFood);
			CheckBox cbM = (CheckBox) mActivity.findViewById(R.id.cbReqTypeMed);
			Spinner spnrTime = (Spinner) mActivity.findViewById(R.id.spnrFilterReqTime);

			long time = 0;
			if (spnrTime.getSelectedItemPosition() > 0) {
				String timeValue = spnrTime.getSelectedItem().toString();
				if (timeValue.contains("hrs")) {
					time = Long.valueOf(timeValue.replace(" hrs", ""));
				} else {
					time = Long.valueOf(timeValue.replace(" days", "")) * 24;
				}
				time = System.currentTimeMillis() - (60 * time * 60 * 1000);
			}

			Print.d("cbE = " + cbE.isChecked() + ", cbF = " + cbF.isChecked() + ", cbM = " + cbM.isChecked() + ", time = " + time);

			List<RequestData> list = DBHandler.getInstance(getApplicationContext()).searchRequestData(cbE.isChecked(), cbF.isChecked(), cbM.isChecked(), time);

			// The report branches mirror showOnMap but build SkrMarker objects for PdfHandler. A
			// request is kept only when its phone number has a location that passes
			// ClusterHandler.verifyLocation and a stored user record.
			ArrayList<SkrMarker> markers = new ArrayList<SkrMarker>();
			for (RequestData d : list) {
				LocationData ld = DBHandler.getInstance(getApplicationContext()).getLD(d.getUserPhoneNumber());
				if (ClusterHandler.verifyLocation(ld) && DBHandler.getInstance(getApplicationContext()).getUD(d.getUserPhoneNumber()) != null) {
					markers.add(new SkrMarker(getApplicationContext(), d));
				}
			}

			PdfHandler.generatePdf(mActivity, markers, true);

		} else if (rg.getCheckedRadioButtonId() == R.id.rbFilterLoc) {

			Print.d("rbFilterLoc");

			Spinner spnrLandmark = (Spinner) mActivity.findViewById(R.id.spnrFilterLandmark);
			int i = spnrLandmark.getSelectedItemPosition();

			List<LocationData> list = DBHandler.getInstance(getApplicationContext()).getAllLD();

			List<UserData> listUD = new ArrayList<UserData>();

			for (LocationData l : list) {
				// Locations that fail verifyLocation are dropped before the distance test, so they
				// never add a user to the report.
				if (!ClusterHandler.verifyLocation(l)) {
					continue;
				}
				if (1.1 > distance(l.getLatitude(), l.getLongitude(), MapLegends.latsLandmark[i], MapLegends.lngsLandmark[i])) {
					listUD.add(DBHandler.getInstance(getApplicationContext()).getUD(l.getUserPhoneNumber()));
				}
			}
			// a location whose user record has not been synced yet has no user to show
			listUD.removeAll(Collections.singleton(null));

			ArrayList<SkrMarker> markers = new ArrayList<SkrMarker>();
			for (UserData d : listUD) {
				markers.add(new SkrMarker(getApplicationContext(), d));
			}

			PdfHandler.generatePdf(mActivity, markers, true);

		} else if (rg.getCheckedRadioButtonId() == R.id.rbFilterUser) {

			Print.d("rbFilterUser");

			EditText etFilterName = (EditText) mActivity.findViewById(R.id.etFilterName);
			EditText etFilterPhone = (EditText) mActivity.findViewById(R.id.etFilterPhone);

			List<UserData> list = DBHandler.getInstance(getApplicationContext()).searchUserData(etFilterName.getText().toString(), etFilterPhone.getText().toString());

			ArrayList<SkrMarker> markers = new ArrayList<SkrMarker>();
			for (UserData d : list) {
				LocationData ld = DBHandler.getInstance(getApplicationContext()).getLD(d.getPhoneNumber());
				// Users without a stored location, or whose location fails verification, are left
				// out of the report.
				if (ld != null && ClusterHandler.verifyLocation(ld)) {
					markers.add(new SkrMarker(getApplicationContext(), d));
				}
			}

			PdfHandler.generatePdf(mActivity, markers, true);

		} else {

			Print.d("rbFilterNone");

			// Uses the name-sorted user list, so the unfiltered report keeps name order among the
			// users that pass the location check.
			List<UserData> list = DBHandler.getInstance(getApplicationContext()).getAllUDNameSorted();
			ArrayList<SkrMarker> markers = new ArrayList<SkrMarker>();
			for (UserData ud : list) {
				LocationData ld = DBHandler.getInstance(getApplicationContext()).getLD(ud.getPhoneNumber());
				if (ld != null && ClusterHandler.verifyLocation(ld)) {
					markers.add(new SkrMarker(getApplicationContext(), ud));
				}
			}

			PdfHandler.generatePdf(mActivity, markers, true);
		}
	}

	/**
	 * Links the pager and the action bar tabs both ways: swiping selects the matching tab, and
	 * selecting a tab moves the pager. It must run before showOnMap, which relies on mActionBar.
	 */
	protected void setupUI() {

		// Setup the ViewPager and its adapter
		mTabAdapter = new TabsAdapterAdmin(getFragmentManager());
		mViewPager = (ViewPager) mActivity.findViewById(R.id.pager);
		// The listener is set before the adapter, so page changes caused by attaching the adapter
		// are also reported.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// On changing the page selects the tab accordingly
				mActionBar = getActionBar();
				// Re-fetches the action bar on every page change before syncing the tab index to
				// the page position.
				mActionBar.setSelectedNavigationItem(position);
			}
		});
		mViewPager.setAdapter(mTabAdapter);

		// Setup the ActionBar
		mActionBar = getActionBar();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.TabListener tabListener = new ActionBar.TabListener() {

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				// On selecting the tab change the current view of the ViewPager
				mViewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
		};
		// add tabs
		mActionBar.addTab(mActionBar.newTab().setText(tabs[0]).setTabListener(tabListener));
		// The tabs are added in the order of the tabs array, so tab positions match the array
		// indices and the pager positions the listener sets.
		mActionBar.addTab(mActionBar.newTab().setText(tabs[1]).setTabListener(tabListener));

	}

	/**
	 * Copies the internal report to the app's external files directory under the same name, and
	 * returns that path for the email attachment. Any exception is logged and the method falls
	 * through to the empty-string return.
	 */
	protected String writeToExternal() {

		String filename = "SKR_Report.pdf";

		try {
			File file = new File(getExternalFilesDir(null), filename);

			InputStream is = new FileInputStream(new File(getFilesDir(), filename));
			OutputStream os = new FileOutputStream(file);
			// The buffer is sized from available() and filled with a single read, so the copy
			// holds whatever that one read returns.
			byte[] toWrite = new byte[is.available()];
			Print.d("Available " + is.available());
			int result = is.read(toWrite);
			Print.d("Result " + result);
			os.write(toWrite);
			is.close();
			os.close();

			Print.d("Copying to " + getExternalFilesDir(null) + File.separator + filename);
			Print.d("Copying from " + getFilesDir() + File.separator + filename);

			// The returned path is built the same way as the destination file above, so the
			// caller's File points at the copy just written.
			return getExternalFilesDir(null) + File.separator + filename;

		} catch (Exception e) {
			Print.e("File write failed: " + e.getLocalizedMessage());

		}
		return "";
	}

	protected void syncWithServer() {
		Print.d("ENTER");
		// The three syncs start in this order: users, then requests, then locations. Each goes
		// through its task singleton with the application context.
		UserDataTask.getInstance().sync(getApplicationContext());
		RequestDataTask.getInstance().sync(getApplicationContext());
		LocationDataTask.getInstance().sync(getApplicationContext());
	}

	protected void toggleAutoReply() {
		Print.d("ENTER");

		// The menu title doubles as the state. "Disaster Mode OFF" switches the system state to 1,
		// the title to ON and auto-reply off, and any other title does the reverse. The titles
		// must match these literals exactly.
		if (mMenu.getItem(0).getTitle().equals("Disaster Mode OFF")) {
			SystemStateDataTask.getInstance().set(1);
			mMenu.getItem(0).setTitle("Disaster Mode ON");
			mMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ab_disaster_on_48));
			UserConfig.getInstance(getApplicationContext()).setAutoReplyMode(false);
		} else {
			SystemStateDataTask.getInstance().set(0);
			mMenu.getItem(0).setTitle("Disaster Mode OFF");
			mMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ab_disaster_off_48));
			UserConfig.getInstance(getApplicationContext()).setAutoReplyMode(true);
		}
	}

	// ==============================================================
	// private
	// ==============================================================

	private double distance(double lat1, double lon1, double lat2, double lon2) {
		// Uses the spherical law of cosines, and the two points are given in degrees.
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		// The central angle in degrees times 60 gives nautical miles, times 1.1515 gives statute
		// miles, and the return converts those to km. For example, two points 0.01° apart in
		// latitude give 0.6 then 0.6909 then about 1.112 km, just outside the 1.1 km landmark
		// radius.
		dist = dist * 60 * 1.1515;

		return (dist * 1.609344); // km
	}

	private double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	private double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}

	private void handleLocBroadcast(Intent intent) {
		Print.d("Enter");
		try {

			if (intent != null) {

				// The phone number is the key for both the stored location and the stored request.
				String phn = intent.getStringExtra("PHONE_NUMBER");
				String sms = intent.getStringExtra("SMS");

				Double lat = 0.0, lng = 0.0;

				// Parse message
				String[] lines = sms.split("\n");
				// Each line containing "Latitude" or "Longitude" has either the "My" or the "Last
				// Known" prefix stripped before parsing. A later matching line overwrites an
				// earlier value, and unparsable text throws and reaches the catch below.
				for (String line : lines) {
					if (line.contains("Latitude")) {
						lat = Double.valueOf(line.replace("My Latitude:", "").replace("Last Known Latitude:", "").trim());
					} else if (line.contains("Longitude")) {
						lng = Double.valueOf(line.replace("My Longitude:", "").replace("Last Known Longitude:", "").trim());
					}
				}

				// An exact 0.0 in either coordinate counts as no location, and nothing is stored.
				if (lat == 0.0 || lng == 0.0) {
					Print.e("Lat Lng null");
					return;
				}

				LocationData ld = DBHandler.getInstance(getApplicationContext()).getLD(phn);
				RequestData rd = DBHandler.getInstance(getApplicationContext()).getRD(phn);

				// Both records must already exist locally; a message from an unknown phone changes
				// nothing.
				if (ld == null || rd == null) {
					Print.e("LocationData not found for Phone " + phn);
					return;
				}

				// Update Request
				ld.setLatitude(lat);
				ld.setLongitude(lng);
				// The local location is saved before the request is touched, so a failure later on
				// still leaves the new coordinates stored.
				DBHandler.getInstance(getApplicationContext()).syncLD(ld);

				// Only the first matching message type is stamped with the current time, checked
				// in the order food, then medical, then emergency.
				if (sms.contains(Constants.FOOD_MSG)) {
					rd.setFoodRequest(System.currentTimeMillis());
				} else if (sms.contains(Constants.MEDICAL_MSG)) {
					rd.setMedicalRequest(System.currentTimeMillis());
				} else if (sms.contains(Constants.EMERGENCY_MSG)) {
					rd.setEvacuationRequest(System.currentTimeMillis());
				}

				// Normalize
				if (rd.getFoodRequest() == 0) {
					rd.setFoodRequest(-1L);
				}
				if (rd.getMedicalRequest() == 0) {
					rd.setMedicalRequest(-1L);
				}
				// After normalizing, any request time that was 0 is stored as -1. For example, a
				// food message leaves medical and evacuation at -1 if they were 0.
				if (rd.getEvacuationRequest() == 0) {
					rd.setEvacuationRequest(-1L);
				}

				DBHandler.getInstance(getApplicationContext()).syncRD(rd);

				// Sync with Cloud
				ld.setUserPhoneNumber(phn);
				rd.setUserPhoneNumber(phn);
				// The phone number is set on both records before they go to the cloud through the
				// user-side tasks, after the local syncs above.
				com.seltaro.labs.pinaka.user.data.LocationDataTask.getInstance().update(ld);
				com.seltaro.labs.pinaka.user.data.RequestDataTask.getInstance().update(rd);

				// Add to Map notification list
				UserRequestList.add(getApplicationContext(), phn);

				// Update Admin Map
				if (FragmentMap.mAdminMapHandler != null) {
					List<AdminMarker.AdminMarkerItem> items = AdminMarker.getFromUD(getApplicationContext(), DBHandler.getInstance(getApplicationContext()).getAllUD());
					// Redraws every stored user, not just the current search result, so any filter
					// shown on the map is replaced.
					FragmentMap.mAdminMapHandler.plotUserMarkers(items);
				}

			} else {
				Print.e("Intent is NULL");
				return;
			}
		} catch (Exception e) {
			// Covers a missing SMS extra, bad number text and any failure in the database or cloud
			// calls, and shows the exception as a toast.
			Print.showUserToastE(getApplicationContext(), "Exception LocBroadcastReceiver " + e);
		}
	}

	protected void manualSync() {
		Print.d("Enter");

		// Uploads four location records with zero coordinates and four request records with every
		// request time 0, each keyed by a fixed phone number. It uses the user-side cloud tasks
		// and does not touch the local database.
		LocationData ld = new LocationData();
		ld.setUserPhoneNumber("+15550100001");
		ld.setLatitude(0.0);
		ld.setLongitude(0.0);
		com.seltaro.labs.pinaka.user.data.LocationDataTask.getInstance().set(ld);

		LocationData ld1 = new LocationData();
		ld1.setUserPhoneNumber("+15550100002");
		ld1.setLatitude(0.0);
		ld1.setLongitude(0.0);
		com.seltaro.labs.pinaka.user.data.LocationDataTask.getInstance().set(ld1);

		LocationData ld2 = new LocationData();
		ld2.setUserPhoneNumber("+15550100003");
		ld2.setLatitude(0.0);
		ld2.setLongitude(0.0);
		com.seltaro.labs.pinaka.user.data.LocationDataTask.getInstance().set(ld2);

		LocationData ld3 = new LocationData();
		ld3.setUserPhoneNumber("15550100004");
		ld3.setLatitude(0.0);
		ld3.setLongitude(0.0);
		com.seltaro.labs.pinaka.user.data.LocationDataTask.getInstance().set(ld3);

		RequestData rd = new RequestData();
		rd.setUserPhoneNumber("+15550100001");
		rd.setEvacuationRequest(0L);
		rd.setFoodRequest(0L);
		rd.setMedicalRequest(0L);
		com.seltaro.labs.pinaka.user.data.RequestDataTask.getInstance().set(rd);

		RequestData rd1 = new RequestData();
		rd1.setUserPhoneNumber("+15550100003");
		rd1.setEvacuationRequest(0L);
		rd1.setFoodRequest(0L);
		rd1.setMedicalRequest(0L);
		com.seltaro.labs.pinaka.user.data.RequestDataTask.getInstance().set(rd1);

		RequestData rd2 = new RequestData();
		rd2.setUserPhoneNumber("+15550100004");
		rd2.setEvacuationRequest(0L);
		rd2.setFoodRequest(0L);
		rd2.setMedicalRequest(0L);
		com.seltaro.labs.pinaka.user.data.RequestDataTask.getInstance().set(rd2);

		RequestData rd3 = new RequestData();
		rd3.setUserPhoneNumber("+15550100005");
		rd3.setEvacuationRequest(0L);
		rd3.setFoodRequest(0L);
		rd3.setMedicalRequest(0L);
		com.seltaro.labs.pinaka.user.data.RequestDataTask.getInstance().set(rd3);
	}
}
