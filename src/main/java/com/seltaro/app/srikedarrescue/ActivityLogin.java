/*
 * Login and registration screen built from three panels: welcome, phone verification and user
 * details. Only the show methods switch which panel is visible. Taps reach ButtonClick, which
 * opens the disclaimer, submits the phone number, or validates the form and saves it. The save is
 * a create or an update, chosen by the submit button's label. The engine reports results through
 * the cb callbacks, which move onto the UI thread. A successful save or admin login then opens the
 * matching main screen and closes this one.
 */
package com.seltaro.app.srikedarrescue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.data.userdataendpoint.model.UserData;
import com.seltaro.labs.pinaka.user.engine.EngineLogin;

public class ActivityLogin extends EngineLogin {
    /**
     * The three panels are looked up in setupUI, so they stay null until onCreate has run.
     */
    RelativeLayout mLayUserWelcome = null;
    LinearLayout mLayUserVerifyPhone = null;
    LinearLayout mLayUserDetails = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before setupUI, because the callbacks below use mActivity to find views, start
        // activities and finish.
        mActivity = this;
        
        setContentView(R.layout.activity_login);
        setupUI();

    }


    /**
     * Shared click handler that branches on the view id; ids not listed here are ignored.
     */
    public void ButtonClick(View v) {

        switch (v.getId()) {
            case R.id.btnUserStartYatra: {
                Print.d("btnUserStartYatra");
                showDisclaimerDialog();
                break;
            }
            
            case R.id.btnVerifyPhone: {
                Print.d("btnVerifyPhone");
                EditText et = (EditText) findViewById(R.id.etUserVerifyPhone);
                String phone = et.getText().toString();
                
                // The text goes to the engine exactly as typed, without trimming or a length check
                // here.
                processVerifyPhone(phone);
                break;
            }
            
            case R.id.btnUserSubmit: {
                Print.d("btnUserSubmit");
                // A null result means a field failed validation and a toast was already shown, so
                // nothing is saved.
                UserData ud = verifyUserDetails();
                if (ud != null) {
                    Button btn = (Button) findViewById(R.id.btnUserSubmit);
                    // The label decides the operation: "Submit" creates a record.
                    // showUserDetailScreen(ud) and cbGetUserData change it to "Update" when a
                    // record already exists, so the same button then updates.
                    if (btn.getText().equals("Submit")) {
                        processSaveUserDetails(ud, Constants.opType.CREATE);                        
                    } else {
                        processSaveUserDetails(ud, Constants.opType.UPDATE);
                    }
                }
                
                break;
            }
        }
    }

    
    private void setupUI() {
        mLayUserWelcome = (RelativeLayout) findViewById(R.id.layUserWelcome);
        mLayUserDetails = (LinearLayout) findViewById(R.id.layUserDetails);
        mLayUserVerifyPhone = (LinearLayout) findViewById(R.id.layUserVerifyPhone);
        

        // A phone that is already verified skips the welcome panel. With no stored full name the
        // record is fetched and the result arrives in cbGetUserData; otherwise the stored details
        // are shown directly.
        if (mUC.isPhoneNumVerified() == true) {
            if (mUC.getUserData().getFullName() == null)
                processGetUserDetails();
            else
                showUserDetailScreen(mUC.getUserData());
        }
    }

    
    /**
     * Used for a new or unmatched user: only the verified phone number is prefilled and the button
     * label is left unchanged.
     */
    private void showUserDetailScreen() {
        mLayUserWelcome.setVisibility(View.GONE);
        mLayUserVerifyPhone.setVisibility(View.GONE);
        mLayUserDetails.setVisibility(View.VISIBLE);
        ((EditText)findViewById(R.id.etUserPhoneNumber)).setText(mUC.getVerifiedPhoneNum());
    }

    
    /**
     * Fills every field from the record and relabels the button so that a later submit performs an
     * UPDATE.
     */
    private void showUserDetailScreen(UserData ud) {
        // Autofill existing user details and change button text
        ((TextView)findViewById(R.id.tvUserDetails)).setText("Please verify your details");
        ((Button)findViewById(R.id.btnUserSubmit)).setText("Update");

        mLayUserWelcome.setVisibility(View.GONE);
        mLayUserVerifyPhone.setVisibility(View.GONE);
        mLayUserDetails.setVisibility(View.VISIBLE);
        ((EditText)findViewById(R.id.etUserFullName)).setText(ud.getFullName());
        ((EditText)findViewById(R.id.etUserPhoneNumber)).setText(ud.getPhoneNumber());
        ((EditText)findViewById(R.id.etUserAddress)).setText(ud.getPostalAddress());
        ((EditText)findViewById(R.id.etUserNumMembers)).setText(String.valueOf(ud.getNumOfMembers()));
        ((EditText)findViewById(R.id.etUserEmergContactName)).setText(ud.getEmergencyContactName());
        ((EditText)findViewById(R.id.etUserEmergContactNumber)).setText(ud.getEmergencyContactNumber());
    }    
    
    
    /**
     * Shown after the disclaimer is accepted.
     */
    private void showVerifyPhoneScreen() {
        mLayUserWelcome.setVisibility(View.GONE);
        mLayUserVerifyPhone.setVisibility(View.VISIBLE);
        mLayUserDetails.setVisibility(View.GONE);
    }

    
    // Uses a fixed phone number and marks it as verified
    private void showNoSimScreen() {
		((EditText)findViewById(R.id.etUserVerifyPhone)).setText(Constants.HARDCODED_SIM_NUMBER);
        mLayUserWelcome.setVisibility(View.GONE);
        mLayUserVerifyPhone.setVisibility(View.VISIBLE);
        mLayUserDetails.setVisibility(View.GONE);
		// Storing the fixed number as verified makes a later setupUI take the verified branch; the
		// fetch then loads any record saved under it.
		mUC.setVerifiedPhoneNum(Constants.HARDCODED_SIM_NUMBER);
		mUC.setPhoneNumVerified(true);
		processGetUserDetails();
    }
    
    
    /**
     * Checks fields in order and stops at the first failure with a toast, returning null. Most
     * fields only need to be non-empty. The emergency number must be exactly 10 characters before
     * trimming: "9876543210" passes, a 9-digit number fails, and " 9876543210" (11 characters)
     * fails even though trimming would leave 10.
     */
    private UserData verifyUserDetails() {
        UserData ud = null;
        EditText etUserFullName = ((EditText) findViewById(R.id.etUserFullName));
        EditText etUserPhoneNumber = ((EditText) findViewById(R.id.etUserPhoneNumber));
        EditText etUserAddress = ((EditText) findViewById(R.id.etUserAddress));
        EditText etUserNumMembers = ((EditText) findViewById(R.id.etUserNumMembers));
        EditText etUserEmergContactName = ((EditText) findViewById(R.id.etUserEmergContactName));
        EditText etUserEmergContactNumber = ((EditText) findViewById(R.id.etUserEmergContactNumber));
        
        if (etUserFullName.getText().toString().length() < 1) {
            Print.showUserToastE(getApplicationContext(), "Please enter valid name");
        } 
        
        else if (etUserPhoneNumber.getText().toString().length() < 1) {
            Print.showUserToastE(getApplicationContext(), "Please enter valid phone number");
        } 
        
        else if (etUserAddress.getText().toString().length() < 1) {
            Print.showUserToastE(getApplicationContext(), "Please enter valid address");
        } 
        
        else if (etUserNumMembers.getText().toString().length() < 1) {
            Print.showUserToastE(getApplicationContext(), "Please enter valid number of members");
        } 
                
        else if (etUserEmergContactName.getText().toString().length() < 1) {
            Print.showUserToastE(getApplicationContext(), "Please enter valid emergency contact name");
        } 
        
        else if (etUserEmergContactNumber.getText().toString().length() != 10) {
            Print.showUserToastE(getApplicationContext(), "Please enter valid emergency contact number");
        } 
        
        else {
            ud = new UserData();
            // Line breaks become spaces before trimming, so a two-line "12 Main St" / "Town" is
            // stored as "12 Main St Town".
            ud.setFullName(etUserFullName.getText().toString().replaceAll("(\\r|\\n)", " ").trim());
            ud.setPhoneNumber(etUserPhoneNumber.getText().toString().replaceAll("(\\r|\\n)", " ").trim());
            ud.setPostalAddress(etUserAddress.getText().toString().replaceAll("(\\r|\\n)", " ").trim());
            ud.setEmergencyContactName(etUserEmergContactName.getText().toString().replaceAll("(\\r|\\n)", " ").trim());
            ud.setEmergencyContactNumber(etUserEmergContactNumber.getText().toString().replaceAll("(\\r|\\n)", " ").trim());
            // Only non-emptiness was checked, so text that is not an integer makes parseInt throw
            // NumberFormatException.
            ud.setNumOfMembers(Integer.parseInt(etUserNumMembers.getText().toString().replaceAll("(\\r|\\n)", " ").trim()));
            // The device's ANDROID_ID is stored with the record, and cbGetUserData compares it
            // against this device when the record is fetched again.
            ud.setAndroidId(Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            // Set to the current time on every submit, updates included.
            ud.setYatraStartTime(System.currentTimeMillis());
            ud.setGcmRegId("1234");
        }
        
        return ud;
    }

    
    /**
     * Local overridden callbacks.
     * These are called by engine to notify a change in properties
     * of pinaka.common objects like SMS, etc
     */
    @Override
    public void cbGetUserData(final UserData ud, final int result) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Result 0 is success. A record is accepted when it exists and its ANDROID_ID is
                // unset or matches this device; the full form is then prefilled. Any other
                // non-zero result shows an error in the progress dialog.
                if (result == 0) {  //Success
                    closeProgressDialog();
                    if (ud != null && 
                            (ud.getAndroidId() == null || 
                            ud.getAndroidId().equals(Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID)))) {
                        showUserDetailScreen(ud);
                    } else {
                        // Either user data was not found or it was found but it doesn't match the android ID
                        // So we must have fake/spoof IDs
                        if (ud != null) {
                            ((Button) mActivity.findViewById(R.id.btnUserSubmit)).setText("Update");                        
                        }
                        // Only the phone number is prefilled here. If a record exists the label is
                        // already "Update", so submitting overwrites that record instead of
                        // creating a new one.
                        showUserDetailScreen();
                    }
                    
                } else {
                    showProgressDialogError("Please try later");
                }
            }
        });
    }
    

    @Override
    public void cbSaveUserData(final int result) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // On success the user screen opens and this activity finishes, so Back does not
                // return to login.
                if (result == 0) {  //Success
                    mActivity.startActivity(new Intent(mActivity, ActivityUserMain.class));
                    closeProgressDialog();
                    mActivity.finish();
                }
                else {
                    showProgressDialogError("Please try later");
                }
            }
        });
    }
    
    @Override
    public void cbLoginAdmin(final int result) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Same pattern as cbSaveUserData, but opening the admin screen; a non-zero result
                // reports a failed key.
                if (result == 0) {  //Success
                    mActivity.startActivity(new Intent(mActivity, ActivityAdminMain.class));
                    closeProgressDialog();
                    mActivity.finish();
                    
                } else {  //Failure
                    showProgressDialogError("Key validation failed");
                }
            }
        });
    }
    
    
	//The listener for dialog agree disagree
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

		// Agree moves on to phone verification. Disagree only dismisses the dialog, so the welcome
		// panel stays visible.
		@Override
		public void onClick(DialogInterface dialog, int which) {

			switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				Print.d("dialogClickListener YES");
				showVerifyPhoneScreen();
			break;

			case DialogInterface.BUTTON_NEGATIVE:
				Print.d("dialogClickListener NO");
				//No button clicked
                dialog.dismiss();
			break;
			}
		}
	};
		
    
    
	protected void showDisclaimerDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Disclaimer");
		// Back and outside touches cannot dismiss it, so the user must choose Agree or Disagree.
		alertDialogBuilder.setCancelable(false);

		alertDialogBuilder
		.setMessage("Please use emergency services provided by this app only in the event of a natural disaster."
				+ "\n\nAny wrong request regarding Evacuation, Medical or Food emergency is liable for persecution. "
				+ "Repeated wrong requests would de-activate your application's safety services.");

		alertDialogBuilder.setPositiveButton("Agree",dialogClickListener);
		alertDialogBuilder.setNegativeButton("Disagree",dialogClickListener);

		alertDialogBuilder.show();
	}
	
	
}
