/*
 * Callback for ApiNodesInMaintenanceModeTask that receives the node list or the ApiException after
 * a run, or a cancellation notice in its place.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;

import java.util.List;

public interface IApiNodesInMaintenanceModeResponse {

  void onApiNodesInMaintenanceModeResponse(List<? extends NodeVitalsSummary> response, ApiException error);

  void onApiNodesInMaintenanceModeCancelled();
}
