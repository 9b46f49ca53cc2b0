package com.obsaro.mobile.dashboard.client.api.remote;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.remote.NodeScriptingOptions;

/**
 * Called on the main thread with either onApiScriptionOptionsResponse or the cancelled method,
 * never both. On error, result is null.
 */
public interface IApiScriptingOptionsResponse {

    /**
     * Notified when the used api strategy request has returned results.
     *
     * @param result
     * @param error
     */
    void onApiScriptionOptionsResponse(NodeScriptingOptions result, ApiException error);

    /**
     * Notified when the used api strategy request has been cancelled.
     *
     * The data is no longer needed and further processing is not required.
     */
    void onApiScriptingOptionsCancelled();
}
