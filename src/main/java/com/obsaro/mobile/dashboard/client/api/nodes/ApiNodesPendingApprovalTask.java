/*
 * Fetches the nodes awaiting approval through ApiManager on a background thread, then delivers the
 * list and any ApiException to the callback on the UI thread.
 */
package com.obsaro.mobile.dashboard.client.api.nodes;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;

import java.util.List;

public class ApiNodesPendingApprovalTask extends AsyncTask<Void, Void, Boolean> {
    private ApiException error;
    /**
     * The wildcard accepts a list of any NodeVitalsSummary subtype. The field stays null if the
     * fetch failed.
     */
    private List<? extends NodeVitalsSummary> response;
    private IApiNodesPendingApprovalResponse callback;

    public ApiNodesPendingApprovalTask(IApiNodesPendingApprovalResponse callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            response = ApiManager.getInstance().getSystemNodesPendingApproval();
        } catch (ApiException ex) {
            error = ex;
            ApiManager.getInstance().validateError(error);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The list and error are passed together, so the receiver should treat response as absent
        // whenever error is non-null.
        callback.onApiNodesPendingApprovalResponse(response, error);
    }

    @Override
    protected void onCancelled() {
        callback.onApiNodesPendingApprovalCancelled();
    }
}
