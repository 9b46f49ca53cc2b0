/*
 * Fetches the device preferences from the API on a background thread and hands them, or the caught
 * ApiException, to IApiPreferencesResponse on the main thread.
 */
package com.obsaro.mobile.dashboard.client.api.login;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.preferences.MobileDevicePreferences;

public class ApiPreferencesTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Null when getPreferences throws.
	 */
	private MobileDevicePreferences response;
	
	private ApiException error;
	private IApiPreferencesResponse callback;

	public ApiPreferencesTask(
			IApiPreferencesResponse callback) {

		this.callback = callback;
	}


	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			response = ApiManager
				.getInstance()
				.getPreferences();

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
		// At most one of response and error is non-null here; both are null only if getPreferences
		// returned null.
		callback.onApiPreferencesResponse(response, error);
	}

	@Override
	protected void onCancelled() {
		callback.onApiPreferencesCancelled();
	}
}
