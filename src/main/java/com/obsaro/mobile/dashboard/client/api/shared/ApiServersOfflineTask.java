/*
 * Loads offline servers for the whole system or for one organisation in the background and reports
 * the list or the caught ApiException to an IApiServersOfflineResponse callback. The constructor
 * picks the query by setting type, and doInBackground reads type to choose the ApiManager call.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;

import java.util.List;

public class ApiServersOfflineTask extends AsyncTask<Void, Void, Boolean> {

  /**
   * 0 is the system-wide query and 1 the organisation query; the callback-only constructor sets 0
   * again explicitly.
   */
  private int type = 0;
  private int organizationId;
  private IApiServersOfflineResponse callback;
  private ApiException error;
  private List<? extends NodeVitalsSummary> response;

  public ApiServersOfflineTask(IApiServersOfflineResponse callback) {
    type = 0;
    this.callback = callback;
  }

  public ApiServersOfflineTask(int organizationId, IApiServersOfflineResponse callback) {
    type = 1;
    this.organizationId = organizationId;
    this.callback = callback;
  }

  @Override
  protected Boolean doInBackground(Void... voids) {

    try {
      switch (type) {
        case 0:
          response = ApiManager.getInstance().getSystemServersOffline();
          break;
        case 1:
          response = ApiManager.getInstance().getOrganizationServersOffline(organizationId);
          break;
      }

    } catch (ApiException e) {
      error = e;
      ApiManager.getInstance().validateError(e);
      return false;
    }
    return true;
  }

  @Override
  protected void onPostExecute(final Boolean success) {
    callback.onApiServersOfflineResponse(response, error);
  }

  @Override
  protected void onCancelled() {
    // Called in place of onPostExecute after the task is cancelled, so the callback then receives
    // neither a response nor an error.
    callback.onApiServersOfflineCancelled();
  }
}
