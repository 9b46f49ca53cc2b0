/*
 * Sends a reboot request for a list of nodes through the shared ApiManager on a background thread,
 * then reports the outcome to a callback on the UI thread. The callback receives a null error on
 * success or the caught ApiException on failure. If the task is cancelled, only the cancelled
 * callback fires.
 */
package com.obsaro.mobile.dashboard.client.api.node;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.node.NodeIdList;

public class ApiDeviceActionRebootTask extends AsyncTask<Void, Void, Boolean> {
    private ApiException error;
    private NodeIdList deviceIds;
    private String mode;
    private IApiDeviceActionRebootResponse callback;

    public ApiDeviceActionRebootTask(NodeIdList deviceIds, String mode, IApiDeviceActionRebootResponse callback) {
        this.deviceIds = deviceIds;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // The call takes mode first, while the constructor takes the id list first.
            ApiManager.getInstance().rebootDevices(mode,deviceIds);
        } catch (ApiException ex) {
            error = ex;
            ApiManager.getInstance().validateError(error);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.onApiDeviceActionRebootResponse(error);
    }

    @Override
    protected void onCancelled() {
        callback.onApiDeviceActionRebootCancelled();
    }
}
