/*
 * Callback for an offline-servers request; the wildcard list type accepts lists of any
 * NodeVitalsSummary subtype.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;

import java.util.List;

/**
 * response is null whenever error is set.
 */
public interface IApiServersOfflineResponse {

  void onApiServersOfflineResponse(List<? extends NodeVitalsSummary> response, ApiException error);

  void onApiServersOfflineCancelled();
}
