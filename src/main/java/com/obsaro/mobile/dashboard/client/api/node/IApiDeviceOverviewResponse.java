/*
 * Receives a device overview result and its error in one call, or a cancellation notice when the
 * task is cancelled.
 */
package com.obsaro.mobile.dashboard.client.api.node;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverviewResponse;

public interface IApiDeviceOverviewResponse {
    void onApiDeviceOverviewResponse(NodeOverviewResponse response, ApiException error);
    void onApiDeviceOverviewCancelled();
}
