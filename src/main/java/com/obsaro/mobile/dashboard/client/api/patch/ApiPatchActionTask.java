package com.obsaro.mobile.dashboard.client.api.patch;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.patches.MultiNodePatchReferenceDTO;
import com.obsaro.mobile.dashboard.client.model.patches.PatchReferenceDTO;

import java.util.List;

/**
 * Posts a patch override action for a single node or for multiple nodes.
 */
public class ApiPatchActionTask extends AsyncTask<Void, Void, Boolean> {

     /**
      * Only error reaches the callback, and it stays null when the override call returned without
      * throwing.
      */
     private ApiException error;
     private IApiPatchActionResponse callback;
     /**
      * isOsPatch picks OS versus software overrides, and nodeId > 0 picks the single-node call.
      * Both are unboxed in doInBackground, so neither may be null.
      */
     private Boolean isOsPatch;
     private Integer nodeId;
     private String level;
     private String action;
     private List<PatchReferenceDTO> patchList;
     private List<MultiNodePatchReferenceDTO> nodeList;

    /**
     * Task constructor for single-node updates
     *
     * @param callback
     */
    public ApiPatchActionTask(Boolean isOsPatch, Integer nodeId, String level, String action, List<PatchReferenceDTO> patchList, IApiPatchActionResponse callback)
    {
        // A single-node task needs nodeId > 0. Otherwise doInBackground takes the multi-node path,
        // where nodeList is null.
        this.isOsPatch = isOsPatch;
        this.nodeId = nodeId;
        this.level = level;
        this.action = action;
        this.patchList = patchList;
        this.nodeList = null;
        this.callback = callback;
    }

    /**
     * Task constructor for multi-node updates
     *
     * @param isOsPatch
     * @param level
     * @param action
     * @param nodeList
     * @param callback
     */
    public ApiPatchActionTask(Boolean isOsPatch, String level, String action, List<MultiNodePatchReferenceDTO> nodeList, IApiPatchActionResponse callback)
    {
        this.isOsPatch = isOsPatch;
        // Zero routes doInBackground to the multi-node calls, which never use patchList.
        this.nodeId = 0;
        this.level = level;
        this.action = action;
        this.patchList = null;
        this.nodeList = nodeList;
        this.callback = callback;
    }

    /**
     * Exactly one of four ApiManager calls runs, chosen by isOsPatch and then by nodeId.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        // call api to post the desired override action
        try {
            if(isOsPatch) {
                if(nodeId > 0) {
                    ApiManager.getInstance().addOsPatchOverrideToNode(nodeId, level, action, patchList);
                }
                else {
                    ApiManager.getInstance().addOsPatchOverrideToMultiNode(level, action, nodeList);
                }
            }
            else {
                if(nodeId > 0) {
                    ApiManager.getInstance().addSoftwarePatchOverrideToNode(nodeId, level, action, patchList);
                }
                else {
                    ApiManager.getInstance().addSoftwarePatchOverrideToMultiNode(level, action, nodeList);
                }
            }

            return true;
        } catch (ApiException ex) {
            error = ex;
            // The exception is kept for the callback and also passed to validateError.
            ApiManager.getInstance().validateError(error);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Task signals completion to the callback container
        callback.onApiPatchActionResponse(error);

    }

    @Override
    protected void onCancelled() {
        // Task signals the result is unneeded to the callback container
        callback.onApiPatchActionCancelled();
    }

}
