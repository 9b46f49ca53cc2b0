package com.obsaro.mobile.dashboard.client.api.remote;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.remote.URLResponse;

/**
 * Called on the main thread: the response or the cancelled method, never both. On error, result is
 * null.
 */
public interface IApiSplashtopSessionResponse {

    /**
     * Notified when the used api strategy request has returned results.
     *
     * @param result
     * @param error
     */
    void onApiSplashtopSessionResponse(URLResponse result, ApiException error);

    /**
     * Notified when the used api strategy request has been cancelled.
     *
     * The data is no longer needed and further processing is not required.
     */
    void onApiSplashtopSessionCancelled();
}
