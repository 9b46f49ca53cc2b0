package com.obsaro.mobile.dashboard.client.api.patch;

import com.obsaro.mobile.dashboard.client.ApiException;

/**
 * Called on the main thread: the response or the cancelled method, never both. A null error means
 * the override call did not throw.
 */
public interface IApiPatchActionResponse {

    /**
     * Notified when the used patch action API strategy request has returned results.
     *
     * An error could occur.
     *
     * @param error
     */
    void onApiPatchActionResponse(ApiException error);

    /**
     * Notified when the used patch action API strategy request has been cancelled.
     *
     * The data is no longer needed and further processing is not required.
     */
    void onApiPatchActionCancelled();
}
