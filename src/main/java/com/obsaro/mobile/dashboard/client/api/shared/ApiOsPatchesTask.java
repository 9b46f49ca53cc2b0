/*
 * Fetches OS patches with a given status for the system, an organisation or a node in a background
 * task, then reports the list or the caught ApiException to an IApiOsPatchesResponse callback. The
 * status string is passed on to ApiManager unchanged, together with the scope's id where one
 * applies.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.patches.OsPatch;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ApiOsPatchesTask extends AsyncTask<Void, Void, Boolean> {

  /**
   * A source-only marker for status parameters that lists no allowed values; the four constants
   * below are the status strings this class defines for callers to pass.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface OsPatchStatus {}

  public static final String OSPATCH_STATUS_APPROVED = "APPROVED";
  public static final String OSPATCH_STATUS_PENDING = "PENDING";
  public static final String OSPATCH_STATUS_INSTALLED = "INSTALLED";
  public static final String OSPATCH_STATUS_FAILED = "FAILED";

  private IApiOsPatchesResponse callback;

  // Overview types: System, Organisation & Node specific
  protected int overviewType = 0;
  /**
   * Organisation id for scope 1 and node id for scope 2; it is unused for scope 0.
   */
  protected int id;

  protected String status;
  protected ApiException error;
  protected List<OsPatch> response;

  public ApiOsPatchesTask(@OsPatchStatus String status, IApiOsPatchesResponse callback) {
    this.status = status;
    this.overviewType = 0;
    this.callback = callback;
  }

  public ApiOsPatchesTask(@OsPatchStatus String status, int overviewType, int id, IApiOsPatchesResponse callback) {
    this.status = status;
    this.overviewType = overviewType;
    this.id = id;
    this.callback = callback;
  }

  @Override
  protected Boolean doInBackground(Void... voids) {

    try {
      // The status-only constructor forces scope 0. Any overviewType that matches no case leaves
      // response null and still returns true.
      switch (overviewType) {
        case 0:
          response = ApiManager.getInstance().getSystemOsPatches(status);
          break;
        case 1:
          response = ApiManager.getInstance().getOrganizationOsPatches(id, status);
          break;
        case 2:
          response = ApiManager.getInstance().getNodeOsPatches(id, status);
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
    callback.onApiOsPatchesResponse(response, error);
  }

  @Override
  protected void onCancelled() {
    callback.onApiOsPatchesCancelled();
  }
}
