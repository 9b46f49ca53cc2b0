/*
 * Sends preferences unchanged to the API on a background thread. It reports through
 * IApiPreferencesResponse, the same callback ApiPreferencesTask uses, so one listener can handle
 * both fetches and saves.
 */
package com.obsaro.mobile.dashboard.client.api.login;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.preferences.MobileDevicePreferences;

public class ApiSetPreferencesTask extends AsyncTask<Void, Void, Boolean> {

	private MobileDevicePreferences preferences;
	private ApiException error;
	private IApiPreferencesResponse callback;

	public ApiSetPreferencesTask(
			MobileDevicePreferences preferences,
			IApiPreferencesResponse callback) {

		this.preferences = preferences;
		this.callback = callback;
	}


	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// Replaced by the server's reply on success. On failure the callback receives the
			// preferences that were sent, alongside the error.
			preferences = ApiManager
					.getInstance()
					.setPreferences(preferences);

			return true;

		} catch (ApiException e) {
			error = e;
			
			ApiManager
				.getInstance()
				.validateError(error);
			
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		callback.onApiPreferencesResponse(preferences, error);
	}

	@Override
	protected void onCancelled() {
		callback.onApiPreferencesCancelled();
	}
}
