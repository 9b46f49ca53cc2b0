/*
 * Callback for an approval operation: completion with a nullable error, or cancellation.
 */
package com.obsaro.mobile.dashboard.client.api.nodes;

import com.obsaro.mobile.dashboard.client.ApiException;

public interface IApiNodesApprovalOperationResponse {
    void onApiNodesApprovalOperationResponse(ApiException error);
    void onApiNodesApprovalOperationCancelled();
}
