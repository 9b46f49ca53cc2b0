/*
 * Receives a maintenance info fetch, with the info and the error together in one call, or a
 * cancellation notice instead.
 */
package com.obsaro.mobile.dashboard.client.api.node;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeMaintenanceInfo;

public interface IApiDeviceGetMaintenanceInfoResponse {
    void onApiDeviceGetMaintenanceInfoResponse(NodeMaintenanceInfo response, ApiException error);
    void onApiDeviceGetMaintenanceInfoCancelled();
}
