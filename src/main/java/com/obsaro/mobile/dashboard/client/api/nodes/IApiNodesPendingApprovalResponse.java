/*
 * Receives the pending-approval nodes and any error in one call, with the list null on failure, or
 * a cancellation notice instead.
 */
package com.obsaro.mobile.dashboard.client.api.nodes;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;

import java.util.List;

public interface IApiNodesPendingApprovalResponse {
    void onApiNodesPendingApprovalResponse(List<? extends NodeVitalsSummary> response, ApiException error);
    void onApiNodesPendingApprovalCancelled();
}
