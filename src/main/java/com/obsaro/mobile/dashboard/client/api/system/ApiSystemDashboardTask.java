/*
 * Fetches the system dashboard off the main thread through the shared ApiManager and hands the
 * result or error to the callback on the main thread.
 */
package com.obsaro.mobile.dashboard.client.api.system;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.SystemOrganizationPivotVitalsSummary;

/**
 * Gets the system-wide dashboard (all organizations)
 */
public class ApiSystemDashboardTask extends AsyncTask<Void, Void, Boolean> {

    private ApiException error;
    private SystemOrganizationPivotVitalsSummary response;
    private IApiSystemDashboardResponse callback;

    public ApiSystemDashboardTask(IApiSystemDashboardResponse callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            response = ApiManager.getInstance().getSystemDashboard();
            return true;
        } catch (ApiException ex) {
            error = ex;
            ApiManager.getInstance().validateError(error);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        callback.onApiSystemDashboardResponse(response, error);
    }

    /**
     * AsyncTask runs this instead of onPostExecute after a cancel, so the callback gets exactly
     * one of the two calls.
     */
    @Override
    protected void onCancelled() {
        callback.onApiSystemDashboardCancelled();
    }
}
