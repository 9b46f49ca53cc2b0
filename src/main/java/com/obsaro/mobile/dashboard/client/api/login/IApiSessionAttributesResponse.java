/*
 * Receives ApiVerifySessionTask's outcome: the session attributes or the caught error, or notice
 * that the task was cancelled.
 */
package com.obsaro.mobile.dashboard.client.api.login;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.session.SessionAttributesResponse;

public interface IApiSessionAttributesResponse {
	public void onApiSessionAttributesResponse(SessionAttributesResponse response, ApiException error);
	public void onApiSessionAttributesCancelled();
}
