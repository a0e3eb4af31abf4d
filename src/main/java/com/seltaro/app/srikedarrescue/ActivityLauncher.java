package com.seltaro.app.srikedarrescue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.UserConfig;

/***
 * This is a simple launcher activity which decides whether to show the login
 * screen, user or admin screen
 */
public class ActivityLauncher extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        
        // Check for previous user role on the device
        UserConfig.getInstance(getApplicationContext());
        int state = UserConfig.getInstance(getApplicationContext()).getLoginState();
        // A stored user login opens the user screen and an admin login the admin screen. Any other
        // value, including a device with no prior login, goes to login.
        switch (state) {
            case Constants.LOGGED_IN_USER: {  // User
                startActivity(new Intent(this, ActivityUserMain.class));
                break;
            }
            case Constants.LOGGED_IN_ADMIN: {  // Admin
                startActivity(new Intent(this, ActivityAdminMain.class));
                break;
            }
            default: {
                startActivity(new Intent(this, ActivityLogin.class));
                break;
            }
        }

        // Finished so that Back never returns to this screen, which has no layout.
        finish();
    }
}
