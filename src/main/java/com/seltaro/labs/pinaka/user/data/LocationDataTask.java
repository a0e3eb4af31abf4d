/*
 * Sends location records to the location endpoint without blocking the caller. getInstance builds
 * the endpoint client once and keeps it in the singleton. set and update each start a new
 * background task that calls the endpoint's set or update method, with KY_SKR as the first
 * argument. Errors are reported through ErrorDataTask and printed, with no retry and no result
 * passed back.
 */
package com.seltaro.labs.pinaka.user.data;

import android.content.Context;
import android.os.AsyncTask;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.seltaro.labs.pinaka.common.CloudEndpointUtils;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.data.locationdataendpoint.Locationdataendpoint;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.LocationData;

public class LocationDataTask {
    /**
     * Built only in getInstance, so the tasks work only on the instance obtained from there.
     */
    private Locationdataendpoint mEP = null;
    private static LocationDataTask mInstance = null;

    /**
     * Passed unchanged as the first argument of every set and update call.
     */
    private static final String KY_SKR = "YOUR_LOCATION_ENDPOINT_KEY";

    public static LocationDataTask getInstance() {
        if (mInstance == null) {
            mInstance = new LocationDataTask();

            Locationdataendpoint.Builder ldEndpointBuilder = new Locationdataendpoint.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new JacksonFactory(),
                    new HttpRequestInitializer() {
                        public void initialize(HttpRequest request) {
                        }
                    });
            mInstance.mEP = CloudEndpointUtils.updateBuilder(ldEndpointBuilder).build();
        }
        return mInstance;
    }

    /**
     * Returns at once; the create call runs later on the task's background thread.
     */
    public void set(LocationData aLD) {
        new LocationDataTask.CreateTask(aLD).execute();
    }

    public void update(LocationData aLD) {
        new LocationDataTask.UpdateTask(aLD).execute();
    }

    /**
     * An inner class, not static, so it can reach the instance's mEP.
     */
    private class CreateTask extends AsyncTask<Context, Integer, Long> {
        LocationData mData = null;

        public CreateTask(LocationData aLD) {
            mData = aLD;
        }

        @Override
        protected Long doInBackground(Context... params) {
            Print.d("CreateTask");
            Print.d(mData);
            try {
                mEP.set(KY_SKR, mData).execute();
            } catch (Exception e) {
                ErrorDataTask.log("LocationDataTask::create - " + e.getLocalizedMessage());
                Print.e("LocationData::create - Error " + e.getLocalizedMessage());
            }
            return 0l;
        }
    }

    /**
     * Same flow as CreateTask, calling the endpoint's update instead of set.
     */
    private class UpdateTask extends AsyncTask<Context, Integer, Long> {
        LocationData mData = null;

        public UpdateTask(LocationData aLD) {
            mData = aLD;
        }

        @Override
        protected Long doInBackground(Context... params) {
            Print.d("UpdateTask");
            Print.d(mData);
            try {
                mEP.update(KY_SKR, mData).execute();
            } catch (Exception e) {
                ErrorDataTask.log("LocationData::update - " + e.getLocalizedMessage());
                Print.e("LocationData::update - Error " + e.getLocalizedMessage());
            }
            return 0l;
        }
    }

    private LocationDataTask() {
    }
}
