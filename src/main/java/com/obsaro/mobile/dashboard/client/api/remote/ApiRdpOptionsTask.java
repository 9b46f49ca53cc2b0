package com.obsaro.mobile.dashboard.client.api.remote;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.remote.MobileRDPOptions;

/**
 * Gets the remote desktop options for the specified deviceId and mode
 */
public class ApiRdpOptionsTask extends AsyncTask<Void, Void, Boolean> {

     /**
      * Exactly one outcome is recorded: response on success, error on an ApiException. The other
      * field stays null.
      */
     private ApiException error;
     private MobileRDPOptions response;
     private IApiRdpOptionsResponse callback;
     private Integer deviceId;
     private String mode;

    /**
     * Task constructor
     *
     * @param deviceId
     * @param mode
     * @param callback
     */
    public ApiRdpOptionsTask(Integer deviceId, String mode, IApiRdpOptionsResponse callback)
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
            response = ApiManager.getInstance().requestRDPOptions(deviceId, mode);
            return true;
        } catch (ApiException ex) {
            error = ex;
            // The error is both stored for the callback and passed to validateError before the
            // task reports failure.
            ApiManager.getInstance().validateError(error);
            return false;
        }
    }

    /**
     * Runs on the main thread only when the task was not cancelled. The callback decides success
     * from error, not from the flag.
     */
    @Override
    protected void onPostExecute(Boolean success) {

        // Task signals completion to the callback container
        callback.onApiRdpOptionsResponse(response, error);

    }

    @Override
    protected void onCancelled() {
        // Task signals the result is unneeded to the callback container
        callback.onApiRdpOptionsCancelled();
    }

}
