/*
 * Deletes the maintenance info of one node through ApiManager off the UI thread and reports back
 * through IApiDeviceDeleteMaintenanceInfoResponse.
 */
package com.obsaro.mobile.dashboard.client.api.node;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;

public class ApiDeviceDeleteMaintenanceInfoTask extends AsyncTask<Void, Void, Boolean> {
    private ApiException error;
    /**
     * The boxed Integer is passed unchanged to ApiManager, so a null id reaches
     * deleteNodeMaintenanceInfo as it is.
     */
    private Integer deviceId;
    private IApiDeviceDeleteMaintenanceInfoResponse callback;

    public ApiDeviceDeleteMaintenanceInfoTask(Integer nodeId, IApiDeviceDeleteMaintenanceInfoResponse callback) {
        this.deviceId = nodeId;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            ApiManager.getInstance().deleteNodeMaintenanceInfo(deviceId);
        } catch (ApiException ex) {
            // error is written here on the worker thread and read in onPostExecute, where
            // AsyncTask makes it visible on the UI thread. It stays null when the call succeeds.
            error = ex;
            ApiManager.getInstance().validateError(error);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.onApiDeviceDeleteMaintenanceInfoResponse(error);
    }

    @Override
    protected void onCancelled() {
        callback.onApiDeviceDeleteMaintenanceInfoCancelled();
    }
}
