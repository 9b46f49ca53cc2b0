/*
 * Callback for ApiOsPatchesTask that is given the patch list or the ApiException when the task
 * finishes, or is told of cancellation.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.patches.OsPatch;

import java.util.List;

public interface IApiOsPatchesResponse {

  void onApiOsPatchesResponse(List<OsPatch> response, ApiException error);

  void onApiOsPatchesCancelled();
}
