/*
 * Runs an approval operation, chosen by a mode string, over a list of node ids on a background
 * thread through ApiManager. The callback then gets only the error, which is null on success.
 * Cancellation goes to the separate cancelled method.
 */
package com.obsaro.mobile.dashboard.client.api.nodes;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.node.NodeIdList;

public class ApiNodesApprovalOperationTask extends AsyncTask<Void, Void, Boolean> {
    private ApiException error;
    private String mode;
    private NodeIdList nodeIdList;
    private IApiNodesApprovalOperationResponse callback;

    public ApiNodesApprovalOperationTask(String mode, NodeIdList nodeIdList, IApiNodesApprovalOperationResponse callback) {
        super();
        this.mode = mode;
        this.nodeIdList = nodeIdList;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            ApiManager.getInstance().nodeApprovalOperation(mode, nodeIdList);
            // Returning inside the try means false comes only from the ApiException path, and
            // onPostExecute ignores the value either way.
            return true;
        } catch (ApiException ex) {
            error = ex;
            ApiManager.getInstance().validateError(error);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        callback.onApiNodesApprovalOperationResponse(error);
    }

    @Override
    protected void onCancelled() {
        callback.onApiNodesApprovalOperationCancelled();
    }
}
