/*
 * Runs create, update and get calls for a user record against a Cloud Endpoints client on
 * AsyncTask worker threads, and reports each outcome to the calling activity through the
 * EngineBase callbacks cbSaveUserData or cbGetUserData, with 0 for success and 1 for failure. All
 * three operations share one lazily built endpoint client held by the singleton. A successful
 * create or update first stores the record and the logged-in state in UserConfig, then seeds the
 * user's location and request records through initUserAccount. Failures are logged through
 * ErrorDataTask and Print, not thrown.
 */
package com.seltaro.labs.pinaka.user.data;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.seltaro.labs.pinaka.common.CloudEndpointUtils;
import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.common.UserConfig;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.LocationData;
import com.seltaro.labs.pinaka.data.requestdataendpoint.model.RequestData;
import com.seltaro.labs.pinaka.data.userdataendpoint.Userdataendpoint;
import com.seltaro.labs.pinaka.data.userdataendpoint.model.UserData;
import com.seltaro.labs.pinaka.user.engine.EngineBase;

/**
 * Singleton object of the UserData class to support
 * interaction with Google Cloud Endpoint
 */

public class UserDataTask {

	/**
	 * Key string passed as the first argument of every endpoint call in this class.
	 */
	private static final String KY_SKR = "YOUR_ENDPOINT_API_KEY";
	
	/**
	 * Stays null until the first getInstance call builds it.
	 */
	private static UserDataTask mInstance = null;
	private  Userdataendpoint mEP = null;

	/**
	 * Gets the instance.
	 *
	 * @return the instance
	 */
	public static UserDataTask getInstance() {
        if (mInstance == null) {
        	mInstance = new UserDataTask();
        	// The endpoint client is assembled only on first use, with the Android-compatible HTTP
        	// transport, Jackson JSON parsing and a request initializer that leaves each request
        	// untouched.
        	Userdataendpoint.Builder udEndpointBuilder = new Userdataendpoint.Builder(
        			AndroidHttp.newCompatibleTransport(), 
        			new JacksonFactory(), 
        			new HttpRequestInitializer() {
						@Override
						public void initialize(HttpRequest httpRequest) {}
        	});
    		// CloudEndpointUtils.updateBuilder gets the builder before build, so whatever it sets
    		// applies to every later create, update and get.
    		mInstance.mEP = CloudEndpointUtils.updateBuilder(udEndpointBuilder).build();
        }
        return mInstance;
	}
	
	/**
	 * Creates the task for saving the user data 
	 */
	public void create(Activity act, UserData data) {
		// Returns at once; the save result arrives later through cbSaveUserData, and the activity
		// must be an EngineBase or the task's constructor throws ClassCastException.
		new CreateTask(act, data).execute();
	}
	
	/**
	 * Updates the task for saving the user data
	 */
	public void update(Activity act, UserData data) {
		new UpdateTask(act, data).execute();
	}
	
	/**
	 * Gets the task for getting the user data
	 */
	public void get(Activity act, String phoneNumber) {
		// Returns at once; the fetched record, or null with result 1 on failure, comes back
		// through cbGetUserData.
		new GetTask(act, phoneNumber).execute();
	}
	
	/**
	 * Instantiates a new user data task.
	 */
	private UserDataTask() {
	}

	/**
	 * init geo location object while saving user for first time
	 * @param phoneNumber
	 */
	private void initUserAccount(String phoneNumber){
		
		// Seeds one location record at latitude 0.0 and longitude 0.0 and one request record with
		// all three request fields at 0 for the given number, each saved through its own task
		// singleton.
		LocationData ld = new LocationData();
		RequestData rd = new RequestData();

		ld.setUserPhoneNumber(phoneNumber);
		ld.setLatitude(0.0);
		ld.setLongitude(0.0);
		LocationDataTask.getInstance().set(ld);	

		rd.setUserPhoneNumber(phoneNumber);
		rd.setEvacuationRequest(0L);
		rd.setMedicalRequest(0L);
		rd.setFoodRequest(0L);
		RequestDataTask.getInstance().set(rd);		
	}
	
	/**
	 * The Class CreateTask.
	 */
	private class CreateTask extends AsyncTask<Context, Integer, Long> {
		
		EngineBase mActivity = null;
		UserData mData = null;

		public CreateTask(Activity act, UserData data) {
			mActivity = (EngineBase) act;
			mData = data;
			
		}

		@Override
		protected Long doInBackground(Context... arg0) {
			Print.d("CreateTask");
			Print.d(mData);
    		// 0 means success and 1 failure; this is the value handed to cbSaveUserData.
    		int result = 0;
			try {
				mEP.create(KY_SKR, mData).execute();	
				// UserConfig changes only after the endpoint call returns without an exception, so
				// a failed save leaves the stored user and login state as they were.
				UserConfig.getInstanceUnSafe().setUserData(mData);
				UserConfig.getInstanceUnSafe().setLoginState(Constants.LOGGED_IN_USER);
			} catch (Exception e) {
				result = 1;
				ErrorDataTask.log("UserData::create - " + e.getLocalizedMessage());
				Print.e("UserData::create - Error " + e.getLocalizedMessage());
			}
			finally {
				// In finally so the callback fires whether or not the save threw; it runs on the
				// AsyncTask worker thread, not the UI thread.
				mActivity.cbSaveUserData(result);
			}
			
			//on success, init the user's location and request records
			if(result == 0){
				try{
					// A save that succeeds but whose seeding then throws reports 0 first and then
					// 1, so cbSaveUserData can run twice for one save.
					initUserAccount(mData.getPhoneNumber());
				}
				catch(Exception e){
					mActivity.cbSaveUserData(1);	
					ErrorDataTask.log("UserData::create : initUserAccount - " + e.getLocalizedMessage());
				}
			}
			// The returned Long carries no result; outcomes travel only through the callbacks.
			return 0L;
		}
	}

	/**
	 * The Class UpdateTask.
	 */
	private class UpdateTask extends AsyncTask<Context, Integer, Long> {
		
		EngineBase mActivity = null;
		UserData mData = null;
		
		public UpdateTask(Activity act, UserData data) {
			mActivity = (EngineBase) act;
			mData = data;
		}

		@Override
		protected Long doInBackground(Context... arg0) {
			Print.d("UpdateTask");
			Print.d(mData);
    		int result = 0;
			try {
				// Same flow as CreateTask but with the endpoint's update call, so a successful
				// update also reseeds the location and request records at zero.
				mEP.update(KY_SKR, mData).execute();
				UserConfig.getInstanceUnSafe().setUserData(mData);
				UserConfig.getInstanceUnSafe().setLoginState(Constants.LOGGED_IN_USER);
			} catch (Exception e) {
				result = 1;
				ErrorDataTask.log("UserData::update - " + e.getLocalizedMessage());
				Print.e("UserData::update - Error " + e.getLocalizedMessage());
			}
			finally {
				mActivity.cbSaveUserData(result);
			}
			
			//on success, init the user's location and request records
			if(result == 0){
				try{
					initUserAccount(mData.getPhoneNumber());
				}
				catch(Exception e){
					mActivity.cbSaveUserData(1);	
					ErrorDataTask.log("UserData::update : initUserAccount - " + e.getLocalizedMessage());
				}
			}
			
			return 0L;
		}
	}
	
	/**
	 * The Class GetTask.
	 */
	private class GetTask extends AsyncTask<Context, Integer, Long> {
		
		Activity mActivity = null;
		String mPhoneNumber = null;
		
		public GetTask(Activity act, String phoneNumber) {
			mActivity = act;
			mPhoneNumber = phoneNumber;
		}

		@Override
		protected Long doInBackground(Context... arg0) {
			Print.d("GetTask");
			
			try {
				// Blocks this worker thread until the endpoint returns the record for the phone
				// number.
				UserData ud = mEP.get(KY_SKR, mPhoneNumber).execute();
				((EngineBase) mActivity).cbGetUserData(ud, 0);
			} catch (Exception e) {
				((EngineBase) mActivity).cbGetUserData(null, 1);
				ErrorDataTask.log("UserData::gt - " + e.getLocalizedMessage());
				Print.e("UserData::get - Error " + e.getLocalizedMessage());
			}
			return 0L;
		}
	}
}
