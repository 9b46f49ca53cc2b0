package com.obsaro.mobile.dashboard.client.api.remote;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.remote.RDPInitTunnelBasicRequest;
import com.obsaro.mobile.dashboard.client.model.remote.URLResponse;

/**
 * Gets an RDP session URL for the specified deviceId
 */
public class ApiRdpSessionTask extends AsyncTask<Void, Void, Boolean> {

     /**
      * On success error stays null; on failure response stays null. The callback receives both
      * fields unchanged.
      */
     private ApiException error;
     private URLResponse response;
     private IApiRdpSessionResponse callback;
     private Integer deviceId;
     private String mode;
     /**
      * Passed to requestRemoteRDPSession together with deviceId and mode. This task does not read
      * it itself.
      */
     private RDPInitTunnelBasicRequest requestParams;

    /**
     * Task constructor
     *
     * @param deviceId
     * @param mode
     * @param requestParams
     * @param callback
     */
    public ApiRdpSessionTask(Integer deviceId, String mode, RDPInitTunnelBasicRequest requestParams, IApiRdpSessionResponse callback)
    {
        this.deviceId = deviceId;
        this.mode = mode;
        this.requestParams = requestParams;
        this.callback = callback;
    }


    @Override
    protected Boolean doInBackground(Void... params) {

        // Return true if response is valid
        // call the api using our api manager instance
        try {
            // always make a network call with a try/catch block
            response = ApiManager.getInstance().requestRemoteRDPSession(deviceId, mode, requestParams);
            return true;
        } catch (ApiException ex) {
            error = ex;
            // Kept for the callback and also passed to validateError. Only ApiException is caught
            // here.
            ApiManager.getInstance().validateError(error);
            return false;
        }
    }

    /**
     * Runs on the main thread, and never if the task was cancelled. The callback checks error, not
     * the success flag.
     */
    @Override
    protected void onPostExecute(Boolean success) {

        // Task signals completion to the callback container
        callback.onApiRdpSessionResponse(response, error);

    }

    @Override
    protected void onCancelled() {
        // Task signals the result is unneeded to the callback container
        callback.onApiRdpSessionCancelled();
    }

}
