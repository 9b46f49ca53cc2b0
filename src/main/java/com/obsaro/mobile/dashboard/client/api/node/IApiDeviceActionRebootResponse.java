/*
 * Callback pair for a reboot task: completion with a nullable error, or cancellation.
 */
package com.obsaro.mobile.dashboard.client.api.node;

import com.obsaro.mobile.dashboard.client.ApiException;

public interface IApiDeviceActionRebootResponse {
    void onApiDeviceActionRebootResponse(ApiException error);
    void onApiDeviceActionRebootCancelled();
}
