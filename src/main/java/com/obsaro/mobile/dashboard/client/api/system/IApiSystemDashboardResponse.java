/*
 * Callback through which a system dashboard request hands back its vitals summary with any error,
 * or reports that it was cancelled.
 */
package com.obsaro.mobile.dashboard.client.api.system;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.SystemOrganizationPivotVitalsSummary;

public interface IApiSystemDashboardResponse {

    void onApiSystemDashboardResponse(SystemOrganizationPivotVitalsSummary result, ApiException error);

    void onApiSystemDashboardCancelled();
}
