/*
 * Callback shared by ApiJobsTask and ApiAlertsTask; its wildcard list type accepts any NodeJob
 * subtype, with error set on failure.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJob;

import java.util.List;

public interface IApiJobsResponse {

  void onApiJobsResponse(List<? extends NodeJob> response, ApiException error);
  void onApiJobsCancelled();
}
