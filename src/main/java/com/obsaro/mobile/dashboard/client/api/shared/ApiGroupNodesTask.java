/*
 * Loads the nodes of one group in the background through ApiManager and delivers the list, or the
 * ApiException that stopped it, to an IApiGroupNodesResponse callback on the UI thread. If the
 * task is cancelled, onApiGroupNodesCancelled is called instead.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;

import java.util.List;

public class ApiGroupNodesTask extends AsyncTask<Void, Void, Boolean> {

  private Integer groupId;
  private IApiGroupNodesResponse callback;
  private ApiException error;
  private List<NodeVitalsSummary> response;

  public ApiGroupNodesTask(Integer groupId, IApiGroupNodesResponse callback) {
    this.groupId = groupId;
    this.callback = callback;
  }

  @Override
  protected Boolean doInBackground(Void... voids) {

    try {
      // groupId is passed on exactly as given to the constructor, and the result is kept for
      // onPostExecute.
      response = ApiManager.getInstance().getGroupNodes(groupId);

    } catch (ApiException e) {
      error = e;
      ApiManager.getInstance().validateError(e);
      return false;
    }
    return true;
  }

  @Override
  protected void onPostExecute(final Boolean success) {
    callback.onApiGroupNodesResponse(response, error);
  }

  @Override
  protected void onCancelled() {
    callback.onApiGroupNodesCancelled();
  }
}
