/*
 * Fetches software patches filtered by a status string for the system, an organisation or a node
 * in the background, then gives the list or the caught ApiException to an
 * IApiSoftwarePatchesResponse callback. The status string is forwarded to ApiManager unchanged,
 * together with the scope's id where one applies.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.patches.SoftwarePatch;

import java.util.List;

public class ApiSoftwarePatchesTask extends AsyncTask<Void, Void, Boolean> {

  private IApiSoftwarePatchesResponse callback;

  // Overview types: System, Organisation & Node specific
  protected int overviewType = 0;
  /**
   * Organisation id when overviewType is 1 and node id when it is 2; it is ignored for 0.
   */
  protected int id;

  protected String status;
  protected ApiException error;
  protected List<SoftwarePatch> response;

  public ApiSoftwarePatchesTask(String status, IApiSoftwarePatchesResponse callback) {
    this.status = status;
    this.overviewType = 0;
    this.callback = callback;
  }

  public ApiSoftwarePatchesTask(String status, int overviewType, int id, IApiSoftwarePatchesResponse callback) {
    this.status = status;
    this.overviewType = overviewType;
    this.id = id;
    this.callback = callback;
  }

  @Override
  protected Boolean doInBackground(Void... voids) {

    try {
      // Scope 0 is the default and the only scope the status-only constructor allows. An unmatched
      // value leaves response null and still returns true.
      switch (overviewType) {
        case 0:
          response = ApiManager.getInstance().getSystemSoftwarePatches(status);
          break;
        case 1:
          response = ApiManager.getInstance().getOrganizationSoftwarePatches(id, status);
          break;
        case 2:
          response = ApiManager.getInstance().getNodeSoftwarePatches(id, status);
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
    callback.onApiSoftwarePatchesResponse(response, error);
  }

  @Override
  protected void onCancelled() {
    callback.onApiSoftwarePatchesCancelled();
  }
}
