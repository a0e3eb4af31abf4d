/*
 * Routes all app logging through one tag and the single ENABLE_LOG switch. Toasts can be shown
 * from any thread because they are posted to the main looper.
 */
package com.seltaro.labs.pinaka.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.seltaro.labs.pinaka.data.errordataendpoint.model.ErrorData;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.LocationData;
import com.seltaro.labs.pinaka.data.requestdataendpoint.model.RequestData;
import com.seltaro.labs.pinaka.data.userdataendpoint.model.UserData;

/**
 * @category Common print at single place for ease of debugging.
 * 
 * If you want to temporarily enable the print just change
 * Constants.ENABLE_LOG
 */
public class Print {

	private static String TAG = "pinaka";
	
	/**
	 * Each logging method checks the switch itself, so while logging is off the overloads below
	 * never build the toString text.
	 */
	public static void d(String str) {
		if (Constants.ENABLE_LOG) {
            Log.d(TAG, str);
		}
	}
	public static void e(String str) {
		if (Constants.ENABLE_LOG) {
			Log.e(TAG, str);
		}
	}
	public static void d(UserData data) {
		if (Constants.ENABLE_LOG) {
			d(data.toString());
		}
	}
	public static void d(LocationData data) {
		if (Constants.ENABLE_LOG) {
			d(data.toString());
		}
	}
	public static void d(RequestData data) {
		if (Constants.ENABLE_LOG) {
			d(data.toString());
		}
	}
	public static void d(ErrorData data) {
		if (Constants.ENABLE_LOG) {
			d(data.toString());
		}
	}
	
    /**
     * Posting to a Handler on the main looper lets worker threads call this, since a toast must be
     * created on a thread with a looper.
     */
    public static void showUserToastD(final Context context, final String str) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
             @Override
             public void run() {
            	 d(str);
                 Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
             }
        });            
    }

    /**
     * Works like the debug variant, but it logs at error level and keeps the toast up longer with
     * LENGTH_LONG.
     */
    public static void showUserToastE(final Context context, final String str) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
             @Override
             public void run() {
            	 Print.e(str);
                 Toast.makeText(context, str, Toast.LENGTH_LONG).show();
             }
        });            
    }	
}
