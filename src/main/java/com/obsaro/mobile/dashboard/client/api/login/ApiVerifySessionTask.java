/*
 * Asks the API to verify the current session on a background thread. It then delivers the session
 * attributes or the caught ApiException to IApiSessionAttributesResponse.
 */
package com.obsaro.mobile.dashboard.client.api.login;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.session.SessionAttributesResponse;

public class ApiVerifySessionTask extends AsyncTask<Void, Void, Boolean> {
	
	/**
	 * Null when verifySession throws.
	 */
	private SessionAttributesResponse response;
	private ApiException error;

	private IApiSessionAttributesResponse callback;

	public ApiVerifySessionTask(
			IApiSessionAttributesResponse callback) {

		this.callback = callback;
	}


	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			response = ApiManager
				.getInstance()
				.verifySession();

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
		// Runs on the main thread only if the task was not cancelled; cancellation goes to
		// onCancelled instead.
		callback.onApiSessionAttributesResponse(response, error);
	}

	@Override
	protected void onCancelled() {
		callback.onApiSessionAttributesCancelled();
	}
}
