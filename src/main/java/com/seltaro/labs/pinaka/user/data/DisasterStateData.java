/*
 * Fetches the system state record with id 1 from the system state endpoint in a background task.
 * It reports that record's disaster mode to the activity's cbCheckDisasterState, passing the
 * caller's type back unchanged. The endpoint client is built once, on the first getInstance call,
 * and then reused. On any failure the callback gets 2 instead, and the error is sent through
 * ErrorDataTask and printed.
 */
package com.seltaro.labs.pinaka.user.data;

import android.app.Activity;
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
import com.seltaro.labs.pinaka.user.engine.EngineBaseFragmentActivity;

public class DisasterStateData {
    private static DisasterStateData mInstance = null;
    private Systemstatedataendpoint mSEP = null;

    public static DisasterStateData getInstance() {
        if (mInstance == null) {
            mInstance = new DisasterStateData();

            Systemstatedataendpoint.Builder ssdEndpointBuilder = new Systemstatedataendpoint.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new JacksonFactory(),
                    new HttpRequestInitializer() {
                        public void initialize(HttpRequest request) {
                        }
                    });
            mInstance.mSEP = CloudEndpointUtils.updateBuilder(ssdEndpointBuilder).build();
        }
        return mInstance;
    }

    /**
     * The activity must be an EngineBaseFragmentActivity; the cast is made when the task is
     * constructed, before anything runs.
     */
    public void get(Activity aActivity, int aType) {
        new GetTask(aActivity, aType).execute();
    }

    private class GetTask extends AsyncTask<Context, Integer, Long> {
        EngineBaseFragmentActivity mActivity = null;
        int mType = 0;

        public GetTask(Activity aActivity, int aType) {
            mType = aType;
            mActivity = (EngineBaseFragmentActivity) aActivity;
        }

        @Override
        protected Long doInBackground(Context... params) {
            Print.d("GetTask");
            try {
                SystemStateData lSSD = mSEP.get(1l).execute();
                // The callback is made from doInBackground, so it runs on the background thread,
                // not the UI thread.
                mActivity.cbCheckDisasterState(lSSD.getDisasterMode(), mType);
            } catch (Exception e) {
                // A failure still calls back, so the caller gets an answer in that case too.
                mActivity.cbCheckDisasterState(2, mType);
                ErrorDataTask.log("SystemStateData::get - " + e.getLocalizedMessage());
                Print.e("SystemStateData::get - Error " + e.getLocalizedMessage());
            }
            // The return value is not used; no onPostExecute is defined.
            return 0l;
        }
    }

    private DisasterStateData() {}
}
