/*
 * Callback for ApiGroupsTask, called with the group list or the ApiException that ended the fetch,
 * or on cancellation.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.groups.GroupModelBrief;

import java.util.List;

public interface IApiGroupsResponse {

  void onApiGroupsResponse(List<GroupModelBrief> response, ApiException error);

  void onApiGroupsCancelled();
}
