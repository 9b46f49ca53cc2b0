/*
 * Callback for a software-patch list request: one method for the result or error, one for a
 * cancelled request.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.patches.SoftwarePatch;

import java.util.List;

/**
 * response is null whenever error is set.
 */
public interface IApiSoftwarePatchesResponse {

  void onApiSoftwarePatchesResponse(List<SoftwarePatch> response, ApiException error);

  void onApiSoftwarePatchesCancelled();
}
