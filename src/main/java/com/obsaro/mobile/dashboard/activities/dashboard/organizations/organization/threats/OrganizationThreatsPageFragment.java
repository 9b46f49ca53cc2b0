/*
 * Lists threats of one status for a single organization. It unpacks only organizationId from its
 * arguments and relies on the inherited status field. Both values select the cached list in
 * ApiResponseData on save and restore, and both are passed to ApiThreatTask.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.threats;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.threats.SystemThreatsPageFragment;
import com.obsaro.mobile.dashboard.client.api.shared.ApiThreatTask;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

public class OrganizationThreatsPageFragment extends SystemThreatsPageFragment {
    private int organizationId;

    public static OrganizationThreatsPageFragment newInstance(int organizationId, String status) {
        OrganizationThreatsPageFragment threatsPage = new OrganizationThreatsPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("organizationId", organizationId);
        bundle.putString("status", status);
        threatsPage.setArguments(bundle);
        return threatsPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            organizationId = getArguments().getInt("organizationId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void saveThreats() {
        // The setter takes the list before the status, while the getter below takes the id and
        // status only. Keep this argument order when editing either call.
        ApiResponseData.getInstance().setOrganizationThreats(organizationId, threatsList, status);
    }

    @Override
    protected void restoreThreats() {
        threatsList = ApiResponseData.getInstance().getOrganizationThreats(organizationId, status);
    }

    @Override
    protected void requestThreats() {
        // Returns early while a previous threats request is unfinished.
        if (threatsTask != null) {
            return;
        }

        swipeRefreshView.setRefreshing(true);
        threatsTask = new ApiThreatTask(1, organizationId, status, this);
        // A (Void) null argument gives execute a one-element array containing null.
        threatsTask.execute((Void) null);
    }
}
