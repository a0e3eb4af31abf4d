package com.seltaro.app.srikedarrescue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
        // A stored state of 2 opens the user screen and 4 opens the admin screen. Any other value,
        // including a device with no prior login, goes to login.
        switch (state) {
            case 2: {  // User
                startActivity(new Intent(this, ActivityUserMain.class));
                break;
            }
            case 4: {  // Admin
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
