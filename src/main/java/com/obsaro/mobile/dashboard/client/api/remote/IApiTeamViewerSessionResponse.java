package com.obsaro.mobile.dashboard.client.api.remote;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.remote.URLResponse;

/**
 * Called on the main thread with either the response or the cancellation, never both. On error,
 * result is null.
 */
public interface IApiTeamViewerSessionResponse {

    /**
     * Notified when the used api strategy request has returned results.
     *
     * @param result
     * @param error
     */
    void onApiTeamViewerSessionResponse(URLResponse result, ApiException error);

    /**
     * Notified when the used api strategy request has been cancelled.
     *
     * The data is no longer needed and further processing is not required.
     */
    void onApiTeamViewerSessionCancelled();
}
