/*
 * Runs the user's main disaster screen: it sets up the map tab and pager, lets the user pick a
 * food, medical or evacuation request in a dialog, and then decides from the disaster state result
 * whether to send an emergency SMS. With an active disaster it records the request time and, when
 * the map has a position inside the allowed zone, the current location before sending. Without
 * internet it can still send using the last stored location once enough network failures have been
 * counted in EMG_MSG_COUNT, which onStop resets. mActivity must refer to a live activity before
 * onStart, setupUI or any popup runs, since all of them use it.
 */
package com.seltaro.labs.pinaka.user.engine;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.seltaro.labs.pinaka.R;
import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.common.UserConfig;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.LocationData;
import com.seltaro.labs.pinaka.data.requestdataendpoint.model.RequestData;
import com.seltaro.labs.pinaka.handler.AlarmHandler;
import com.seltaro.labs.pinaka.handler.LocationServiceHandler;
import com.seltaro.labs.pinaka.handler.MapHandler;
import com.seltaro.labs.pinaka.handler.SmsHandler;
import com.seltaro.labs.pinaka.handler.cluster.ClusterHandler;
import com.seltaro.labs.pinaka.user.data.DisasterStateData;
import com.seltaro.labs.pinaka.user.data.LocationDataTask;
import com.seltaro.labs.pinaka.user.data.RequestDataTask;
import com.seltaro.labs.pinaka.user.fragment.TabsAdapterUser;

/**
 * Entity to promote main logic flow of a user interface
 * of the Emergency Messages Tab and the Map Tab functionality during a disaster
 */
public class EngineUserMain extends EngineBaseFragmentActivity {
	
    protected ViewPager mViewPager = null;
    protected TabsAdapterUser mTabAdapter = null;
    protected ActionBar mActionBar = null;
    /**
     * Tab titles by position; setupUI adds an action bar tab only for the first.
     */
    protected String[] tabs = {"Map","Messages"};
    /**
     * Static, so the count is shared by every instance; it starts at 1, onStop resets it to 0, and
     * the retry branch of cbCheckDisasterState raises it toward Constants.EMG_MSG_THRESHOLD.
     */
    static private int EMG_MSG_COUNT = 1;
    
    protected Activity mActivity = null;
    
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override	
    public void onResume() {
		super.onResume();
    }
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
    protected void onStart() {
        super.onStart();
        // Both calls use mActivity, so it must be assigned before the activity starts.
        LocationServiceHandler.checkLocationService(mActivity);
        AlarmHandler.start(mActivity, Constants.ALARM_USER_SYNC);        
    }
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen clears the failure count, so the offline SMS fallback has to be
		// reached again from zero.
		EMG_MSG_COUNT = 0;
	}
	
	/**
	 * Init pager for changing views between Broadcast messages and Map view.
	 */
	protected void setupUI(){
		
		mTabAdapter = new TabsAdapterUser(getFragmentManager());
		mViewPager = (ViewPager) mActivity.findViewById(R.id.pager);
		
		// Swiping the pager selects the matching action bar item while the tab listener moves the
		// pager when a tab is picked, keeping the two in step.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {		            
			@Override
			public void onPageSelected(int position) {
				mActionBar = getActionBar();
				mActionBar.setSelectedNavigationItem(position);			        		
			}

		});
		
		mViewPager.setAdapter(mTabAdapter);
		mActionBar = getActionBar();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		ActionBar.TabListener tl = new ActionBar.TabListener() {
			
			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
			
			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				mViewPager.setCurrentItem(tab.getPosition());					
			}
			
			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
		};

		ActionBar.Tab t = mActionBar.newTab().setText(tabs[0]).setTabListener(tl);
		mActionBar.addTab(t);
	}
	
	/**
	 * Show sms confirmation to send an SMS
	 */
	protected void showEmergencyDialog(){
		
		//populate the custom dialog view based on selection
		LayoutInflater li = LayoutInflater.from(getApplicationContext());
		// Kept in mDialogView so the click listener can read its radio group when a button is
		// pressed.
		mDialogView = li.inflate(R.layout.dialog_emergency_sms, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);					
		builder.setView(mDialogView);
			
		// Both buttons share dialogClickListener, which branches on the button pressed.
		builder.setMessage("Send SMS to Rescue Center?").setPositiveButton("Yes", dialogClickListener)
				    	.setNegativeButton("No", dialogClickListener).show();
	}
	
	View mDialogView = null;
	
	/**
	 * dialog click listener for sms sending
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
			    case DialogInterface.BUTTON_POSITIVE:
			        //Yes button clicked
			    	Print.d("dialogClickListener YES");
			    	// 0 when nothing is checked; 1 food, 2 medical and 3 evacuation, the same
			    	// codes cbCheckDisasterState maps to messages and request fields.
			    	int type = 0;
	            	RadioGroup rg = (RadioGroup) mDialogView.findViewById(R.id.emgRadioGroup);
	            	if(rg.getCheckedRadioButtonId() == R.id.rbEmgFood)
	            		type = 1;
	            	else if(rg.getCheckedRadioButtonId() == R.id.rbEmgMedical)
	            		type = 2;
	            	else if(rg.getCheckedRadioButtonId() == R.id.rbEmgEvacuation)
	            		type = 3;
	            				            	
			    	// Passes this activity and the chosen type to DisasterStateData for the
			    	// disaster state check.
			    	DisasterStateData.getInstance().get(EngineUserMain.this, type);
			    	break;	            	            	
			    
			    case DialogInterface.BUTTON_NEGATIVE:
			        //No button clicked
			    	Print.d("dialogClickListener NO");
			    	break;
			}						
		}
	};
	
	/**
	 * isConnectedToInternet checks whether the test device or phone has internet
	 * 
	 * @return true - internet was found
	 * @return false - no internet
	 */
	private boolean isConnectedToInternet(){
		
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(
		          Context.CONNECTIVITY_SERVICE);
		if (connectivity != null)
		{
		      // Returns true as soon as any network reports CONNECTED; a null manager or null list
		      // counts as offline.
		      NetworkInfo[] info = connectivity.getAllNetworkInfo();
		      if (info != null)
		         for (int i = 0; i < info.length; i++)
		            if (info[i].getState() == NetworkInfo.State.CONNECTED)
		            {
		               return true;
		            }

		}
		
		return false;
	}
	
	/**
	 * click listener for notice popups
	 */
	DialogInterface.OnClickListener autoreplyClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
			    case DialogInterface.BUTTON_POSITIVE:
			        //OK button clicked
			    	Print.d("dialogClickListener YES");
			        // Only the positive button is handled, the only one showPopupMsg sets.
			        dialog.dismiss();
			    	break;	            	            	
			}
		}
	};
	
	/* (non-Javadoc)
	 * @see com.seltaro.labs.pinaka.user.engine.EngineBaseFragmentActivity#cbCheckDisasterState(int, int)
	 */
	@Override
	public void cbCheckDisasterState(int result, int type){
		
		Print.d("result = " + result);
		
		// 0 means no disaster and 1 an active one; any other value falls through to the offline or
		// retry branches below.
		if(result == 0){
			showPopupMsg("Notice", "SMS not sent, as there is no disaster at the moment.\n\n" +
					"Please send help requests in disaster situations only.");
        }
		else if(1 == result){
			
			// The send work runs on the UI thread through mActivity, so mActivity must be set when
			// this callback arrives.
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					String msg = null;
					LocationData ld = new LocationData();
					RequestData rd = new RequestData();
					
					// Request fields default to -1 and only the chosen type gets the current time
					// in milliseconds, so a medical request sends food -1, medical now, evacuation
					// -1.
					rd.setFoodRequest(-1L);
					rd.setMedicalRequest(-1L);
					rd.setEvacuationRequest(-1L);
					
					if(1 == type){
						msg = Constants.FOOD_MSG;
						rd.setFoodRequest(System.currentTimeMillis());
					}
					else if(2 == type){
						msg = Constants.MEDICAL_MSG;
						rd.setMedicalRequest(System.currentTimeMillis());

					}
					else if(3 == type){
						msg = Constants.EMERGENCY_MSG;
						rd.setEvacuationRequest(System.currentTimeMillis());

					}
					
					//update head count of the group
					msg+= "\nHead Count: " + UserConfig.getInstance(getApplicationContext()).getUserData().getNumOfMembers();
					
					// update lat long from the map's current location
		        	if(ld != null && MapHandler.mMap!=null && MapHandler.mMap.getMyLocation()!=null){

		        		// The location is checked and saved only when the map knows the current
		        		// position; without one the request update and SMS still go ahead with no
		        		// zone check.
		        		final Location location = MapHandler.mMap.getMyLocation();
		        		
		        		ld.setUserPhoneNumber(UserConfig.getInstance(getApplicationContext()).getVerifiedPhoneNum());
		        		ld.setLatitude(location.getLatitude());
		        		ld.setLongitude(location.getLongitude());
		        		
		        		Print.d(ld);
		        		
		        		/* verify whether user is where he/she wants to be */
		        		if(!ClusterHandler.verifyLocationUser(ld)){
		        			showPopupMsg("Notice", "SMS not sent, as you "
									+ "are located outside of the yatra zone.");
		        			// Returning here skips both the request update and the SMS.
		        			return;
		        		}
		        		
		        		else{//Latest location update
		        			LocationDataTask.getInstance().update(ld);
		        		}
		        	}
		        			        	
	        		if(rd!=null){
	        			rd.setUserPhoneNumber(UserConfig.getInstance(getApplicationContext()).getVerifiedPhoneNum());
	        			// The request record is saved under the verified phone number before the
	        			// SMS goes out.
	        			RequestDataTask.getInstance().update(rd);
	        		}        			
		        			       	
					SmsHandler.sendEmergencySms(getApplicationContext(), mActivity, msg);
				}
			});
			
		}
		
		/* no internet: send the SMS using the last known location */
		else if(!isConnectedToInternet() && EMG_MSG_COUNT>=Constants.EMG_MSG_THRESHOLD){
			
			// Reached only when the disaster check gave neither 0 nor 1, the device has no
			// connection, and the failure count has reached the threshold; with a threshold of 3,
			// a fresh screen starting at 1 needs two retry popups before this path sends.
			String msg = null;
			
			if(1 == type){
				msg = Constants.FOOD_MSG;
			}
			else if(2 == type){
				msg = Constants.MEDICAL_MSG;

			}
			else if(3 == type){
				msg = Constants.EMERGENCY_MSG;

			}
			
			//update head count of the group
			msg+= "\nHead Count: " + UserConfig.getInstance(getApplicationContext()).getUserData().getNumOfMembers();
			
			// Uses the last latitude and longitude kept in UserConfig instead of the map, and this
			// path updates neither the location nor the request record.
			Double lat = UserConfig.getInstance(getApplicationContext()).getLastLat();
			Double lng = UserConfig.getInstance(getApplicationContext()).getLastLng();
			
			LocationData ld = new LocationData();
			ld.setLatitude(lat);
			ld.setLongitude(lng);
			
			// The stored position must pass the same zone check; outside it nothing is sent.
			if(!ClusterHandler.verifyLocationUser(ld)){
	        	showPopupMsg("Notice", "SMS not sent, as you "
						+ "are located outside of the yatra zone.");
	        	return;
	        }
			
			SmsHandler.sendEmergencySms(getApplicationContext(), mActivity, msg);
		}
			
		else{
			// Reached on any other result while online, or offline below the threshold; each visit
			// adds one toward the offline fallback.
			showPopupMsg("Notice", "Netwrok problem, please try again.");
			EMG_MSG_COUNT++;
		}
	}
	
	protected void showPopupMsg(String title, String msg){
		
		// Posted to the UI thread so background callbacks can call it; the dialog is not
		// cancelable and closes only through the OK button's autoreplyClickListener.
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
		    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		    	 
		    	// set title
		    	alertDialogBuilder.setTitle(title);
		 
		    	// set dialog message
		    	alertDialogBuilder
  		 			.setCancelable(false)
  		 			.setMessage(msg)		 	 
		 			.setPositiveButton("OK", autoreplyClickListener);
		    	 
		    	    // show it
		    	    alertDialogBuilder.show();
			}
		});
	}		   
}
