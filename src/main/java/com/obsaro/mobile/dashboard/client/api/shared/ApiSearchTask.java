/*
 * Runs a quick search with a query string and a result limit in the background through ApiManager.
 * It returns the QuickSearchResult, or the ApiException that ended the search, to an
 * IApiSearchRespone callback on the UI thread.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.search.QuickSearchResult;

public class ApiSearchTask extends AsyncTask<Void, Void, Boolean> {

  /**
   * Query and limit are final, and an AsyncTask instance can run only once, so each new query
   * needs a new task.
   */
  private final String query;
  private final int limit;
  private ApiException error;
  private QuickSearchResult response;
  private IApiSearchRespone callback;

  public ApiSearchTask(String query, int limit, IApiSearchRespone callback) {
    this.query = query;
    this.limit = limit;
    this.callback = callback;
  }

  @Override
  protected Boolean doInBackground(Void... voids) {

    try {
      response = ApiManager.getInstance().search(query, limit);
    } catch (ApiException e) {
      error = e;
      ApiManager.getInstance().validateError(e);
      return false;
    }
    return true;
  }

  @Override
  protected void onPostExecute(final Boolean success) {
    callback.onApiSearchResponse(response, error);
  }

  @Override
  protected void onCancelled() {
    callback.onApiSearchCancelled();
  }
}
