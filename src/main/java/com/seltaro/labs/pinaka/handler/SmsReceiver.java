/*
 * Handles incoming SMS broadcasts. It rebuilds the text from every PDU in the bundle and checks
 * whether it has the format SmsHandler produces: the notice constant plus "Latitude: " and
 * "Longitude: ". When the UserConfig auto-reply flag is set, a matching sender receives a fixed
 * warning SMS. Otherwise the sender number and full text are forwarded inside the app as a local
 * broadcast. Any exception is logged and swallowed, so onReceive always returns normally.
 */
package com.seltaro.labs.pinaka.handler;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.common.UserConfig;

public class SmsReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(final Context context, Intent intent) {
		Print.d("Enter");
		
		Bundle bundle = intent.getExtras();
		String senderNum = "";
		String message = "";
		try {
			if (bundle != null){
				// retrieve the SMS message received 
				Object[] pdusObj = (Object[]) bundle.get("pdus"); 
				// Each PDU is one part of the message. The text is appended part by part, while
				// senderNum is overwritten each time, so the check uses the last part's sender.
				for (int i=0; i<pdusObj.length; i++) {
					SmsMessage currentMessage = SmsMessage.createFromPdu((byte[])pdusObj[i]);
					// get the sender address/phone number 
					senderNum = currentMessage.getDisplayOriginatingAddress();
					// get the message text 
					message += currentMessage.getDisplayMessageBody();
					Print.d ("SmsReceiver:: handleSmsBroadcast:: senderNum: "+ senderNum + "; message: " + message);

					// ============Determine if auto-reply option is selected===================	
					boolean disasterMode = UserConfig.getInstance(context).getAutoReplyMode();
					Print.d("disasterMode = " + disasterMode);

					// A long message comes in several parts, so it is checked once all of them are joined
					if(	i == pdusObj.length - 1 && senderNum != null && message !=null && 
						message.contains(Constants.MSG_NOTICE) &&
						message.contains("Latitude: ") &&
						message.contains("Longitude: "))
					{
						// In auto-reply mode (no disaster) the sender is told that the request is not processed
						if (disasterMode) {
							sendSms(context.getApplicationContext(), senderNum);
							// This branch is reached only on the last part, so continue ends the
							// loop without sending the local broadcast.
							continue;
						}
						Print.d("Sending BR to admin activity");
						// A local broadcast stays inside this app's process. Any listener must
						// register with LocalBroadcastManager for this action and read the
						// PHONE_NUMBER and SMS extras.
						Intent smsReceivedBroadcast = new Intent("com.seltaro.labs.skr.OFFLINE_LOCATION");
						smsReceivedBroadcast.putExtra("PHONE_NUMBER", senderNum);
						smsReceivedBroadcast.putExtra("SMS", message);
						LocalBroadcastManager.getInstance(context).sendBroadcast(smsReceivedBroadcast);
					}
				}
			}
		} catch(Exception e) {
			Print.e("Exception SmsReceiver" +e);
		}


	}
	/**
	 * Registers two receivers on the application context, filtered on the SMS_SENT and
	 * SMS_DELIVERED actions, which report result codes by toast or log. It then sends the warning
	 * text back to the given number.
	 */
	private void sendSms(Context context, String phone){
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";

		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
				new Intent(SENT), 0);

		PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
				new Intent(DELIVERED), 0);
		
		context.registerReceiver(new BroadcastReceiver(){
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				// Each listed result code maps to a log line and toast. Any other code is ignored.
				switch (getResultCode()){
				case Activity.RESULT_OK:
					Print.d("SMS sent");
					Toast.makeText(arg0 , "SMS sent", Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					Print.d("RESULT_ERROR_GENERIC_FAILURE");
					Toast.makeText(arg0 , "Sending SMS: Generic failure", Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					Print.d("RESULT_ERROR_NO_SERVICE");
					Toast.makeText(arg0 , "Sending SMS: No service", Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					Print.d("RESULT_ERROR_NULL_PDU");
					Toast.makeText(arg0 , "Sending SMS: Null PDU", Toast.LENGTH_SHORT).show();
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					Print.d("RESULT_ERROR_RADIO_OFF");
					Toast.makeText(arg0 , "Sending SMS: Radio off", Toast.LENGTH_SHORT).show();
					break;
				}
				
			}


		}, new IntentFilter(SENT));

		//DELIVERED BROADCAST
		context.registerReceiver(new BroadcastReceiver(){
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()){
				case Activity.RESULT_OK:
					Print.d("SMS delivered");
					break;
				case Activity.RESULT_CANCELED:
					Print.d("SMS not delivered");
					break;
				}
			}
		}, new IntentFilter(DELIVERED));

		SmsManager sms = SmsManager.getDefault();
		// divideMessage splits the fixed warning text into SMS-sized parts, which are sent to the
		// original sender.
		sms.sendMultipartTextMessage(phone, null, sms.divideMessage(Constants.AUTO_REPLY_WARN_MSG), null, null);

	}
}
