/*
 * Receives ApiLogoutTask's outcome: the caught error, null on success, or cancellation.
 */
package com.obsaro.mobile.dashboard.client.api.login;

import com.obsaro.mobile.dashboard.client.ApiException;

public interface IApiLogoutResponse {
	public void onApiLogoutResponse(ApiException error);
	public void onApiLogoutCancelled();
}
