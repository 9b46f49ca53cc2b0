/*
 * Narrows the system alerts screen to one device: the device id and name come from the fragment
 * arguments, cached alerts are read from and written to the shared ApiResponseData store under
 * that id, and refreshes fetch alerts for that device through ApiAlertsTask. The arguments are
 * read before the parent's onCreate runs, so deviceId is already set if that setup calls the
 * overridden methods.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.alerts;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.alerts.SystemAlertsFragment;
import com.obsaro.mobile.dashboard.client.api.shared.ApiAlertsTask;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJob;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

public class DeviceAlertsFragment  extends SystemAlertsFragment {

    private int deviceId;
    private String deviceName;

    /**
     * Packing the id and name into arguments, rather than fields, lets the framework hand them
     * back when it recreates the fragment.
     */
    public static DeviceAlertsFragment newInstance(int deviceId, String deviceName) {
        DeviceAlertsFragment fragment = new DeviceAlertsFragment();
        Bundle args = new Bundle();
        args.putInt("deviceId", deviceId);
        args.putString("deviceName", deviceName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.deviceId = getArguments().getInt("deviceId");
            this.deviceName = getArguments().getString("deviceName");
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * restore a model of the active tasks from ApiResponseData for in memory work
     */
    @Override
    protected void restoreActiveTasks() {
        // Keyed by deviceId, which stays 0 if onCreate found no arguments.
        activeTaskList = ApiResponseData.getInstance().getDeviceAlerts(this.deviceId);
    }

    /**
     * save a model of the active tasks in ApiResponseData for later use
     */
    @Override
    protected void saveActiveTasks() {
        ApiResponseData.getInstance().setDeviceAlerts(this.deviceId, activeTaskList);
    }

    @Override
    protected String getTitle() {
        // The device name is the screen title, and it is null when no arguments were given.
        return deviceName;
    }

    /*******************************************************************************************************************
     * Request device alerts
     ******************************************************************************************************************/

    @Override
    protected void requestActiveTasks() {
        // Returns early while alertsTask is still set, so a second pull to refresh does not start
        // an overlapping request.
        if (alertsTask != null) return;

        swipeRefreshView.setRefreshing(true);
        // This fragment is passed as the callback that receives the task's result.
        alertsTask = new ApiAlertsTask(2, deviceId, this);
        alertsTask.execute((Void)null);
    }

    @Override
    protected int getDeviceId(NodeJob task) {
        // Every alert on this screen belongs to the one device, so the task argument is ignored.
        return deviceId;
    }
}
