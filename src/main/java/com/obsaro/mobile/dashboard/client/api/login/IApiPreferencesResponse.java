/*
 * Shared by ApiPreferencesTask and ApiSetPreferencesTask to report preferences or the caught
 * error, or cancellation.
 */
package com.obsaro.mobile.dashboard.client.api.login;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.preferences.MobileDevicePreferences;

public interface IApiPreferencesResponse {
	public void onApiPreferencesResponse(MobileDevicePreferences response, ApiException error);
	public void onApiPreferencesCancelled();
}
