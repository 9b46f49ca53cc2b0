/*
 * Receives ApiLoginTask's outcome: the login response or the caught error, else a cancellation
 * notice.
 */
package com.obsaro.mobile.dashboard.client.api.login;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.login.MobileLoginResponse;

public interface IApiLoginResponse {
	public void onApiLoginResponse(MobileLoginResponse response, ApiException error);
	public void onApiLoginCancelled();
}
