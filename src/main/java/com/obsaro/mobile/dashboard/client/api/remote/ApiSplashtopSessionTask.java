package com.obsaro.mobile.dashboard.client.api.remote;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.remote.URLResponse;

/**
 * Gets a splashtop session URL for the specified deviceId
 */
public class ApiSplashtopSessionTask extends AsyncTask<Void, Void, Boolean> {

     /**
      * On success error stays null; on failure response stays null. Both go to the callback as
      * they are.
      */
     private ApiException error;
     private URLResponse response;
     private IApiSplashtopSessionResponse callback;
     private Integer deviceId;
     private String mode;

    /**
     * Task constructor
     *
     * @param deviceId
     * @param mode
     * @param callback
     */
    public ApiSplashtopSessionTask(Integer deviceId, String mode, IApiSplashtopSessionResponse callback)
    {
        this.deviceId = deviceId;
        this.mode = mode;
        this.callback = callback;
    }


    @Override
    protected Boolean doInBackground(Void... params) {

        // Return true if response is valid
        // call the api using our api manager instance
        try {
            // always make a network call with a try/catch block
            response = ApiManager.getInstance().requestRemoteSplashSession(deviceId, mode);
            return true;
        } catch (ApiException ex) {
            error = ex;
            // The exception is stored for the callback and also passed to validateError. Other
            // exception types are not caught here.
            ApiManager.getInstance().validateError(error);
            return false;
        }
    }

    /**
     * Runs on the main thread only if the task was not cancelled. The success flag is not read;
     * callers check error.
     */
    @Override
    protected void onPostExecute(Boolean success) {

        // Task signals completion to the callback container
        callback.onApiSplashtopSessionResponse(response, error);

    }

    @Override
    protected void onCancelled() {
        // Task signals the result is unneeded to the callback container
        callback.onApiSplashtopSessionCancelled();
    }

}
