package com.seltaro.app.srikedarrescue;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.seltaro.labs.pinaka.user.engine.EngineUserMain;

/**
 * User home screen: the map, and an SOS item in the action bar that asks which help to send for.
 */
public class ActivityUserMain extends EngineUserMain {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_main);

        mActivity = this;
        setupUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_user_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sos) {
            showEmergencyDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
