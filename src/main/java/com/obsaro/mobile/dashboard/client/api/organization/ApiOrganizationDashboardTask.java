package com.obsaro.mobile.dashboard.client.api.organization;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.organizations.OrganizationDashboard;

/**
 * Gets the dashboard for the specified organizationId
 */
public class ApiOrganizationDashboardTask extends AsyncTask<Void, Void, Boolean> {

     /**
      * After doInBackground, error stays null on success and response stays null on failure. Both
      * go to the callback unchanged.
      */
     private ApiException error;
     private OrganizationDashboard response;
     private IApiOrganizationDashboardResponse callback;
     private Integer organizationId;

    /**
     * Task constructor
     *
     * @param organizationId
     * @param callback
     */
    public ApiOrganizationDashboardTask(Integer organizationId, IApiOrganizationDashboardResponse callback)
    {
        this.organizationId = organizationId;
        this.callback = callback;
    }


    @Override
    protected Boolean doInBackground(Void... params) {

        // Return true if response is valid
        // call the api using our api manager instance
        try {
            // always make a network call with a try/catch block
            response = ApiManager.getInstance().getOrganizationDashboard(organizationId);
            return true;
        } catch (ApiException ex) {
            error = ex;
            // The exception is kept for the callback and also passed to validateError. Other
            // exception types are not caught here.
            ApiManager.getInstance().validateError(error);
            return false;
        }
    }

    /**
     * Runs on the main thread, and not at all if the task was cancelled.
     */
    @Override
    protected void onPostExecute(Boolean success) {

        // Task signals completion to the callback container
        callback.onApiOrganizationDashboardResponse(response, error);

    }

    @Override
    protected void onCancelled() {
        // Task signals the result is unneeded to the callback container
        callback.onApiOrganizationDashboardCancelled();
    }

}
