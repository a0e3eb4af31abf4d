/*
 * Pulls location records from a cloud endpoint into the local database, off the main thread.
 * getInstance builds the singleton and its endpoint client once. Each sync call starts a new
 * background task that reads the last-synced marker from DBHandler, sends it with the key to the
 * endpoint, and passes any returned items back to DBHandler to store. Failures are logged to
 * ErrorDataTask and the log rather than rethrown.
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
import com.seltaro.labs.pinaka.data.locationdataendpoint.Locationdataendpoint;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.CollectionResponseLocationData;
import com.seltaro.labs.pinaka.user.data.ErrorDataTask;

public class LocationDataTask {

    // Secret Key to use on Cloud (SKR)
    private static final String KY_SKR = "YOUR_LOCATION_SYNC_KEY";
    private static LocationDataTask mInstance = null;
    private Locationdataendpoint mEP = null;

    /**
     * The endpoint client is built only when the singleton is first created, and later calls reuse
     * it.
     */
    public static LocationDataTask getInstance(){
        if(mInstance == null) {
            mInstance = new LocationDataTask();

            // Setup LocationData Endpoint
            Locationdataendpoint.Builder ldEndpointBuilder =
                    new Locationdataendpoint.Builder(AndroidHttp.newCompatibleTransport(), new JacksonFactory(), new HttpRequestInitializer() {
                        @Override
                        public void initialize(HttpRequest httpRequest) {
                        }
                    });
            mInstance.mEP = CloudEndpointUtils.updateBuilder(ldEndpointBuilder).build();
        }
        return mInstance;
    }

    /**
     * A new task is made on every call because an AsyncTask instance can run only once. The
     * context goes through the constructor, so execute takes no arguments.
     */
    public void sync(Context context) {
        SyncTask task = new SyncTask(context);
        task.execute();
    }

    private LocationDataTask() {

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
                Print.d("last Synced LD = " + dbh.lastSyncedLD());
                // What the server returns depends on the lastSyncedLD marker sent here.
                CollectionResponseLocationData list =
                        mEP.sync(KY_SKR, dbh.lastSyncedLD()).execute();
                // A null response or a null item list both mean there is nothing new, and the
                // database is left untouched.
                if(list != null && list.getItems() != null) {
                    dbh.processServerSyncLD(list.getItems());
                } else{
                    Print.d("In sync with Server");
                }
            } catch (Exception e) {
                ErrorDataTask.log("LocationData::sync - " + e.getLocalizedMessage());
                Print.e("LocationData::sync - Error " + e.getMessage());
            }
            // The result is always 0, so callers get no signal of whether the sync succeeded.
            return 0L;
        }
    }
}
