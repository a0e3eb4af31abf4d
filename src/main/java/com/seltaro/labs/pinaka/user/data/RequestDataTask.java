/*
 * Sends request records to the request endpoint without blocking the caller. getInstance builds
 * the endpoint client once and keeps it in the singleton. set and update each start a new
 * background task that calls the endpoint's set or update method, with KY_SKR as the first
 * argument. Errors go to ErrorDataTask and are printed, with no retry and no result passed back.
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
import com.seltaro.labs.pinaka.data.requestdataendpoint.Requestdataendpoint;
import com.seltaro.labs.pinaka.data.requestdataendpoint.model.RequestData;

public class RequestDataTask {
    /**
     * Built only in getInstance, so the tasks work only on the instance obtained from there.
     */
    private Requestdataendpoint mEP = null;
    private static RequestDataTask mInstance = null;

    /**
     * Passed unchanged as the first argument of every set and update call.
     */
    private static final String KY_SKR = "YOUR_REQUEST_ENDPOINT_KEY";

    public static RequestDataTask getInstance() {
        if (mInstance == null) {
            mInstance = new RequestDataTask();

            Requestdataendpoint.Builder rdEndpointBuilder = new Requestdataendpoint.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new JacksonFactory(),
                    new HttpRequestInitializer() {
                        public void initialize(HttpRequest request) {
                        }
                    });
            mInstance.mEP = CloudEndpointUtils.updateBuilder(rdEndpointBuilder).build();
        }
        return mInstance;
    }

    /**
     * Returns at once; the create call runs later on the task's background thread.
     */
    public void set(RequestData aRD) {
        new RequestDataTask.CreateTask(aRD).execute();
    }

    public void update(RequestData aRD) {
        new RequestDataTask.UpdateTask(aRD).execute();
    }

    /**
     * An inner class, not static, so it can reach the instance's mEP.
     */
    private class CreateTask extends AsyncTask<Context, Integer, Long> {
        RequestData mData = null;

        public CreateTask(RequestData aRD) {
            mData = aRD;
        }

        @Override
        protected Long doInBackground(Context... params) {
            Print.d("CreateTask");
            Print.d(mData);
            try {
                mEP.set(KY_SKR, mData).execute();
            } catch (Exception e) {
                ErrorDataTask.log("RequestData::create - " + e.getLocalizedMessage());
                Print.e("RequestData::create - Error " + e.getLocalizedMessage());
            }
            return 0l;
        }
    }

    /**
     * Same flow as CreateTask, calling the endpoint's update instead of set.
     */
    private class UpdateTask extends AsyncTask<Context, Integer, Long> {
        RequestData mData = null;

        public UpdateTask(RequestData aRD) {
            mData = aRD;
        }

        @Override
        protected Long doInBackground(Context... params) {
            Print.d("UpdateTask");
            Print.d(mData);
            try {
                mEP.update(KY_SKR, mData).execute();
            } catch (Exception e) {
                ErrorDataTask.log("RequestData::update - " + e.getLocalizedMessage());
                Print.e("RequestData::update - Error " + e.getLocalizedMessage());
            }
            return 0l;
        }
    }

    private RequestDataTask() {
    }
}
