/*
 * Composes an emergency SMS from the caller's message plus the map's current location, a saved
 * last location, or a note that no location is available. It sends the SMS to two fixed numbers
 * and then shows a non-cancelable acknowledgement dialog. The work runs through
 * activity.runOnUiThread. The map is read from MapHandler's static field, and a live fix is saved
 * in UserConfig so a later send without a fix can fall back to it.
 */
package com.seltaro.labs.pinaka.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.telephony.SmsManager;

import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.common.UserConfig;

/***
 * Sms Handler helper class has APIs to send SMS via SmsManager.
 */
public class SmsHandler {
	
	static double delta = 0;
	
	
	/***
	 * Sends an emergency sms with the current or last known location
	 * @param context - application content
	 * @param activity
	 * @param msg - message body
	 */
	public static void sendEmergencySms(final Context context, final Activity activity, final String msg){
			Print.d("ENTER");
			final SmsManager sms = SmsManager.getDefault();
			final UserConfig uc = UserConfig.getInstance(context);
			
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						String smsMsg = "";
						
						// The null check on the map comes first, so getMyLocation is never called
						// on a null map. Either a missing map or a missing fix leads to the
						// fallback text.
						if (MapHandler.mMap == null || MapHandler.mMap.getMyLocation() == null){
							// Send the last known coordinates
							
							if(uc.isLastLocationPresent()){
								smsMsg = msg 
										+ "\nLast Known Latitude: "+ String.valueOf(uc.getLastLat())
										+ "\nLast Known Longitude: " + String.valueOf(uc.getLastLng())
										+ Constants.MSG_NOTICE;
							} else {
								// This text lacks the "Latitude: " and "Longitude: " markers that
								// SmsReceiver requires, so a message without a location is not
								// forwarded by the receiver.
								smsMsg = msg 
										+ "\nMy Location: " + "Unable to get location due to network unavailability"
										+ Constants.MSG_NOTICE;
							}
							
						} else {
							Location myLocation = MapHandler.mMap.getMyLocation();
							smsMsg = msg 
									+ "\nMy Latitude: "		+ String.valueOf(myLocation.getLatitude())
									+ "\nMy Longitude: "		+ String.valueOf(myLocation.getLongitude())
									+ Constants.MSG_NOTICE;
							// Saving the live fix is what later makes isLastLocationPresent() true
							// for the fallback branch.
							uc.setLastLocation(myLocation);
							
						}
						
						// divideMessage splits text longer than one SMS into parts. No sent or
						// delivery intents are passed, so the outcome is not observed here. If the
						// first send throws, the second send and the dialog are skipped and only
						// the failure toast appears.
						sms.sendMultipartTextMessage("+910000000001", null, sms.divideMessage(smsMsg), null, null);
						sms.sendMultipartTextMessage("+910000000002", null, sms.divideMessage(smsMsg), null, null);
						showAutoReply(activity, "Notice", "We have received your request. Help is on the way");

					} catch (Exception e){
						Print.showUserToastE(context, "Failed to send sms");
						Print.e("Exception " + e.getMessage());
					}
				}
			});
	}
	
	/**
	 * Only a positive button is set on the dialog, so OK is the only case handled, and it just
	 * dismisses the dialog.
	 */
	static DialogInterface.OnClickListener autoreplyClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				Print.d("dialogClickListener YES");
				
				dialog.dismiss();
				break;
			}
		}
	};

	protected static void showAutoReply(final Activity activity, final String title, 
			final String msg){
		// When called from sendEmergencySms this already runs on the UI thread, in which case
		// runOnUiThread executes the block immediately.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
				alertDialogBuilder.setTitle(title);
				// Because the dialog is not cancelable, pressing OK is the only way to close it.
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setMessage(msg);
				alertDialogBuilder.setPositiveButton("OK", autoreplyClickListener);
				alertDialogBuilder.show();
			}
		});
	}

}
