/*
 * Sends updated maintenance info for one node to ApiManager on a background thread. It then calls
 * back on the UI thread with only the error, which is null when the update succeeded.
 */
package com.obsaro.mobile.dashboard.client.api.node;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.node.MaintenanceInfoRequest;

public class ApiDeviceUpdateMaintenanceInfoTask extends AsyncTask<Void, Void, Boolean> {
    private ApiException error;
    private Integer deviceId;
    /**
     * The request object is held by reference until doInBackground runs, so changes made to it
     * after execute() can reach the request.
     */
    private MaintenanceInfoRequest requestInfo;
    private IApiDeviceUpdateMaintenanceInfoResponse callback;

    public ApiDeviceUpdateMaintenanceInfoTask(Integer nodeId, MaintenanceInfoRequest requestInfo, IApiDeviceUpdateMaintenanceInfoResponse callback) {
        this.deviceId = nodeId;
        this.requestInfo = requestInfo;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            ApiManager.getInstance().updateNodeMaintenanceInfo(deviceId, requestInfo);
        } catch (ApiException ex) {
            error = ex;
            // validateError sees the exception before the callback does, because onPostExecute
            // runs only after doInBackground returns.
            ApiManager.getInstance().validateError(error);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.onApiDeviceUpdateMaintenanceInfoResponse(error);
    }

    @Override
    protected void onCancelled() {
        callback.onApiDeviceUpdateMaintenanceInfoCancelled();
    }
}
