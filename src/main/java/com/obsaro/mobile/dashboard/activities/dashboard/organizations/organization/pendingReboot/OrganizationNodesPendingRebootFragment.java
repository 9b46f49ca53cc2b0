/*
 * Narrows the system-wide pending-reboot list to one organization. newInstance stores the
 * organization id and name in the fragment arguments, and onCreate reads them back before the base
 * class sets up. The overridden hooks then use the id to read and write this organization's node
 * list in ApiResponseData and to scope the API task. The name is used as the title.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.pendingReboot;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.pendingReboot.SystemNodesPendingRebootFragment;
import com.obsaro.mobile.dashboard.client.api.shared.ApiNodesRequiringRebootTask;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

public class OrganizationNodesPendingRebootFragment extends SystemNodesPendingRebootFragment {
    private String organizationName;
    private int organizationId;

    /**
     * Values go through the arguments Bundle rather than constructor parameters, so they are still
     * there when Android recreates the fragment.
     */
    public static OrganizationNodesPendingRebootFragment newInstance(int organizationId, String organizationName) {
        OrganizationNodesPendingRebootFragment pendingReboot = new OrganizationNodesPendingRebootFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("organizationId", organizationId);
        bundle.putString("organizationName", organizationName);
        pendingReboot.setArguments(bundle);
        return pendingReboot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments, organizationId stays 0 and the title stays null. Both fields are set
        // before super.onCreate, so they are ready when the base setup runs.
        if (getArguments() != null) {
            organizationId = getArguments().getInt("organizationId");
            organizationName = getArguments().getString("organizationName");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void restoreNodes() {
        nodeList = ApiResponseData.getInstance().getOrganizationPendingReboot(organizationId);
    }

    @Override
    protected void saveNodes() {
        ApiResponseData.getInstance().setOrganizationPendingReboot(organizationId, nodeList);
    }

    @Override
    protected String getTitle() {
        return organizationName;
    }

    @Override
    protected void requestPendingReboot() {
        // A non-null task means a request is still running, so repeated refresh calls return
        // without starting another.
        if (pendingRebootTask != null) {
            return;
        }

        if (isEditing) {
            selectButtonClick();
        }

        swipeRefreshView.setRefreshing(true);
        pendingRebootTask = new ApiNodesRequiringRebootTask(organizationId, this);
        // Casting null to Void passes a one-element array holding null, not a null varargs array.
        pendingRebootTask.execute((Void) null);
    }
}
