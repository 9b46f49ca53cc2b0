/*
 * Callback pair for a job reset: completion with a nullable error, or cancellation.
 */
package com.obsaro.mobile.dashboard.client.api.node;

import com.obsaro.mobile.dashboard.client.ApiException;

public interface IApiDeviceActionResetJobResponse {
    void onApiDeviceActionResetJobResponse(ApiException error);
    void onApiDeviceActionResetJobCancelled();
}
