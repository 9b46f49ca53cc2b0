/*
 * Shows software patches of one status for one organization. The status arrives in the arguments
 * under "status" and is read through the inherited status field. Only organizationId is unpacked
 * here. That id, together with status, chooses the cached list in ApiResponseData and scopes
 * ApiSoftwarePatchesTask, so each tab keeps its own list.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.softwarePatches;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.softwarePatches.SystemSoftwarePatchesPageFragment;
import com.obsaro.mobile.dashboard.client.api.shared.ApiSoftwarePatchesTask;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

public class OrganizationSoftwarePatchesPageFragment extends SystemSoftwarePatchesPageFragment {
    private int organizationId;

    public static OrganizationSoftwarePatchesPageFragment newInstance(int organizationId, String status) {
        OrganizationSoftwarePatchesPageFragment softwarePatchesPage = new OrganizationSoftwarePatchesPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("organizationId", organizationId);
        bundle.putString("status", status);
        softwarePatchesPage.setArguments(bundle);
        return softwarePatchesPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Only the id is read here. The "status" value is left to the inherited status field
            // that restorePatches, savePatches and the task use.
            organizationId = getArguments().getInt("organizationId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void restorePatches() {
        // The list is looked up by both organizationId and status, so pages for other
        // organizations or tabs do not share it.
        softwarePatchList = ApiResponseData.getInstance().getOrganizationSoftwarePatches(organizationId, status);
    }

    @Override
    protected void savePatches() {
        ApiResponseData.getInstance().setOrganizationSoftwarePatches(organizationId, status, softwarePatchList);
    }

    @Override
    protected void requestSoftwarePatches() {
        // A task still in progress blocks a second request.
        if (softwarePatchesTask != null) {
            return;
        }

        swipeRefreshView.setRefreshing(true);
        softwarePatchesTask = new ApiSoftwarePatchesTask(status, 1, organizationId, this);
        softwarePatchesTask.execute((Void) null);
    }
}
