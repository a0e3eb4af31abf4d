package com.seltaro.labs.pinaka.user.engine;

import android.app.Activity;

import com.seltaro.labs.pinaka.data.userdataendpoint.model.UserData;

/**
 * Base Activity class that handels all callbacks. 
 * A callback's actual implementation should be done into the child class.
 */
public class EngineBase extends Activity {
	
	/**
	 * Call back after result of saving user data operation.
	 *
	 * @param result the result
	 */
	public void cbSaveUserData(int result){};
	
	/**
	 * Call back after result of geting user data operation.
	 *
	 * @param ud the user data
	 * @param result the result
	 */
	public void cbGetUserData(UserData ud, int result){};
	
	/**
	 * Call back after result of login for admin operation.
	 *
	 * @param result the result
	 */
	public void cbLoginAdmin(int result){};
}
