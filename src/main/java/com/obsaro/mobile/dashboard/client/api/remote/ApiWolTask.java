package com.obsaro.mobile.dashboard.client.api.remote;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;

/**
 * Sends a Wake On Lan signal to the specified deviceId
 */
public class ApiWolTask extends AsyncTask<Void, Void, Boolean> {

     /**
      * Only error reaches the callback. Null means wakeOnLanDevice returned without throwing.
      */
     private ApiException error;
     private IApiWolResponse callback;
     private Integer deviceId;

    /**
     * Task constructor
     *
     * @param deviceId
     * @param callback
     */
    public ApiWolTask(Integer deviceId, IApiWolResponse callback)
    {
        this.deviceId = deviceId;
        this.callback = callback;
    }


    @Override
    protected Boolean doInBackground(Void... params) {

        // Return true if response is valid
        // call the api using our api manager instance
        try {
            // always make a network call with a try/catch block
            ApiManager.getInstance().wakeOnLanDevice(deviceId);
            return true;
        } catch (ApiException ex) {
            error = ex;
            // Stored for the callback and also passed to validateError. Other exception types are
            // not caught.
            ApiManager.getInstance().validateError(error);
            return false;
        }
    }

    /**
     * Runs on the main thread and is skipped if the task was cancelled. The success flag is not
     * passed on.
     */
    @Override
    protected void onPostExecute(Boolean success) {

        // Task signals completion to the callback container
        callback.onApiWolResponse(error);

    }

    @Override
    protected void onCancelled() {
        // Task signals the result is unneeded to the callback container
        callback.onApiWolCancelled();
    }

}
