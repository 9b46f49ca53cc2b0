/*
 * Fetches threats in a given status for the system, an organisation or a node in the background
 * and delivers the list or the caught ApiException to an IApiThreatsResponse callback on the UI
 * thread. Scope and id are protected for subclasses, but status is private and set only through
 * the constructors.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.threats.Threat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ApiThreatTask extends AsyncTask<Void, Void, Boolean> {

  /**
   * A source-only marker on the status parameters that lists no values; the two constants below
   * are the status strings this class defines.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ThreatStatus {}

  public static final String THREAT_STATUS_ACTIVE = "ACTIVE";
  public static final String THREAT_STATUS_QUARANTINED = "QUARANTINED";

  private IApiThreatsResponse callback;

  // Overview types: System, Organisation & Node specific
  protected int type = 0;
  /**
   * Organisation id for type 1 and node id for type 2; the status-only constructor leaves type at
   * 0, so id is ignored.
   */
  protected int id;
  private String status;

  protected ApiException error;
  protected List<? extends Threat> response;

  public ApiThreatTask(@ThreatStatus String status, IApiThreatsResponse callback) {
    this.status = status;
    this.callback = callback;
  }

  public ApiThreatTask(int type, int id, @ThreatStatus String status, IApiThreatsResponse callback) {
    this.type = type;
    this.id = id;
    this.status = status;
    this.callback = callback;
  }

  @Override
  protected Boolean doInBackground(Void... voids) {

    try {
      switch (type) {
        case 0:
          response = ApiManager.getInstance().getSystemThreats(status);
          break;
        case 1:
          response = ApiManager.getInstance().getOrganizationThreats(id, status);
          break;
        case 2:
          response = ApiManager.getInstance().getNodeThreats(id, status);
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
    // error is set only when the ApiManager call threw, and in that case response is null.
    callback.onApiThreatsResponse(response, error);
  }

  @Override
  protected void onCancelled() {
    callback.onApiThreatsCancelled();
  }
}
