/*
 * Callback for ApiActivitiesTask that receives the fetched page and any ApiException on
 * completion, or a separate notice on cancellation.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.activities.ActivitiesListResponse;

public interface IApiActivitiesResponse {

  void onApiActivitiesResponse(ActivitiesListResponse response, ApiException error);
  void onApiActivitiesCancelled();
}
