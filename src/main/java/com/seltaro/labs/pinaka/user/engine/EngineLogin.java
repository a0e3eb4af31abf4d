/*
 * Drives phone-number login: a typed number is verified by texting a random code to it and waiting
 * for that same code to arrive from that number, after which the user's record is fetched. Input
 * wrapped as *...# is instead treated as an admin key and sent with the device's ANDROID_ID to
 * AdminDataTask. Saving a record goes through UserDataTask create or update, and results return
 * through the EngineBase callbacks that subclasses override. One progress dialog at a time covers
 * each long step, while mUC holds the pending number, code and verified flag shared between
 * sending and receiving.
 */
package com.seltaro.labs.pinaka.user.engine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.view.inputmethod.InputMethodManager;

import java.security.SecureRandom;

import com.seltaro.labs.pinaka.admin.data.AdminDataTask;
import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.common.UserConfig;
import com.seltaro.labs.pinaka.data.admindataendpoint.model.AdminData;
import com.seltaro.labs.pinaka.data.userdataendpoint.model.UserData;
import com.seltaro.labs.pinaka.user.data.UserDataTask;

/**
 * Entity to support login process business logic a user 
 */
public class EngineLogin extends EngineBase {

	/**
	 * Set in onCreate; processVerifyPhone, handleSmsBroadcast and processGetUserDetails all read
	 * it, so none of them may run earlier.
	 */
	protected UserConfig mUC = null;
	/**
	 * Single dialog shared by every step; showProgressDialog replaces it and processGetUserDetails
	 * reuses it.
	 */
	private ProgressDialog mProgressBar = null;
	protected Activity mActivity = null; 
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mUC = UserConfig.getInstance(getApplicationContext());
        
        Print.d("EngineLogin::onCreate");
    }
	
	/**
	 * Registered only in the phone-number branch of processVerifyPhone and unregistered once a
	 * matching SMS arrives.
	 */
	protected BroadcastReceiver mSmsBroadcastReceiver  = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        		
        		handleSmsBroadcast(intent);
			}
        };
		
	/**
	 * Process verification of phone number that a user entered. If processed 
	 * correctly  we verify using SMS receive
	 *
	 * @param phoneNumber the phone number
	 */
	protected void processVerifyPhone(String phoneNumber) {
		
		//admin mode
		if(phoneNumber.startsWith("*") && phoneNumber.endsWith("#")){
			// Strips the leading * and trailing #, so a 15-character entry yields the 13-character
			// key, the only length accepted.
			String key = phoneNumber.substring(1, phoneNumber.length()-1);
			if(key.length() == 13 && key.contains("-")){
				
				try {
					InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					// getCurrentFocus returns null when no view has focus; the catch keeps that
					// from stopping the login.
					im.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);		
				} catch (Exception e1) {
					Print.e(e1.getMessage());
				}
				
				AdminData data = new AdminData();
				data.setSecretKey(key);
				data.setAndroidId(Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID));
				AdminDataTask.getInstance().login(this, data);	
				showProgressDialog("verifying key..", null);
			}
			else{
				Print.showUserToastE(getApplicationContext(), "Invalid data");
			}
		}
		else if(phoneNumber.length()!=10){
			// Any other entry must be exactly 10 characters; only the length is checked, not that
			// every character is a digit.
			Print.showUserToastD(getApplicationContext(), "Please enter 10 digit mobile number");
		}
		else{
			try {
				InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);		
			} catch (Exception e1) {
				Print.e(e1.getMessage());
			}
			
			IntentFilter inf = new IntentFilter();
			inf.addAction("android.provider.Telephony.SMS_RECEIVED");
			// The receiver is registered before the SMS is sent so the code's arrival cannot be
			// missed.
			registerReceiver(mSmsBroadcastReceiver, inf);
			
			// Ten digits entered become +91 followed by those digits, the address the incoming
			// sender is compared against.
			mUC.setVerifiedPhoneNum("+91"+phoneNumber);
			// The code is the hex form of a random 64-bit value, 1 to 16 lowercase characters; a
			// negative value such as -1 gives ffffffffffffffff.
			mUC.setVerificationCode(Long.toHexString(new SecureRandom().nextLong()));				

			SmsManager sm = SmsManager.getDefault();
			// The code goes to the entered number; only if this device then receives it from that
			// number does verification succeed.
			sm.sendTextMessage("+91"+phoneNumber, null, mUC.getVerificationCode(), null, null);

			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

			// Stays up, not cancelable, until the fetch after verification changes its text or a
			// subclass closes it.
			showProgressDialog("verifying phone number", null);					
			}
	}

	 private void handleSmsBroadcast(Intent intent) {
		 
		 Print.d("Enter");
         Bundle bundle = intent.getExtras();

         try{
        	 if (bundle != null){
        		 //---retrieve the SMS message received---
        		 Object[] pdusObj = (Object[]) bundle.get("pdus");               
        		 // One broadcast can carry several PDUs; each is decoded and compared on its own,
        		 // so a multi-part SMS is checked part by part.
        		 for (int i=0; i<pdusObj.length; i++){
        			 SmsMessage currentMessage = SmsMessage.createFromPdu((byte[])pdusObj[i]);
        			 String senderNum = currentMessage.getDisplayOriginatingAddress();
        			 String message = currentMessage.getDisplayMessageBody();

        			 Print.d("senderNum: "+ senderNum + "; message: " + message);

        			 // the SMS carrying our verification code, sent from the entered number, verifies the phone number
        			 if (message!= null && senderNum != null
        					 && PhoneNumberUtils.compare(senderNum, mUC.getVerifiedPhoneNum())
        					 && message.equalsIgnoreCase(mUC.getVerificationCode())){

        				 //no further need of listening for sms
        				 unregisterReceiver(mSmsBroadcastReceiver);

        				 // Marked verified before the fetch starts, so the flag is set even if the
        				 // fetch later fails.
        				 mUC.setPhoneNumVerified(true);
        				 Print.d("phone number verified");

        				 // Continues the login by fetching the user's record for the verified
        				 // number.
        				 processGetUserDetails();
        			 }
        		 }
        	 }
         }catch(Exception e){
        	 // Any failure here, such as a missing pdus extra, is shown as a toast instead of
        	 // escaping the receiver.
        	 Print.showUserToastE(getApplicationContext(), "Exception smsReceiver" +e);

         }
	 }
		
	 /**
	  * Process save user details.
	  *
	  * @param ud the user data
	  * @param op create or update
	  */
	protected void processSaveUserDetails(UserData ud, Constants.opType op) {
			
		try {
			InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);				
		    inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		} catch (Exception e1) {
			Print.e(e1.getMessage());
		}
		showProgressDialog("saving..", null);
		
		// Any op other than CREATE is treated as an update.
		if(Constants.opType.CREATE == op){
			UserDataTask.getInstance().create(this, ud);
		}
		else{
			UserDataTask.getInstance().update(this, ud);
		}
		
		return;
	}
	
	/**
	 * Process get user details.
	 */
	protected void processGetUserDetails() {
		
		// Reuses an existing dialog, such as the one from phone verification, and only changes its
		// text instead of stacking a new one.
		if(mProgressBar == null)
			showProgressDialog("syncing..", null);
		else
			mProgressBar.setMessage("syncing..");

		// Looks the record up by the +91-prefixed number stored during verification; the result
		// arrives through cbGetUserData.
		UserDataTask.getInstance().get(this, mUC.getVerifiedPhoneNum());
	}
	
	/**
	 * Show progress dialog.
	 *
	 * @param msg the msg
	 * @param title the title
	 */
	protected void showProgressDialog(String msg, String title){
		
		// Cancels the previous dialog so only one is ever on screen.
		if(mProgressBar != null)
			mProgressBar.cancel();
		
		mProgressBar = new ProgressDialog(this);
		if(title!=null){
			mProgressBar.setTitle(title);
		}
			
		mProgressBar.setMessage(msg);
		mProgressBar.setCanceledOnTouchOutside(false);
		// Neither back nor an outside touch closes it; it leaves only through closeProgressDialog,
		// a replacement, or showProgressDialogError making it cancelable.
		mProgressBar.setCancelable(false);
		mProgressBar.show();		
	}
	
	/**
	 * close progress dialog.
	 */
	protected void closeProgressDialog(){
		// Does nothing if no dialog was ever shown; the field keeps its reference after dismissal.
		if(mProgressBar != null)
			mProgressBar.dismiss();
	}
	
	/**
	 * Indicates error for a long running operation
	 */
	protected void showProgressDialogError(String msg){
		
		// Leaves the dialog on screen with the error text and lets the user dismiss it.
		if(mProgressBar != null){
			mProgressBar.setMessage(msg);
			mProgressBar.setCancelable(true);
		}
	}	
}
