/*
 * Scopes the tabbed threats view to one organization. It reads the id and name from its arguments,
 * returns the name as the title, and creates one organization page fragment per tab. The active
 * and quarantined tabs receive the same id with the status "ACTIVE" or "QUARANTINED".
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.threats;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.threats.SystemThreatsFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.threats.SystemThreatsPageFragment;

public class OrganizationThreatsFragment extends SystemThreatsFragment {
    private String organizationName;
    private int organizationId;

    public static OrganizationThreatsFragment newInstance(int organizationId, String organizationName) {
        OrganizationThreatsFragment threats = new OrganizationThreatsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("organizationId", organizationId);
        bundle.putString("organizationName", organizationName);
        threats.setArguments(bundle);
        return threats;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are filled before super.onCreate. If arguments are missing, the id stays 0
        // and the title null.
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
    protected SystemThreatsPageFragment getActiveThreatsFragment() {
        // The page fragment stores the id and status in its own arguments, so each tab loads and
        // caches its threats separately.
        return OrganizationThreatsPageFragment.newInstance(organizationId, "ACTIVE");
    }

    @Override
    protected SystemThreatsPageFragment getQuarantinedThreatsFragment() {
        return OrganizationThreatsPageFragment.newInstance(organizationId, "QUARANTINED");
    }
}
