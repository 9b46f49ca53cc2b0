package com.obsaro.mobile.dashboard.client.api.remote;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.remote.URLResponse;

/**
 * Gets a ninjaConnect session URL for the specified deviceId
 */
public class ApiNinjaConnectSessionTask extends AsyncTask<Void, Void, Boolean> {

     /**
      * On success error stays null; on failure response stays null. Both are handed to the
      * callback as they are.
      */
     private ApiException error;
     private URLResponse response;
     private IApiNinjaConnectSessionResponse callback;
     private Integer deviceId;

    /**
     * Task constructor
     *
     * @param deviceId
     * @param callback
     */
    public ApiNinjaConnectSessionTask(Integer deviceId, IApiNinjaConnectSessionResponse callback)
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
            response = ApiManager.getInstance().requestRemoteNinjaConnectSession(deviceId);
            return true;
        } catch (ApiException ex) {
            error = ex;
            // Kept for the callback and also passed to validateError. Only ApiException is caught.
            ApiManager.getInstance().validateError(error);
            return false;
        }
    }

    /**
     * Runs on the main thread and is skipped if the task was cancelled. The success flag is not
     * read, so callers must check error.
     */
    @Override
    protected void onPostExecute(Boolean success) {

        // Task signals completion to the callback container
        callback.onApiNinjaConnectSessionResponse(response, error);

    }

    @Override
    protected void onCancelled() {
        // Task signals the result is unneeded to the callback container
        callback.onApiNinjaConnectSessionCancelled();
    }

}
