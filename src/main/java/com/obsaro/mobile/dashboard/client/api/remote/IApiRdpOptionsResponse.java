package com.obsaro.mobile.dashboard.client.api.remote;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.remote.MobileRDPOptions;

/**
 * Called on the main thread with either the response or the cancellation, never both. On error,
 * result is null.
 */
public interface IApiRdpOptionsResponse {

    /**
     * Notified when the used api strategy request has returned results.
     *
     * @param result
     * @param error
     */
    void onApiRdpOptionsResponse(MobileRDPOptions result, ApiException error);

    /**
     * Notified when the used api strategy request has been cancelled.
     *
     * The data is no longer needed and further processing is not required.
     */
    void onApiRdpOptionsCancelled();
}
