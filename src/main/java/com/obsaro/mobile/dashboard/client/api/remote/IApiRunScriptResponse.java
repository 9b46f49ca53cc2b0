package com.obsaro.mobile.dashboard.client.api.remote;

import com.obsaro.mobile.dashboard.client.ApiException;

/**
 * Called on the main thread: the response or the cancellation, never both. A null error means
 * success.
 */
public interface IApiRunScriptResponse {

    /**
     * Notified when the used api strategy request has returned results.
     *
     * @param error
     */
    void onApiRunScriptResponse(ApiException error);

    /**
     * Notified when the used api strategy request has been cancelled.
     *
     * The data is no longer needed and further processing is not required.
     */
    void onApiRunScriptCancelled();
}
