/*
 * Wraps one private SharedPreferences file as a lazily created singleton. It holds login state,
 * phone verification, the auto-reply flag, the request list, the user's profile, and the last
 * known and last synced locations. Every setter writes through one shared editor and commits at
 * once, and getters fall back to fixed defaults when a key is absent. getInstance must run before
 * getInstanceUnSafe, which otherwise returns null.
 */
package com.seltaro.labs.pinaka.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.seltaro.labs.pinaka.data.userdataendpoint.model.UserData;

/**
 * This has single instance of all the parameters 
 * which needs to persist throughout the app session 
 */

public class UserConfig {
	
	/**
	 * Both are set only in getInstance, and the one editor is reused for every write.
	 */
	SharedPreferences mPrefs = null;
	SharedPreferences.Editor mEditor = null;
	
	/**
	 * The login time is stored with the state so that getLoginState can expire user logins.
	 */
	public void setLoginState(int state) { mEditor.putInt("LoginState", state);
										   mEditor.putLong("LoginTime", System.currentTimeMillis());
										   mEditor.commit(); }
	/**
	 * Example: a user login stored at time T reads as LOGGED_IN_USER until T + 604800000 ms. After
	 * that this returns NOT_LOGGED_IN and clears phone verification, but the stored state is not
	 * rewritten, so every later call repeats this. Admin logins never expire here.
	 */
	public int getLoginState() { int state = mPrefs.getInt("LoginState", Constants.NOT_LOGGED_IN); 
								 if (Constants.LOGGED_IN_USER == state) {
								     if (System.currentTimeMillis() - getLoginTime() > Constants.USER_LOGIN_EXPIRY) {
								            state = Constants.NOT_LOGGED_IN;
								            setPhoneNumVerified(false);
								     }
                                 }
								 return state;
                               } 
	public long getLoginTime() { return mPrefs.getLong("LoginTime", 0); }
	
	public void setPhoneNumVerified(boolean verified) { 
	    mEditor.putBoolean("spnv54hf", verified);
	    mEditor.commit(); 
    }
	public boolean isPhoneNumVerified() {
		return mPrefs.getBoolean("spnv54hf", false); 
	}
	
	public void setVerifiedPhoneNum(String phoneNum) {
	    mEditor.putString("svpn2s4sk", phoneNum);
        mEditor.commit(); 
    }
	
	/**
	 * Returns null until a number has been stored.
	 */
	public String getVerifiedPhoneNum() {
    	return mPrefs.getString("svpn2s4sk", null);
    }
	
	public void setVerificationCode(String vCode) { 
	    mEditor.putString("asdfasf3r", vCode);
        mEditor.commit();
    }

	public String getVerificationCode() { 
	    return mPrefs.getString("asdfasf3r", "");
    }
	
	public void setAutoReplyMode(boolean enable) { mEditor.putBoolean("AutoReply", enable); mEditor.commit(); }
	/**
	 * Auto-reply defaults to on, and autoReplyEntryExists tells an explicit setting apart from
	 * that default.
	 */
	public boolean getAutoReplyMode() { return mPrefs.getBoolean("AutoReply", true); }
	public boolean autoReplyEntryExists() { return mPrefs.contains("AutoReply"); }
	
	public void setUserRequestList(String requests) { mEditor.putString("qdbno243f", requests); mEditor.commit(); }
	public String getUserRequestList() { return mPrefs.getString("qdbno243f", ""); }

	// User data save locally
	public void setUserData(UserData ud) {
		
		if (ud == null) {
			Print.e("UserData is null, skip.");
			return;
		}
		
		// Null fields are skipped, so the value stored by an earlier call stays. This method can
		// update parts of the profile but cannot clear a field.
		if (ud.getFullName() != null) {
			mEditor.putString("fullName", ud.getFullName());
		}
		
		if (ud.getPhoneNumber() != null) {
			mEditor.putString("phoneNumber", ud.getPhoneNumber());
		}
		
		if (ud.getPostalAddress() != null) {
			mEditor.putString("postalAddress", ud.getPostalAddress());
		}
		
		if (ud.getEmergencyContactName() != null) {
			mEditor.putString("emergencyContactName", ud.getEmergencyContactName());	
		}
		
		if (ud.getEmergencyContactNumber() != null) {
			mEditor.putString("emergencyContactNumber", ud.getEmergencyContactNumber());
		}
		
		if (ud.getNumOfMembers() != null) {
			mEditor.putInt("numOfMembers", ud.getNumOfMembers());
		}

		if (ud.getYatraStartTime() != null) {
			mEditor.putLong("yatraStartTime", ud.getYatraStartTime());
		}
		
		if (ud.getAndroidId() != null) {
			mEditor.putString("androidId", ud.getAndroidId());
		}
		
		if (ud.getGcmRegId() != null) {
			mEditor.putString("gcmRegId", ud.getGcmRegId());
		}
		
		// One commit saves all the fields written above.
		mEditor.commit();
	}
	
	public UserData getUserData() {
		
		UserData ud = new UserData();
		
		ud.setFullName(mPrefs.getString("fullName", null));
		ud.setPhoneNumber(mPrefs.getString("phoneNumber", null));
		ud.setPostalAddress(mPrefs.getString("postalAddress", null));
		ud.setEmergencyContactName(mPrefs.getString("emergencyContactName", null));
		ud.setEmergencyContactNumber(mPrefs.getString("emergencyContactNumber", null));
		// Absent entries come back as null strings, -1 for members and 0 for the start time.
		ud.setNumOfMembers(mPrefs.getInt("numOfMembers", -1));
		ud.setAndroidId(mPrefs.getString("androidId", null));
		ud.setGcmRegId(mPrefs.getString("gcmRegId", null));
		ud.setYatraStartTime(mPrefs.getLong("yatraStartTime", 0));
		
		return ud;
	}
	
	// Location
	public boolean isLastLocationPresent() {
		return mPrefs.contains("LAST_LAT");
	}
	
	public void setLastLocation(Location location) {
		// Coordinates are stored as strings and read back with Double.valueOf.
		mEditor.putString("LAST_LAT", String.valueOf(location.getLatitude()));
		mEditor.putString("LAST_LNG", String.valueOf(location.getLongitude()));
		mEditor.commit();
	}
	
	/**
	 * With nothing stored this gives 0.0. isLastLocationPresent checks only the latitude key, but
	 * that is enough to tell the default apart from a real value because both keys are written
	 * together.
	 */
	public double getLastLat() {
		return Double.valueOf(mPrefs.getString("LAST_LAT", "0"));
	}
	
	public double getLastLng() {
		return Double.valueOf(mPrefs.getString("LAST_LNG", "0"));
	}

	// Location Synced
	public void setLastSyncedLocation(Location location) {
		mEditor.putString("LAST_SYNCED_LAT", String.valueOf(location.getLatitude()));
		mEditor.putString("LAST_SYNCED_LNG", String.valueOf(location.getLongitude()));
		mEditor.commit();
	}
	
	public double getLastSyncedLat() {
		return Double.valueOf(mPrefs.getString("LAST_SYNCED_LAT", "0"));
	}
	
	public double getLastSyncedLng() {
		return Double.valueOf(mPrefs.getString("LAST_SYNCED_LNG", "0"));
	}
	
	/**
	 * Singleton behavior
	 */
	private static UserConfig mInstance = null;
	private UserConfig() { }
	
	public static UserConfig getInstance(Context context)
	{
		// Only the first call's context opens the preferences; context arguments on later calls
		// are ignored.
		if (mInstance == null) {
			mInstance = new UserConfig(); 
			mInstance.mPrefs = context.getSharedPreferences("adkjbwuig398fshjkfbw89bf", Context.MODE_PRIVATE); 
			mInstance.mEditor = mInstance.mPrefs.edit();
		}
		
		return mInstance;
	}
	
	/**
	 * Use this only when you are FIRMLY
	 * sure that getInstance(Context) has been
	 * called once.
	 */
	public static UserConfig getInstanceUnSafe()
	{
		return mInstance;
	}
}
