/*
 * Shows the active tasks of one organization by reusing the system-wide active-tasks screen and
 * overriding its hooks. newInstance packs the organization id and name into the fragment
 * arguments, and onCreate reads them back. The hooks then use the id to read and write the
 * organization's cached list in the ApiResponseData singleton and to start a jobs request.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.activeTasks;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.activeTasks.SystemActiveTasksFragment;
import com.obsaro.mobile.dashboard.client.api.shared.ApiJobsTask;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

public class OrganizationActiveTasksFragment extends SystemActiveTasksFragment {
    private int organizationId;
    private String organizationName;

    public static OrganizationActiveTasksFragment newInstance(int organizationId, String organizationName) {
       OrganizationActiveTasksFragment fragment = new OrganizationActiveTasksFragment();
        Bundle args = new Bundle();
        args.putInt("organizationId", organizationId);
        args.putString("organizationName", organizationName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are filled before super.onCreate, so they are already set when the base
        // class's onCreate runs.
        if (getArguments() != null) {
            organizationId = getArguments().getInt("organizationId");
            organizationName = getArguments().getString("organizationName");
        }
        super.onCreate(savedInstanceState);
    }



    protected void restoreActiveTasks() {
        this.activeTaskList = ApiResponseData.getInstance().getOrganizationActiveTasks(this.organizationId);
    }

    protected void saveActiveTasks() {
        ApiResponseData.getInstance().setOrganizationActiveTasks(this.organizationId, this.activeTaskList);
    }

    protected String getTitle(){
        return this.organizationName;
    }

    protected void requestActiveTasks() {
        // A non-null jobsTask means a request was already started, so no second one is created and
        // the refresh spinner is left as it is.
        if (jobsTask != null){
            return;
        }

        swipeRefreshView.setRefreshing(true);
        this.jobsTask = new ApiJobsTask(1, this.organizationId, this);
        this.jobsTask.execute((Void) null);

    }

}
