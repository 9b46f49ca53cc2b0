package com.obsaro.mobile.dashboard.client.api.remote;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.remote.NodeScriptingOptions;

/**
 * Gets script options for the specified deviceId
 */
public class ApiScriptingOptionsTask extends AsyncTask<Void, Void, Boolean> {

     /**
      * On success error stays null; on failure response stays null. Both are passed to
      * onApiScriptionOptionsResponse unchanged.
      */
     private ApiException error;
     private NodeScriptingOptions response;
     private IApiScriptingOptionsResponse callback;
     private Integer deviceId;

    /**
     * Task constructor
     *
     * @param deviceId
     * @param callback
     */
    public ApiScriptingOptionsTask(Integer deviceId, IApiScriptingOptionsResponse callback)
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
            response = ApiManager.getInstance().requestScriptingOptions(deviceId);

            return true;
        } catch (ApiException ex) {
            error = ex;
            // Kept for the callback and also passed to validateError. Only ApiException is caught.
            ApiManager.getInstance().validateError(error);
            return false;
        }
    }

    /**
     * Runs on the main thread, and not at all if the task was cancelled. Callers check error, not
     * the success flag.
     */
    @Override
    protected void onPostExecute(Boolean success) {

        // Task signals completion to the callback container
        callback.onApiScriptionOptionsResponse(response, error);

    }

    @Override
    protected void onCancelled() {
        // Task signals the result is unneeded to the callback container
        callback.onApiScriptingOptionsCancelled();
    }

}
