/*
 * Sends a log line to the error data endpoint as a fire-and-forget background task. log builds the
 * endpoint client on its first call, wraps the text in an ErrorData and starts a CreateTask. The
 * task prefixes the current time and the verified phone number before making the create call.
 * Nothing is returned to the caller, and a failed send is only printed.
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
import com.seltaro.labs.pinaka.common.UserConfig;
import com.seltaro.labs.pinaka.data.errordataendpoint.Errordataendpoint;
import com.seltaro.labs.pinaka.data.errordataendpoint.model.ErrorData;

public class ErrorDataTask {
    /**
     * Shared by all tasks; stays null until the first log call builds it.
     */
    static Errordataendpoint mEP = null;

    public static void log(String aLog) {
        if (mEP == null) {
            Errordataendpoint.Builder edEndpointBuilder = new Errordataendpoint.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new JacksonFactory(),
                    new HttpRequestInitializer() {
                        public void initialize(HttpRequest request) {
                        }
                    });
            mEP = CloudEndpointUtils.updateBuilder(edEndpointBuilder).build();
        }
        ErrorData data = new ErrorData();
        data.setLog(aLog);
        new CreateTask(data).execute();
    }

    /**
     * Static because it only needs the static endpoint.
     */
    private static class CreateTask extends AsyncTask<Context, Integer, Long> {
        ErrorData mData = null;

        public CreateTask(ErrorData aData) {
            mData = aData;
        }

        @Override
        protected Long doInBackground(Context... params) {
            Print.d("CreateTask");
            Print.d(mData);
            try {
                // Prefix the log with time and phone number before creating
                String lLog = String.valueOf(System.currentTimeMillis()) + " | "
                        + UserConfig.getInstanceUnSafe().getVerifiedPhoneNum() + " | "
                        + mData.getLog();
                // Example: a log "boom" is sent as "<current ms> | <phone> | boom".
                mData.setLog(lLog);
                mEP.create(mData).execute();
            } catch (Exception e) {
                // A failure here is printed but not passed back through log, so error reporting
                // never feeds itself.
                Print.e("ErrorData::create - Error " + e.getLocalizedMessage());
            }
            return 0l;
        }
    }

    private ErrorDataTask() {}
}
