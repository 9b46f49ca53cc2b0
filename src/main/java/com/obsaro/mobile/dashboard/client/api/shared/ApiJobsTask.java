/*
 * Fetches node jobs for the system, an organisation or a node off the UI thread and reports them
 * to an IApiJobsResponse callback. The scope fields, error and response are protected, so
 * subclasses such as ApiAlertsTask can override only doInBackground and keep this class's
 * onPostExecute and onCancelled delivery.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJob;

import java.util.List;

public class ApiJobsTask extends AsyncTask<Void, Void, Boolean> {

  private IApiJobsResponse callback;

  // Overview types: System, Organisation & Node specific
  protected int type = 0;
  /**
   * Organisation or node id, used only for scope 1 or 2; the callback-only constructor keeps scope
   * 0.
   */
  protected int id;

  protected ApiException error;
  /**
   * The wildcard type lets subclasses store lists of any NodeJob subtype here.
   */
  protected List<? extends NodeJob> response;

  public ApiJobsTask(IApiJobsResponse callback) {
    this.callback = callback;
  }

  public ApiJobsTask(int type, int id, IApiJobsResponse callback) {
    this.type = type;
    this.id = id;
    this.callback = callback;
  }

  @Override
  protected Boolean doInBackground(Void... voids) {

    try {
      switch (type) {
        case 0:
          response = ApiManager.getInstance().getSystemJobs();
          break;
        case 1:
          response = ApiManager.getInstance().getOrganizationJobs(id);
          break;
        case 2:
          response = ApiManager.getInstance().getNodeJobs(id);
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
    callback.onApiJobsResponse(response, error);
  }

  @Override
  protected void onCancelled() {
    callback.onApiJobsCancelled();
  }
}
