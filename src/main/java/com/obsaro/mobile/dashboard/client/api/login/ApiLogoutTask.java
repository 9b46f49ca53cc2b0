/*
 * Logs out through ApiManager on a background thread and reports to IApiLogoutResponse, passing
 * the caught ApiException, or null on success.
 */
package com.obsaro.mobile.dashboard.client.api.login;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;

public class ApiLogoutTask extends AsyncTask<Void, Void, Boolean> {

	private ApiException error;
	private IApiLogoutResponse callback;

	public ApiLogoutTask(
			IApiLogoutResponse callback) {

		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			ApiManager
				.getInstance()
				.logout();
			
			return true;

		} catch (ApiException e) {
			// Kept for onPostExecute and also passed to validateError. The false returned below is
			// never read.
			error = e;
			
			ApiManager
				.getInstance()
				.validateError(error);
			
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		callback.onApiLogoutResponse(error);
	}

	@Override
	protected void onCancelled() {
		callback.onApiLogoutCancelled();
	}
}
