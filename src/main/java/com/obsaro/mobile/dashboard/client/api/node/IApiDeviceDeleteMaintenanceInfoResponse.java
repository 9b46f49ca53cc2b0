/*
 * Receives a maintenance info delete outcome: an error that is null on success, or cancellation.
 */
package com.obsaro.mobile.dashboard.client.api.node;

import com.obsaro.mobile.dashboard.client.ApiException;

public interface IApiDeviceDeleteMaintenanceInfoResponse {
    void onApiDeviceDeleteMaintenanceInfoResponse(ApiException error);
    void onApiDeviceDeleteMaintenanceInfoCancelled();
}
