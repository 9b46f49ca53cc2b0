/*
 * Resets one job, identified by a device id and a job UUID, through ApiManager on a background
 * thread. Success reaches the callback as a null error. On failure the ApiException is stored,
 * handed to validateError and then delivered.
 */
package com.obsaro.mobile.dashboard.client.api.node;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;

import java.util.UUID;

public class ApiDeviceActionResetJobTask extends AsyncTask<Void, Void, Boolean> {
    private ApiException error;
    private int deviceId;
    private UUID jobUid;
    private IApiDeviceActionResetJobResponse callback;

    public ApiDeviceActionResetJobTask(int deviceId, UUID jobUid, IApiDeviceActionResetJobResponse callback) {
        this.deviceId = deviceId;
        this.jobUid = jobUid;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            ApiManager.getInstance().resetJob(deviceId,jobUid);
        } catch (ApiException ex) {
            error = ex;
            ApiManager.getInstance().validateError(error);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The Boolean result is not forwarded, so callers must test the error for null to tell
        // success from failure.
        callback.onApiDeviceActionResetJobResponse(error);
    }

    @Override
    protected void onCancelled() {
        callback.onApiDeviceActionResetJobCancelled();
    }
}
