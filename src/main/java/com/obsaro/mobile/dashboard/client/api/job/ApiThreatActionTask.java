/*
 * Submits an action on one threat of one device to the API on a background thread, then reports
 * the outcome to IApiThreatActionResponse on the main thread. The callback receives a null error
 * when the submit succeeded.
 */
package com.obsaro.mobile.dashboard.client.api.job;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.threats.ThreatReference;

public class ApiThreatActionTask extends AsyncTask<Void, Void, Boolean> {

	private int deviceId;
	private String action;
	private ThreatReference threatReference;
	/**
	 * Stays null unless the submit throws. onPostExecute reads it after doInBackground, so it is
	 * the only success signal the callback gets.
	 */
	private ApiException error;
	
	private IApiThreatActionResponse callback;

	public ApiThreatActionTask(
			int deviceId, 
			String action,
			ThreatReference threatReference,
			IApiThreatActionResponse callback) {
		
		this.deviceId = deviceId;
		this.action = action;
		this.threatReference = threatReference;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			ApiManager
				.getInstance()
				.submitAntivirusThreatAction(deviceId, action, threatReference);
			
			return true;

		} catch (ApiException e) {
			error = e;
			
			// The caught exception goes to ApiManager.validateError before the task finishes; the
			// boolean returned is never read by onPostExecute.
			ApiManager
				.getInstance()
				.validateError(error);
			
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		callback.onApiThreatActionResponse(error);
	}

	@Override
	protected void onCancelled() {
		callback.onApiThreatActionCancelled();
	}
}
