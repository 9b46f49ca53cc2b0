/*
 * Organization-scoped version of the OS patches screen. It keeps the organization id and name from
 * its arguments and shows the name as the title. It builds three tab pages, for the PENDING,
 * FAILED and APPROVED patches of that organization.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.osPatches;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches.SystemOsPatchesFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches.SystemOsPatchesPageFragment;

public class OrganizationOsPatchesFragment extends SystemOsPatchesFragment {

    private String organizationName;
    private int organizationId;

    public static OrganizationOsPatchesFragment newInstance(int organizationId, String organizationName) {
        OrganizationOsPatchesFragment fragment = new OrganizationOsPatchesFragment();
        Bundle args = new Bundle();
        args.putInt("organizationId", organizationId);
        args.putString("organizationName", organizationName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are filled before super.onCreate so they are ready if the base class builds
        // its tabs there. Each page then gets the same organization id with a different status.
        if (this.getArguments() != null) {
            this.organizationId = this.getArguments().getInt("organizationId");
            this.organizationName = this.getArguments().getString("organizationName");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitle() {
        return this.organizationName;
    }

    /**
     * Each call creates a new page instance. Its status string is both sent with the
     * ApiOsPatchesTask and used in the page's ApiResponseData cache key.
     */
    @Override
    protected SystemOsPatchesPageFragment getPendingPatchesFragment() {
        return OrganizationOsPatchesPageFragment.newInstance(this.organizationId, "PENDING");
    }

    @Override
    protected SystemOsPatchesPageFragment getFailedPatchesFragment() {
        return OrganizationOsPatchesPageFragment.newInstance(this.organizationId, "FAILED");
    }

    @Override
    protected SystemOsPatchesPageFragment getApprovedPatchesFragment() {
        return OrganizationOsPatchesPageFragment.newInstance(this.organizationId, "APPROVED");
    }
}
