/*
 * Loads one device's threats for a single status tab. The list is cached in the ApiResponseData
 * singleton under the device id and status, through restoreThreats and saveThreats. It is
 * refreshed by an ApiThreatTask that reports back to this fragment.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.threats;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.threats.SystemThreatsPageFragment;
import com.obsaro.mobile.dashboard.client.api.shared.ApiThreatTask;
import com.obsaro.mobile.dashboard.client.model.threats.Threat;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

public class DeviceThreatsPageFragment extends SystemThreatsPageFragment {

    private int deviceId;

    public static DeviceThreatsPageFragment newInstance(int deviceId, String status) {
        DeviceThreatsPageFragment fragment = new DeviceThreatsPageFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putInt("deviceId", deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (this.getArguments() != null) {
            this.deviceId = this.getArguments().getInt("deviceId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void restoreThreats() {
        threatsList = ApiResponseData.getInstance().getDeviceThreats(deviceId, status);
    }

    @Override
    protected void saveThreats() {
        ApiResponseData.getInstance().setDeviceThreats(deviceId, threatsList, status);
    }

    /**
     * Every threat on this page belongs to the same device, so the threat argument is ignored and
     * the page's deviceId is returned.
     */
    @Override
    protected int getDeviceId(Threat threat) {
        return deviceId;
    }

    @Override
    protected void requestThreats() {
        // A non-null threatsTask means a request is still pending, so a second refresh returns
        // without starting another one or touching the spinner.
        if (this.threatsTask != null) {
            return;
        }

        swipeRefreshView.setRefreshing(true);

        // request type 2: threats of a single device
        this.threatsTask = new ApiThreatTask(2, deviceId, status, this);
        this.threatsTask.execute((Void) null);
    }
}
