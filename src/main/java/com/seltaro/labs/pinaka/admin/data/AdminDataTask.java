/*
 * Sends admin login and key-generation requests to a cloud endpoint on background threads. A
 * lazily created singleton builds one endpoint client, which both task classes share, and every
 * request carries the same key. Login reports its outcome to the calling screen through a callback
 * with 0 or 1, while key generation only logs failures. Callers get the instance first, then call
 * login or generateKeys, each of which starts a new task.
 */
package com.seltaro.labs.pinaka.admin.data;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.seltaro.labs.pinaka.common.CloudEndpointUtils;
import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.common.UserConfig;
import com.seltaro.labs.pinaka.data.admindataendpoint.Admindataendpoint;
import com.seltaro.labs.pinaka.data.admindataendpoint.model.AdminData;
import com.seltaro.labs.pinaka.user.data.ErrorDataTask;
import com.seltaro.labs.pinaka.user.engine.EngineBase;

public class AdminDataTask {
    // Key passed with every admin endpoint call
    private static final String KY_SKR = "YOUR_ADMIN_ENDPOINT_KEY";

    Admindataendpoint mEP = null;

    private static AdminDataTask mInstance=null;

    private AdminDataTask() {
    }

    public static AdminDataTask getInstance() {
        // The client is built only on the first call, and later calls return the same instance and
        // client.
        if(mInstance == null) {
            mInstance = new AdminDataTask();
            Admindataendpoint.Builder adEndpointBuilder = new Admindataendpoint.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new JacksonFactory(),
                    new HttpRequestInitializer() {
                        @Override
                        public void initialize(HttpRequest httpRequest) {
                        }
                    });
            // The builder passes through CloudEndpointUtils.updateBuilder before build, so
            // whatever that applies becomes part of the shared client.
            mInstance.mEP = CloudEndpointUtils.updateBuilder(adEndpointBuilder).build();
        }
        return mInstance;
    }

    public void generateKeys() {
        new GenerateKeyTask().execute();
    }

    public void login(Activity activity, AdminData data) {
        // A fresh task is made per call because an AsyncTask instance can be executed only once.
        new LoginTask(activity, data).execute();
    }

    private class LoginTask extends AsyncTask<Context, Integer, Long> {
        EngineBase mActivity = null;
        AdminData mData = null;

        public LoginTask(Activity activity, AdminData data) {
            // The cast requires the activity to be an EngineBase, and any other activity throws
            // ClassCastException here on the caller's thread.
            mActivity = (EngineBase)activity;
            mData = data;
        }


        @Override
        protected Long doInBackground(Context... params) {
            Print.d("LoginTask");
            try {
                Admindataendpoint.Login q = mEP.login(KY_SKR, mData);
                q.execute();
                // Runs on the worker thread; 0 means success. The admin login state is set only
                // after a successful call, after this callback.
                mActivity.cbLoginAdmin(0);
                UserConfig.getInstanceUnSafe().setLoginState(Constants.LOGGED_IN_ADMIN);
            } catch (Exception ex) {
                ErrorDataTask.log("AdminData::login - " + ex.getLocalizedMessage());
                Print.e("AdminData::login - Error " + ex.getLocalizedMessage());
                mActivity.cbLoginAdmin(1);
            }


            // The return value is fixed and no onPostExecute is defined, so results reach the
            // caller only through the callback.
            return 0L;
        }
    }

    private class GenerateKeyTask extends AsyncTask<Context, Integer, Long> {
        public GenerateKeyTask() {
        }

        @Override
        protected Long doInBackground(Context... params) {
            try {
                Admindataendpoint.GenerateKeys q =
                        mEP.generateKeys(KY_SKR);
                q.execute();
            } catch (Exception ex) {
                ErrorDataTask.log("AdminData::generateKeys - " + ex.getLocalizedMessage());
                Print.e("AdminData::generateKeys - Error " + ex.getLocalizedMessage());
            }

            return 0L;
        }
    }
}
