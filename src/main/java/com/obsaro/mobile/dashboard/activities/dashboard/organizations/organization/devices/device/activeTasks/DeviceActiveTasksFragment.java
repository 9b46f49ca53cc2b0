/*
 * Shows the active tasks of a single device by reusing the system active-tasks screen. The device
 * id and name come in through the fragment arguments. The hooks cache the list in ApiResponseData
 * under the device id, title the screen with the device name and start a jobs request for that
 * device.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.activeTasks;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.activeTasks.SystemActiveTasksFragment;
import com.obsaro.mobile.dashboard.client.api.shared.ApiJobsTask;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJob;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

public class DeviceActiveTasksFragment extends SystemActiveTasksFragment {
    private int deviceId;
    private String deviceName;

    public static DeviceActiveTasksFragment newInstance(int deviceId, String deviceName) {
       DeviceActiveTasksFragment fragment = new DeviceActiveTasksFragment();
        Bundle args = new Bundle();
        args.putInt("deviceId", deviceId);
        args.putString("deviceName", deviceName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Filled before super.onCreate so they are set when the base class's onCreate runs.
            deviceId = getArguments().getInt("deviceId");
            deviceName = getArguments().getString("deviceName");
        }
        super.onCreate(savedInstanceState);
    }



    protected void restoreActiveTasks() {
        this.activeTaskList = ApiResponseData.getInstance().getDeviceActiveTasks(this.deviceId);
    }

    protected void saveActiveTasks() {
        ApiResponseData.getInstance().setDeviceActiveTasks(this.deviceId, this.activeTaskList);
    }

    protected String getTitle(){
        return this.deviceName;
    }

    protected int getDeviceId(NodeJob job)
    {
        // The job is ignored, so every job on this screen is attributed to the fragment's own
        // device.
        return this.deviceId;
    }

    protected void requestActiveTasks() {
        // Skips the call while an earlier jobsTask is still held.
        if (jobsTask != null){
            return;
        }

        swipeRefreshView.setRefreshing(true);
        this.jobsTask = new ApiJobsTask(2, this.deviceId, this);
        this.jobsTask.execute((Void) null);

    }

}
