/*
 * Loads the overview of one device on a background thread through ApiManager, then passes the
 * NodeOverviewResponse and any ApiException to the callback once it finishes.
 */
package com.obsaro.mobile.dashboard.client.api.node;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverviewResponse;

public class ApiDeviceOverviewTask extends AsyncTask<Void, Void, Boolean> {
    private ApiException error;
    private NodeOverviewResponse response;
    private Integer deviceId;
    private IApiDeviceOverviewResponse callback;

    public ApiDeviceOverviewTask(Integer nodeId, IApiDeviceOverviewResponse callback) {
        this.deviceId = nodeId;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // Only ApiException is caught, so any other exception thrown here escapes
            // doInBackground and onPostExecute is never reached.
            response = ApiManager.getInstance().getDeviceOverview(deviceId);
        } catch (ApiException ex) {
            error = ex;
            ApiManager.getInstance().validateError(error);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The callback is used without a null check, so it must be non-null when the task is
        // constructed.
        callback.onApiDeviceOverviewResponse(response, error);
    }

    @Override
    protected void onCancelled() {
        callback.onApiDeviceOverviewCancelled();
    }
}
