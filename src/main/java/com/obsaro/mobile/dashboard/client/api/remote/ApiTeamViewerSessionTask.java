package com.obsaro.mobile.dashboard.client.api.remote;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.remote.URLResponse;

/**
 * Gets a TeamViewer session URL for the specified deviceId
 */
public class ApiTeamViewerSessionTask extends AsyncTask<Void, Void, Boolean> {

     /**
      * On success error stays null; on failure response stays null. The callback receives both
      * fields unchanged.
      */
     private ApiException error;
     private URLResponse response;
     private IApiTeamViewerSessionResponse callback;
     private Integer deviceId;
     private String mode;

    /**
     * Task constructor
     *
     * @param deviceId
     * @param mode
     * @param callback
     */
    public ApiTeamViewerSessionTask(Integer deviceId, String mode, IApiTeamViewerSessionResponse callback)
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
            response = ApiManager.getInstance().requestRemoteTeamViewerSession(deviceId, mode);
            return true;
        } catch (ApiException ex) {
            error = ex;
            // The exception is kept for the callback and also passed to validateError. Only
            // ApiException is caught here.
            ApiManager.getInstance().validateError(error);
            return false;
        }
    }

    /**
     * Runs on the main thread, and never when the task was cancelled. The callback tells the
     * outcome from error, not the flag.
     */
    @Override
    protected void onPostExecute(Boolean success) {

        // Task signals completion to the callback container
        callback.onApiTeamViewerSessionResponse(response, error);

    }

    @Override
    protected void onCancelled() {
        // Task signals the result is unneeded to the callback container
        callback.onApiTeamViewerSessionCancelled();
    }

}
