/*
 * Shows the alerts of one organization by reusing the system alerts screen. The organization id
 * and name travel through the fragment arguments. The hooks named for active tasks keep the alert
 * list in ApiResponseData under that id, and requestActiveTasks starts an alerts request for it.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.alerts;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.alerts.SystemAlertsFragment;
import com.obsaro.mobile.dashboard.client.api.shared.ApiAlertsTask;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

public class OrganizationAlertsFragment extends SystemAlertsFragment {
    private int organizationId;
    private String organizationName;

    public static OrganizationAlertsFragment newInstance(int organizationId, String organizationName) {
       OrganizationAlertsFragment fragment = new OrganizationAlertsFragment();
        Bundle args = new Bundle();
        args.putInt("organizationId", organizationId);
        args.putString("organizationName", organizationName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Filled before super.onCreate so the id and title are already in place while the base
        // class's onCreate runs.
        if (getArguments() != null) {
            organizationId = getArguments().getInt("organizationId");
            organizationName = getArguments().getString("organizationName");
        }
        super.onCreate(savedInstanceState);
    }



    protected void restoreActiveTasks() {
        this.activeTaskList = ApiResponseData.getInstance().getOrganizationAlerts(this.organizationId);
    }

    protected void saveActiveTasks() {
        ApiResponseData.getInstance().setOrganizationAlerts(this.organizationId, this.activeTaskList);
    }

    protected String getTitle(){
        return this.organizationName;
    }

    protected void requestActiveTasks() {
        // An existing alertsTask means a request was already started, so this call does nothing
        // and the refresh spinner is left as it is.
        if (alertsTask != null){
            return;
        }

        swipeRefreshView.setRefreshing(true);
        this.alertsTask = new ApiAlertsTask(1, this.organizationId, this);
        this.alertsTask.execute((Void) null);

    }

}
