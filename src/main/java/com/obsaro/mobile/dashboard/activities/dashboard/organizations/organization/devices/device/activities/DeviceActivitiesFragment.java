package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.activities;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.activities.OrganizationActivitiesFragment;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

/**
 * Shows activities for a particular device
 */
public class DeviceActivitiesFragment extends OrganizationActivitiesFragment {

    /**
     * The id is stored under "deviceId", the same key onCreate reads back into resourceId.
     */
    public static DeviceActivitiesFragment newInstance(int deviceId) {
        DeviceActivitiesFragment fragment = new DeviceActivitiesFragment();
        Bundle args = new Bundle();
        args.putInt("deviceId", deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    public DeviceActivitiesFragment() {
        super();
        // The type is set in the constructor so it is already in place before any lifecycle method
        // runs.
        this.setType(2);
    }

    /**
     * restore a model of the activities from ApiResponseData for in memory work
     */
    @Override
    protected void restoreActivities() {
        activitiesList = ApiResponseData.getInstance().getDeviceActivities(this.resourceId);
    }

    /**
     * save a model of the activities in ApiResponseData for later use
     */
    @Override
    protected void saveActivities() {
        ApiResponseData.getInstance().setDeviceActivities(this.resourceId, activitiesList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.resourceId = getArguments().getInt("deviceId");
        }

        // resourceId is assigned before super.onCreate so it is already set when the parent's
        // onCreate runs. With no arguments it keeps its default.
        super.onCreate(savedInstanceState);
    }
}
