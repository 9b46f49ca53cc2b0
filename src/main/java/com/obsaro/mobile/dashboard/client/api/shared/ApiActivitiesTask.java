/*
 * Fetches one page of activities off the UI thread through the ApiManager singleton and reports it
 * to an IApiActivitiesResponse callback. doInBackground picks a fetch by type and stores either
 * the response or the caught ApiException in fields, and onPostExecute later hands both to the
 * callback on the UI thread.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.activities.ActivitiesListResponse;

public class ApiActivitiesTask extends AsyncTask<Void, Void, Boolean> {

  private String mode;
  private Integer lastId;
  private Integer limit;
  private ApiException error;
  private ActivitiesListResponse response;
  private IApiActivitiesResponse callback;

  // Types of Activities: System, Organisation & Node specific
  private int type = 0;
  /**
   * Organisation or node id; it is read only when type is 1 or 2, so the short constructor leaves
   * it unused.
   */
  private int id;

  public ApiActivitiesTask(String mode, int lastId, int limit,
      IApiActivitiesResponse callback) {
    this.mode = mode;
    this.lastId = lastId;
    this.limit = limit;
    this.callback = callback;
  }

  public ApiActivitiesTask(int type, int id, String mode, int lastId, int limit,
      IApiActivitiesResponse callback) {
    this(mode, lastId, limit, callback);
    this.type = type;
    this.id = id;
  }

  @Override
  protected Boolean doInBackground(Void... voids) {

    try {
      // 0 fetches system-wide, 1 by organisation id and 2 by node id; any other type leaves
      // response null and still returns true.
      switch (type) {
        case 0:
          response = ApiManager.getInstance().getSystemActivities(mode, lastId, limit);
          break;
        case 1:
          response = ApiManager.getInstance().getOrganizationActivities(id, mode, lastId, limit);
          break;
        case 2:
          response = ApiManager.getInstance().getNodeActivities(id, mode, lastId, limit);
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
    // On failure response stays null and error holds the exception, so the callback has to check
    // error before using response.
    callback.onApiActivitiesResponse(response, error);
  }

  @Override
  protected void onCancelled() {
    callback.onApiActivitiesCancelled();
  }
}
