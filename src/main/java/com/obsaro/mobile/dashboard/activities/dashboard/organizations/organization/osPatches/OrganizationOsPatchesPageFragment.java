/*
 * One status tab of an organization's OS patches. The patch list is cached in ApiResponseData
 * under the organization id and status. requestOsPatches fetches it with an ApiOsPatchesTask that
 * calls back into this fragment.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.osPatches;

import android.os.Bundle;
import android.util.Log;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches.SystemOsPatchesPageFragment;
import com.obsaro.mobile.dashboard.client.api.shared.ApiOsPatchesTask;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

public class OrganizationOsPatchesPageFragment extends SystemOsPatchesPageFragment {

    private int organizationId;

    public static OrganizationOsPatchesPageFragment newInstance(int organizationId, String status) {
        OrganizationOsPatchesPageFragment fragment = new OrganizationOsPatchesPageFragment();
        Bundle args = new Bundle();
        args.putInt("organizationId", organizationId);
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (this.getArguments() != null) {
            this.organizationId = this.getArguments().getInt("organizationId");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * restorePatches and savePatches read and write the same id-and-status slot, so each tab keeps
     * its own list apart from the other statuses.
     */
    @Override
    protected void restorePatches() {
        osPatchList = ApiResponseData.getInstance().getOrganizationOsPatches(organizationId, status);
    }

    @Override
    protected void savePatches() {
        ApiResponseData.getInstance().setOrganizationOsPatches(organizationId, status, osPatchList);
    }

    @Override
    public void requestOsPatches() {
        // The call is skipped while osPatchesTask is still set, so repeated refreshes never run
        // two requests for one tab.
        if (this.osPatchesTask != null) {
            return;
        }

        Log.i("requestOsPatches", status);

        swipeRefreshView.setRefreshing(true);

        // request type 1: patches of a single organization
        this.osPatchesTask = new ApiOsPatchesTask(status, 1, organizationId, this);
        this.osPatchesTask.execute((Void) null);
    }
}
