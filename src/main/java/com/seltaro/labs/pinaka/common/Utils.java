/*
 * Holds one private helper that reads the SIM state from the TelephonyManager system service and
 * logs its integer value through Print.d, which prints only when logging is enabled.
 */
package com.seltaro.labs.pinaka.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Utils {

	@SuppressWarnings("unused")
	private void checkSimState(Context c) {
        TelephonyManager telMgr = (TelephonyManager) c.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        int simState = telMgr.getSimState();
        Print.d("Sim State = " + simState);
        switch (simState) {
            default:
                break;
        }
    }
}
