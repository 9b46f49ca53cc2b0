/*
 * Callback for ApiGroupNodesTask that receives the group's node list or the ApiException after a
 * run, or a cancellation notice instead.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;

import java.util.List;

public interface IApiGroupNodesResponse {

  void onApiGroupNodesResponse(List<NodeVitalsSummary> response, ApiException error);

  void onApiGroupNodesCancelled();
}
