/*
 * Loads the brief list of groups in the background through ApiManager and passes the list or the
 * caught ApiException to an IApiGroupsResponse callback. The task takes no parameters besides the
 * callback.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.groups.GroupModelBrief;

import java.util.List;

public class ApiGroupsTask extends AsyncTask<Void, Void, Boolean> {

  private IApiGroupsResponse callback;
  private ApiException error;
  private List<GroupModelBrief> response;

  public ApiGroupsTask(IApiGroupsResponse callback) {
    this.callback = callback;
  }

  @Override
  protected Boolean doInBackground(Void... voids) {

    try {
      response = ApiManager.getInstance().getGroups();

    } catch (ApiException e) {
      error = e;
      ApiManager.getInstance().validateError(e);
      return false;
    }
    return true;
  }

  @Override
  protected void onPostExecute(final Boolean success) {
    // error is non-null only when getGroups threw; in that case response was never assigned and is
    // null.
    callback.onApiGroupsResponse(response, error);
  }

  @Override
  protected void onCancelled() {
    callback.onApiGroupsCancelled();
  }
}
