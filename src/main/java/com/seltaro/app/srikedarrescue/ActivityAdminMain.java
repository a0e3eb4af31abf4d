/*
 * Admin home screen built on the engine's admin base. onCreate loads the layout, records the
 * activity and calls the inherited setupUI. The options menu's first item shows the stored
 * auto-reply mode as a title and icon. Selecting an item either syncs with the server, toggles
 * auto-reply or passes the item to the base class.
 */
package com.seltaro.app.srikedarrescue;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.seltaro.labs.pinaka.admin.engine.EngineAdminMain;
import com.seltaro.labs.pinaka.common.UserConfig;

public class ActivityAdminMain extends EngineAdminMain {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_main);
        
        mActivity = this;
        setupUI();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_admin_main, menu);
        mMenu = menu;
        
        UserConfig uc = UserConfig.getInstance(getApplicationContext());
        // A missing auto-reply entry is first stored as true, so on a fresh install the check
        // below sees the mode as on and the first item reads "Disaster Mode OFF".
        if (!uc.autoReplyEntryExists()){
            uc.setAutoReplyMode(true);
        }
        
        if (!uc.getAutoReplyMode()){
            menu.getItem(0).setTitle("Disaster Mode ON");
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ab_disaster_on_48));
            
        } else {
            menu.getItem(0).setTitle("Disaster Mode OFF");            
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ab_disaster_off_48));
            
        }
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        boolean result = true;
        int id = item.getItemId();
        
        if (id == R.id.action_sync) {
            syncWithServer();
            
        }
        else if (id == R.id.action_auto_reply) {
            toggleAutoReply();
        }
        else {
            // Items other than sync and auto-reply are handled by the base class, and its return
            // value is passed on.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
