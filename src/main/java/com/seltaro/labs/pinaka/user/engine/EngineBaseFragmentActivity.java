package com.seltaro.labs.pinaka.user.engine;

import android.support.v4.app.FragmentActivity;

/**
 * Base FragmentActivity class that handels all callbacks during lifecycle of its loaded OS fragments. 
 * A callback's actual implementation should be done into the child class.
 */
public class EngineBaseFragmentActivity extends FragmentActivity {
	
	public void cbCheckDisasterState(int result, int type){};
}
