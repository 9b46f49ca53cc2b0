package com.obsaro.mobile.dashboard.client.api.remote;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.remote.RunActionRequest;

/**
 * Runs a script on the specified deviceId
 */
public class ApiRunScriptTask extends AsyncTask<Void, Void, Boolean> {

     /**
      * Only error reaches the callback. Null means runScriptOnDevice returned without throwing an
      * ApiException.
      */
     private ApiException error;
     private IApiRunScriptResponse callback;
     private Integer deviceId;
     private RunActionRequest runActionRequest;

    /**
     * Task constructor
     *
     * @param deviceId
     * @param runActionRequest
     * @param callback
     */
    public ApiRunScriptTask(Integer deviceId, RunActionRequest runActionRequest, IApiRunScriptResponse callback)
    {
        this.deviceId = deviceId;
        this.runActionRequest = runActionRequest;
        this.callback = callback;
    }


    @Override
    protected Boolean doInBackground(Void... params) {

        // Return true if response is valid
        // call the api using our api manager instance
        try {
            // always make a network call with a try/catch block
            ApiManager.getInstance().runScriptOnDevice(deviceId, runActionRequest);
            return true;
        } catch (ApiException ex) {
            error = ex;
            // The exception is stored for the callback and also passed to validateError. Other
            // exception types are not caught.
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
        callback.onApiRunScriptResponse(error);

    }

    @Override
    protected void onCancelled() {
        // Task signals the result is unneeded to the callback container
        callback.onApiRunScriptCancelled();
    }

}
