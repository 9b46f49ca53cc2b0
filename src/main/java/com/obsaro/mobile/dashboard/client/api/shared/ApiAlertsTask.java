/*
 * Reuses ApiJobsTask's fields, constructors and result delivery but fetches alerts instead, so
 * results arrive through onApiJobsResponse of the IApiJobsResponse callback.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;

public class ApiAlertsTask extends ApiJobsTask {

  public ApiAlertsTask(IApiJobsResponse callback) {
    super(callback);
  }

  public ApiAlertsTask(int type, int id, IApiJobsResponse callback) {
    super(type, id, callback);
  }

  @Override
  protected Boolean doInBackground(Void... voids) {
    try {
      // Same scope codes as the parent: 0 system, 1 organisation id, 2 node id. Because the
      // inherited response field is a NodeJob wildcard list, each alerts call must return a list
      // of some NodeJob subtype.
      switch (type) {
        case 0:
          response = ApiManager.getInstance().getSystemAlerts();
          break;
        case 1:
          response = ApiManager.getInstance().getOrganizationAlerts(id);
          break;
        case 2:
          response = ApiManager.getInstance().getNodeAlerts(id);
          break;
      }

    } catch (ApiException e) {
      error = e;
      ApiManager.getInstance().validateError(e);
      return false;
    }
    return true;
  }
}
