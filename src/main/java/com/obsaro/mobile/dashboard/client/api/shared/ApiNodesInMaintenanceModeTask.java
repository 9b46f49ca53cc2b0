/*
 * Loads nodes in maintenance mode, either system-wide or for one organisation, in a background
 * task and reports the list or the ApiException to an IApiNodesInMaintenanceModeResponse callback.
 * The constructor used sets the scope, so each task is fixed to one query when it is built.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;

import java.util.List;

public class ApiNodesInMaintenanceModeTask extends AsyncTask<Void, Void, Boolean> {

  /**
   * 0 selects the system-wide query and 1 the organisation query; only the constructors set it.
   */
  private int type = 0;
  private int organizationId;
  private IApiNodesInMaintenanceModeResponse callback;
  private ApiException error;
  private List<? extends NodeVitalsSummary> response;

  public ApiNodesInMaintenanceModeTask(IApiNodesInMaintenanceModeResponse callback) {
    type = 0;
    this.callback = callback;
  }

  public ApiNodesInMaintenanceModeTask(int organizationId, IApiNodesInMaintenanceModeResponse callback) {
    // Choosing this constructor is what selects the organisation query; organizationId is not read
    // in any other case.
    type = 1;
    this.organizationId = organizationId;
    this.callback = callback;
  }

  @Override
  protected Boolean doInBackground(Void... voids) {

    try {
      switch (type) {
        case 0:
          response = ApiManager.getInstance().getSystemNodesInMaintenanceMode();
          break;
        case 1:
          response = ApiManager.getInstance().getOrganizationNodesInMaintenanceMode(organizationId);
          break;
      }

    } catch (ApiException e) {
      // Keeping the exception in error lets onPostExecute pass it to the callback on the UI
      // thread.
      error = e;
      ApiManager.getInstance().validateError(e);
      return false;
    }
    return true;
  }

  @Override
  protected void onPostExecute(final Boolean success) {
    callback.onApiNodesInMaintenanceModeResponse(response, error);
  }

  @Override
  protected void onCancelled() {
    callback.onApiNodesInMaintenanceModeCancelled();
  }
}
