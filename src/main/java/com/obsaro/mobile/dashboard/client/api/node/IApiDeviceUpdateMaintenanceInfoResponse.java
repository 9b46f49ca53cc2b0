/*
 * Receives a maintenance info update outcome: an error that is null on success, or cancellation.
 */
package com.obsaro.mobile.dashboard.client.api.node;

import com.obsaro.mobile.dashboard.client.ApiException;

public interface IApiDeviceUpdateMaintenanceInfoResponse {
    void onApiDeviceUpdateMaintenanceInfoResponse(ApiException error);
    void onApiDeviceUpdateMaintenanceInfoCancelled();
}
