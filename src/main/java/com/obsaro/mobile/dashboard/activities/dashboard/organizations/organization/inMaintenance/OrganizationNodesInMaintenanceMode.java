/*
 * Lists the nodes of one organization that are in maintenance mode, reusing the system-wide
 * screen. The organization id and name come from the arguments bundle. The id keys the cached node
 * list in ApiResponseData and scopes the ApiNodesInMaintenanceModeTask, and the name is used as
 * the title.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.inMaintenance;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.inMaintenance.SystemNodesInMaintenanceMode;
import com.obsaro.mobile.dashboard.client.api.shared.ApiNodesInMaintenanceModeTask;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

public class OrganizationNodesInMaintenanceMode extends SystemNodesInMaintenanceMode {

    private String organizationName;
    private int organizationId;

    public static OrganizationNodesInMaintenanceMode newInstance(int organizationId, String organizationName) {
        OrganizationNodesInMaintenanceMode fragment = new OrganizationNodesInMaintenanceMode();
        Bundle args = new Bundle();
        args.putInt("organizationId", organizationId);
        args.putString("organizationName", organizationName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so organizationId is set if the base class restores or
        // requests nodes from there. Without arguments the id stays 0.
        if (this.getArguments() != null) {
            this.organizationId = this.getArguments().getInt("organizationId");
            this.organizationName = this.getArguments().getString("organizationName");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void restoreNodes() {
        nodeList = ApiResponseData.getInstance().getOrganizationNodesInMaintenance(organizationId);
    }

    @Override
    protected void saveNodes() {
        ApiResponseData.getInstance().setOrganizationNodesInMaintenance(organizationId, nodeList);
    }

    @Override
    protected String getTitle() {
        return this.organizationName;
    }

    @Override
    protected void requestNodesInMaintenanceMode() {
        // Only one request runs at a time: while inMaintenanceModeTask is set, further calls
        // return at once.
        if (this.inMaintenanceModeTask != null) {
            return;
        }

        swipeRefreshView.setRefreshing(true);

        // The fragment itself is passed as the callback that receives the result.
        this.inMaintenanceModeTask = new ApiNodesInMaintenanceModeTask(this.organizationId, this);
        this.inMaintenanceModeTask.execute((Void) null);
    }
}
