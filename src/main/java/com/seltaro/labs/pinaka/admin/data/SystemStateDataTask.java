/*
 * Writes the disaster mode to the cloud's system state record on a background thread. getInstance
 * builds the singleton and its endpoint client once. Each set call starts a task that sends a
 * record with serial 1 holding the given mode. UserDataTask reads that same record back with
 * get(1L). Errors are logged, not returned.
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
import com.seltaro.labs.pinaka.user.data.ErrorDataTask;

public class SystemStateDataTask {

    private static SystemStateDataTask mInstance = null;
    private Systemstatedataendpoint mSEP = null;

    public static SystemStateDataTask getInstance(){
        if(mInstance == null) {
            mInstance = new SystemStateDataTask();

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
     * The mode is captured in the constructor, so no context is needed. A new task is used per
     * call because an AsyncTask runs only once.
     */
    public void set(int mode) {
        SetTask task = new SetTask(mode);
        task.execute();
    }

    private SystemStateDataTask() {

    }

    private class SetTask extends AsyncTask<Context, Integer, Long> {
        int mMode;
        public SetTask(int mode) {
            mMode = mode;
        }

        @Override
        protected Long doInBackground(Context... params) {
            Print.d("SetTask");
            try {
                // Set Server State Data
                SystemStateData sd = new SystemStateData();
                // The serial is fixed at 1, so every call overwrites the single record that
                // UserDataTask reads back.
                sd.setSerial(1L);
                sd.setDisasterMode(mMode);
                mSEP.set(sd).execute();
            } catch (Exception e) {
                ErrorDataTask.log("SystemStateData::set - " + e.getLocalizedMessage());
                Print.e("SystemStateData::set - Error " + e.getMessage());
            }
            return 0L;
        }
    }
}
