package com.obsaro.mobile.dashboard.client.api.organization;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.organizations.OrganizationDashboard;

/**
 * Called on the main thread: either the response method on completion or the cancelled method,
 * never both. On error, result is null.
 */
public interface IApiOrganizationDashboardResponse {

    /**
     * Notified when the used organization API strategy request has returned results.
     *
     * An error could occur or the data is returned.
     *
     * @param result
     * @param error
     */
    void onApiOrganizationDashboardResponse(OrganizationDashboard result, ApiException error);

    /**
     * Notified when the used organization API strategy request has been cancelled.
     *
     * The data is no longer needed and further processing is not required.
     */
    void onApiOrganizationDashboardCancelled();
}
