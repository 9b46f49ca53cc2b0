/*
 * Loads nodes that require a reboot, system-wide or for one organisation, in the background and
 * hands the list or the caught ApiException to an IApiNodesRequiringRebootResponse callback on the
 * UI thread. Which query runs is fixed by the constructor used.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;

import java.util.List;

public class ApiNodesRequiringRebootTask extends AsyncTask<Void, Void, Boolean> {

  /**
   * 0 selects the system-wide query and 1 the organisation query; no other value is ever set.
   */
  private int type = 0;
  private int organizationId;
  private IApiNodesRequiringRebootResponse callback;
  private ApiException error;
  private List<? extends NodeVitalsSummary> response;

  public ApiNodesRequiringRebootTask(IApiNodesRequiringRebootResponse callback) {
    type = 0;
    this.callback = callback;
  }

  public ApiNodesRequiringRebootTask(int organizationId, IApiNodesRequiringRebootResponse callback) {
    type = 1;
    this.organizationId = organizationId;
    this.callback = callback;
  }

  @Override
  protected Boolean doInBackground(Void... voids) {

    try {
      // With type 0, organizationId stays at its default and is not read.
      switch (type) {
        case 0:
          response = ApiManager.getInstance().getSystemNodesRequiringReboot();
          break;
        case 1:
          response = ApiManager.getInstance().getOrganizationNodesRequiringReboot(organizationId);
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
    // On success error is null; on failure response is null and error holds the exception.
    callback.onApiNodesRequiringRebootResponse(response, error);
  }

  @Override
  protected void onCancelled() {
    callback.onApiNodesRequiringRebootCancelled();
  }
}
