/*
 * Shows the activity feed of one organization by specializing ActivitiesFragment. The organization
 * id becomes resourceId, which keys the cached list in ApiResponseData and is passed to the
 * activities request.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.activities;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.activities.ActivitiesFragment;
import com.obsaro.mobile.dashboard.client.api.shared.ApiActivitiesTask;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

public class OrganizationActivitiesFragment extends ActivitiesFragment {
    protected int resourceId;

    public static OrganizationActivitiesFragment newInstance(int organizationId) {
        OrganizationActivitiesFragment fragment = new OrganizationActivitiesFragment();
        Bundle args = new Bundle();
        args.putInt("organizationId", organizationId);
        fragment.setArguments(args);
        return fragment;

    }

    public OrganizationActivitiesFragment(){
        // Fixes the type to 1, which createTask reads back through getType().
        this.setType(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reading only while resourceId is still 0 keeps a value already set on the instance from
        // being replaced by the arguments.
        if (getArguments() != null && resourceId == 0) {
            resourceId = getArguments().getInt("organizationId");
        }
        super.onCreate(savedInstanceState);
    }

    protected void restoreActivities()
    {
        activitiesList = ApiResponseData.getInstance().getOrganizationActivities(resourceId);
    }


    protected void createTask()
    {
        // Only builds the task from the current type, mode, last id and limit; nothing here starts
        // it.
        this.activitiesTask = new ApiActivitiesTask(this.getType(), resourceId, this.getMode(), this.getLastId(), this.getLimit(), this);
    }

    protected void saveActivities()
    {
        ApiResponseData.getInstance().setOrganizationActivities(resourceId, activitiesList);
    }
}
