/*
 * Logs in against the API on a background thread and returns the response or the error to
 * IApiLoginResponse on the main thread. Login uses either an email and password or a login token
 * and code. Each constructor sets the unused pair to null, and doInBackground picks the call by
 * whether loginToken is null.
 */
package com.obsaro.mobile.dashboard.client.api.login;

import android.os.AsyncTask;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.login.MobileLoginResponse;

import java.util.UUID;

public class ApiLoginTask extends AsyncTask<Void, Void, Boolean> {

	private final String email;
	private final String password;
	private final UUID loginToken;
	private final String code;
	
	private MobileLoginResponse response;
	private ApiException error;
	
	private IApiLoginResponse callback;

	public ApiLoginTask(
			String email,
			String password,
			IApiLoginResponse callback) {
		
		this.email = email;
		this.password = password;
		this.loginToken = null;
		this.code = null;
		this.callback = callback;
	}
	
	public ApiLoginTask(
			UUID loginToken,
			String code,
			IApiLoginResponse callback) {
		
		this.loginToken = loginToken;
		this.code = code;
		this.email = null;
		this.password = null;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// A non-null token selects mfaLogin. If the token constructor is given a null token,
			// control falls through to login with a null email and password.
			if(loginToken != null) {
				response = ApiManager
					.getInstance()
					.mfaLogin(loginToken, code);
				
			} else {
				response = ApiManager
					.getInstance()
					.login(email, password);
				
			}
			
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
		// On failure the response stays null; on success the error stays null.
		callback.onApiLoginResponse(response, error);
	}

	@Override
	protected void onCancelled() {
		callback.onApiLoginCancelled();
	}
}
