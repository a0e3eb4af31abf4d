/*
 * Holds app-wide compile-time settings: feature switches, login state codes and expiry, map zoom
 * levels, SMS texts, and location and alarm timing values.
 */
package com.seltaro.labs.pinaka.common;

/**
 * @category This class stores public constant scalar data that will be accessible
 * 			 by all modules
 */

//============================================================
//	GENERAL
//============================================================
public class Constants {

	/**
	 * Print checks this before every log call, so while it is false nothing is written to the log.
	 */
	public static final boolean ENABLE_LOG = false;

	//============================================================
	// FEATURE ENABLE DISABLE
	//============================================================
	public static final boolean SOS_TO_TEST_NUMBER = false;
	public static final boolean ENABLE_CLUSTER = false;
	public static final boolean SKIP_DISASTER_MODE_CHECK = false;
	public static final boolean SKIP_GEO_FENCE = false;
	public static final boolean ENABLE_GEO_FENCING = true;
	public static final boolean SKIP_SIM_VERIFICATION = false;
	public static final int     EMG_MSG_THRESHOLD = 0;

	/**
	 * Starts with two line breaks so that, when appended, it sits below the message body after a
	 * blank line.
	 */
	public static final String MSG_NOTICE 	 = "\n\nNote: This message is send from Sri Kedar Rescue App.";

	public static enum opType { CREATE, UPDATE, REMOVE, GET, GET_ALL, VERIFY_PHONE, ADMIN_LOGIN};
	public static enum requestType { HELP_EVACUATION, HELP_FOOD, HELP_MEDICAL, LOC_SELF, LOC_REQUESTED };
	public static final String HARDCODED_SIM_NUMBER ="+915550100000";

	//============================================================
	//	Admin/User Verification
	//============================================================
    public static final int NOT_LOGGED_IN 				=  9;
    /**
     * UserConfig.getLoginState returns NOT_LOGGED_IN when no state is stored and when a user login
     * has expired; the admin state never expires there.
     */
    public static final int LOGGED_IN_ADMIN  			=  4;
    /**
     * USER_LOGIN_EXPIRY below is in milliseconds: 7 days × 24 h × 60 min × 60 s × 1000 ms =
     * 604800000, and it is compared against the time stored at login.
     */
    public static final int LOGGED_IN_USER   			=  2;
    
    //============================================================
    //	Phone Verification
    //============================================================

	public static final long USER_LOGIN_EXPIRY       	= 604800000; /* 1 week expiry */


	//============================================================
	// Zoom level
	//============================================================
	public static final float MAP_ZOOM_LEVEL   = 17.7f;
	public static final float ADMIN_ZOOM_LEVEL = 11.0f;

	//============================================================
	// SMS auto reply message
	//============================================================
	public static final String EMERGENCY_MSG       	= "Please evacuate us.";
	public static final String MEDICAL_MSG			= "Please send Medical Help.";
	public static final String FOOD_MSG				= "Please send Food.";

	public static final String AUTO_REPLY_HELP_MSG  = "We have received your request. Help is on the way.";
    /**
     * The reply text is joined to a sign-off line, with a blank line between them.
     */
    public static final String AUTO_REPLY_WARN_MSG  = "Your current request would not be processed as there is no disaster at the moment. Please use the application in disaster situations only."
    		+ "\n\n- Shri Kedar Rescue Team";

	public static final float  MIN_DISTANCE_LOC_CHANGE = .1f;
	public static final long   MIN_TIME_LOC_CHANGE     = 0;
	
	/**
	 * 1000 × 60 × 5 = 300000 ms, which an int holds with plenty of room.
	 */
	public static final int    ALARM_ADMIN_INTERVAL = 1000 * 60 * 5; // 5 minutes sync period
	public static final int    ALARM_ADMIN_SYNC     = 0x101;
	/**
	 * 1000 × 60 × 2 = 120000 ms, less than half the admin period.
	 */
	public static final int    ALARM_USER_INTERVAL   = 1000 * 60 * 2; // 2 minutes sync period
	public static final int    ALARM_USER_SYNC       = 0x102;
}
