/*
 * Pulls user records and the server's disaster mode into the local database on a background
 * thread. getInstance builds two endpoint clients once: one for user data and one for system
 * state. Each sync starts a task that sends the last-synced marker from DBHandler and stores any
 * returned users. It then reads system state record 1 and passes its disaster mode to DBHandler.
 * Both steps share one try, so an error in either is only logged.
 */
package com.seltaro.labs.pinaka.admin.data;

import android.content.Context;
import android.os.AsyncTask;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.seltaro.labs.pinaka.common.CloudEndpointUtils;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.data.systemstatedataendpoint.Systemstatedataendpoint;
import com.seltaro.labs.pinaka.data.systemstatedataendpoint.model.SystemStateData;
import com.seltaro.labs.pinaka.data.userdataendpoint.Userdataendpoint;
import com.seltaro.labs.pinaka.data.userdataendpoint.model.CollectionResponseUserData;
import com.seltaro.labs.pinaka.user.data.ErrorDataTask;

public class UserDataTask {

    // Secret Key to use on Cloud (SKR)
    private static final String KY_SKR = "YOUR_USER_SYNC_KEY";
    private static UserDataTask mInstance = null;
    private Userdataendpoint mEP = null;
    private Systemstatedataendpoint mSEP = null;

    /**
     * Both endpoint clients are created together, only on the singleton's first creation.
     */
    public static UserDataTask getInstance(){
        if(mInstance == null) {
            mInstance = new UserDataTask();

            // Setup UserData Endpoint
            Userdataendpoint.Builder udEndpointBuilder =
                    new Userdataendpoint.Builder(AndroidHttp.newCompatibleTransport(), new JacksonFactory(), new HttpRequestInitializer() {
                        @Override
                        public void initialize(HttpRequest httpRequest) {
                        }
                    });
            mInstance.mEP = CloudEndpointUtils.updateBuilder(udEndpointBuilder).build();

            // Setup SystemStateData Endpoint
            Systemstatedataendpoint.Builder ssdEndpointBuilder =
                    new Systemstatedataendpoint.Builder(AndroidHttp.newCompatibleTransport(), new JacksonFactory(), new HttpRequestInitializer() {
                        @Override
                        public void initialize(HttpRequest httpRequest) {
                        }
                    });
            mInstance.mSEP = CloudEndpointUtils.updateBuilder(ssdEndpointBuilder).build();
        }
        return mInstance;
    }

    /**
     * A new task is made per call because an AsyncTask instance runs only once.
     */
    public void sync(Context context) {
        SyncTask task = new SyncTask(context);
        task.execute();
    }

    private UserDataTask() {

    }

    private class SyncTask extends AsyncTask<Context, Integer, Long> {

        Context mContext = null;

        public SyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected Long doInBackground(Context... params) {
            Print.d("SyncTask");
            DBHandler dbh = DBHandler.getInstance(mContext);
            try{
                Print.d("last Synced UD = " + dbh.lastSyncedUD());
                CollectionResponseUserData list =
                        mEP.sync(KY_SKR, dbh.lastSyncedUD()).execute();
                // Null results mean nothing new, but the system state read below still runs.
                if(list != null && list.getItems() != null) {
                    dbh.processServerSyncUD(list.getItems());
                } else{
                    Print.d("In sync with Server");
                }
                // Get Server State Data
                SystemStateData sd = mSEP.get(1L).execute();
                // A null response would throw here, and that would be caught and logged as a user
                // sync error.
                dbh.processServerSyncSSD(sd.getDisasterMode());

            } catch (Exception e) {
                ErrorDataTask.log("UserData::sync - " + e.getLocalizedMessage());
                Print.e("UserData::sync - Error " + e.getLocalizedMessage());
            }
            // The task always returns 0, so success is visible only through the log output.
            return 0L;
        }
    }
}
