/*
 * Scopes the tabbed software-patch view to one organization. It keeps the id and name from its
 * arguments and uses the name as the title. For each of the three tabs it builds an organization
 * page fragment, passing the same id and a fixed status string. Those page fragments do the
 * loading, so this class holds no patch data itself.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.softwarePatches;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches.SystemOsPatchesPageFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.softwarePatches.SystemSoftwarePatchesFragment;

public class OrganizationSoftwarePatchesFragment extends SystemSoftwarePatchesFragment {
    private String organizationName;
    private int organizationId;

    public static OrganizationSoftwarePatchesFragment newInstance(int organizationId, String organizationName) {
        OrganizationSoftwarePatchesFragment softwarePatches = new OrganizationSoftwarePatchesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("organizationId", organizationId);
        bundle.putString("organizationName", organizationName);
        softwarePatches.setArguments(bundle);
        return softwarePatches;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id and name are set when the base class runs. If
        // arguments are missing, the id is 0.
        if (getArguments() != null) {
            organizationId = getArguments().getInt("organizationId");
            organizationName = getArguments().getString("organizationName");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitle() {
        return organizationName;
    }

    @Override
    protected SystemOsPatchesPageFragment getPendingPatchesFragment() {
        // The status string travels in the page's arguments under "status" and becomes part of the
        // cache key and API filter there. The PENDING, FAILED and APPROVED tabs each get a
        // separate page instance.
        return OrganizationSoftwarePatchesPageFragment.newInstance(organizationId, "PENDING");
    }

    @Override
    protected SystemOsPatchesPageFragment getFailedPatchesFragment() {
        return OrganizationSoftwarePatchesPageFragment.newInstance(organizationId, "FAILED");
    }

    @Override
    protected SystemOsPatchesPageFragment getApprovedPatchesFragment() {
        return OrganizationSoftwarePatchesPageFragment.newInstance(organizationId, "APPROVED");
    }
}
