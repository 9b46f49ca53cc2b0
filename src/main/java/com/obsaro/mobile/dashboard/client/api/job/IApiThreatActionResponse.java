/*
 * Callbacks for ApiThreatActionTask: the caught error, null on success, or a cancellation.
 */
package com.obsaro.mobile.dashboard.client.api.job;

import com.obsaro.mobile.dashboard.client.ApiException;

public interface IApiThreatActionResponse {
	public void onApiThreatActionResponse(ApiException error);
	public void onApiThreatActionCancelled();
}
