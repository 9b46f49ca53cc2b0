/*
 * Sends device preferences to the API on a background thread. It then reports the preferences the
 * server returns, or the error, to IApiPreferencesSetResponse. For user-sourced preferences the
 * constructor builds a reduced copy before the task runs.
 */
package com.obsaro.mobile.dashboard.client.api.login;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.preferences.MobileDevicePreferences;
import com.obsaro.mobile.dashboard.client.model.preferences.MobileDevicePreferences.SourceEnum;
import com.obsaro.mobile.dashboard.client.model.preferences.NotificationPreferences;
import com.obsaro.mobile.dashboard.client.model.preferences.Schedule;

public class ApiPreferencesSetTask extends AsyncTask<Void, Void, Boolean> {

	private MobileDevicePreferences preferences;
	private ApiException error;
	
	private IApiPreferencesSetResponse callback;

	public ApiPreferencesSetTask(
			MobileDevicePreferences preferences,
			IApiPreferencesSetResponse callback) {

    	// For source USER, only the notification enabled flag is carried over, into a fresh
    	// NotificationPreferences with a newly constructed Schedule. All other fields of the given
    	// object are dropped, while other sources are sent as given. The preferences and their
    	// source must be non-null, and for USER so must the notification, or this throws.
    	if(preferences.getSource().equals(SourceEnum.USER)) {
    		MobileDevicePreferences newPreferences = new MobileDevicePreferences();
    		newPreferences.setSource(SourceEnum.USER);

    		NotificationPreferences notificationPreferences = new NotificationPreferences();
    		notificationPreferences.setEnabled(preferences.getNotification().getEnabled());
    		notificationPreferences.setSchedule(new Schedule());

    		newPreferences.setNotification(notificationPreferences);
    		
    		this.preferences = newPreferences;
    	} else {
    		this.preferences = preferences;
    	}

		this.callback = callback;
	}


	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// Overwritten with the server's reply. If the call throws, the field keeps the object
			// that was sent, so the callback gets that object together with the error.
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
		callback.onApiPreferencesSetResponse(preferences, error);
	}

	@Override
	protected void onCancelled() {
		callback.onApiPreferencesSetCancelled();
	}
}
