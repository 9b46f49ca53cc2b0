/*
 * Receives ApiPreferencesSetTask's outcome: the preferences, as returned or as sent if the call
 * failed, plus any error.
 */
package com.obsaro.mobile.dashboard.client.api.login;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.preferences.MobileDevicePreferences;

public interface IApiPreferencesSetResponse {
	public void onApiPreferencesSetResponse(MobileDevicePreferences preferences, ApiException error);
	public void onApiPreferencesSetCancelled();
}
