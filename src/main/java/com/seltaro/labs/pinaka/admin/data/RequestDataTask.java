/*
 * Pulls request records (food, evacuation, medical) from a cloud endpoint into the local database
 * on a background thread. getInstance builds the singleton and its endpoint client once. Each sync
 * call starts a new task that takes the last-synced marker from DBHandler, sends it with the key,
 * and hands any returned items to DBHandler. Any exception is caught, logged to ErrorDataTask and
 * the log, and goes no further.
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
import com.seltaro.labs.pinaka.data.requestdataendpoint.Requestdataendpoint;
import com.seltaro.labs.pinaka.data.requestdataendpoint.model.CollectionResponseRequestData;
import com.seltaro.labs.pinaka.user.data.ErrorDataTask;

public class RequestDataTask {

    // Secret Key to use on Cloud (SKR)
    private static final String KY_SKR = "YOUR_REQUEST_SYNC_KEY";
    private static RequestDataTask mInstance = null;
    private Requestdataendpoint mEP = null;

    /**
     * The endpoint client is set up only on first creation of the singleton.
     */
    public static RequestDataTask getInstance(){
        if(mInstance == null) {
            mInstance = new RequestDataTask();

            // Setup RequestData Endpoint
            Requestdataendpoint.Builder rdEndpointBuilder =
                    new Requestdataendpoint.Builder(AndroidHttp.newCompatibleTransport(), new JacksonFactory(), new HttpRequestInitializer() {
                        @Override
                        public void initialize(HttpRequest httpRequest) {
                        }
                    });
            mInstance.mEP = CloudEndpointUtils.updateBuilder(rdEndpointBuilder).build();
        }
        return mInstance;
    }

    /**
     * An AsyncTask can execute only once, so each sync uses a fresh one. The context is passed to
     * the constructor, not to execute.
     */
    public void sync(Context context) {
        SyncTask task = new SyncTask(context);
        task.execute();
    }

    private RequestDataTask() {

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
                Print.d("last Synced RD = " + dbh.lastSyncedRD());
                CollectionResponseRequestData list =
                        mEP.sync(KY_SKR, dbh.lastSyncedRD()).execute();
                // A missing response or item list is treated as already in sync.
                if(list != null && list.getItems() != null) {
                    dbh.processServerSyncRD(list.getItems());
                } else{
                    Print.d("In sync with Server");
                }
            } catch (Exception e) {
                ErrorDataTask.log("RequestData::sync - " + e.getLocalizedMessage());
                Print.e("RequestData::sync - Error " + e.getLocalizedMessage());
            }
            // The task returns 0 whether or not the sync worked, so a failure shows only in the
            // logs.
            return 0L;
        }
    }
}
