/*
 * Callback for threat lists; the wildcard element type lets one listener take lists of any Threat
 * subtype.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.threats.Threat;

import java.util.List;

/**
 * response is null whenever error is set.
 */
public interface IApiThreatsResponse {

  void onApiThreatsResponse(List<? extends Threat> response, ApiException error);

  void onApiThreatsCancelled();
}
