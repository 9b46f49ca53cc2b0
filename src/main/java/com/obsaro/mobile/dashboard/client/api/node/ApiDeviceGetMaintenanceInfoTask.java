/*
 * Fetches a node's maintenance info on a background thread and hands both the result and any error
 * to the callback on the UI thread. On failure response stays null and error holds the
 * ApiException; on success error is null. Cancellation goes to the cancelled callback instead.
 */
package com.obsaro.mobile.dashboard.client.api.node;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeMaintenanceInfo;

public class ApiDeviceGetMaintenanceInfoTask extends AsyncTask<Void, Void, Boolean> {
    private ApiException error;
    private NodeMaintenanceInfo response;
    private Integer deviceId;
    private IApiDeviceGetMaintenanceInfoResponse callback;

    public ApiDeviceGetMaintenanceInfoTask(Integer nodeId, IApiDeviceGetMaintenanceInfoResponse callback) {
        this.deviceId = nodeId;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            response = ApiManager.getInstance().getNodeMaintenanceInfo(deviceId);
        } catch (ApiException ex) {
            error = ex;
            ApiManager.getInstance().validateError(error);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Both values arrive in one call, so a receiver should check error before using response.
        callback.onApiDeviceGetMaintenanceInfoResponse(response,error);
    }

    @Override
    protected void onCancelled() {
        callback.onApiDeviceGetMaintenanceInfoCancelled();
    }
}
