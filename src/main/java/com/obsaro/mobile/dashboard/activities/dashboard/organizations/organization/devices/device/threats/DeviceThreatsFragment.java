/*
 * Shows the threats screen for a single device instead of the whole system. The device id and name
 * arrive in the arguments bundle, and the name becomes the title. Both tabs are device-scoped page
 * fragments, one for ACTIVE threats and one for QUARANTINED threats.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.threats;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.threats.SystemThreatsFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.threats.SystemThreatsPageFragment;

public class DeviceThreatsFragment extends SystemThreatsFragment {

    private int deviceId;
    private String deviceName;

    public static DeviceThreatsFragment newInstance(int deviceId, String deviceName) {
        DeviceThreatsFragment fragment = new DeviceThreatsFragment();
        Bundle args = new Bundle();
        args.putInt("deviceId", deviceId);
        args.putString("deviceName", deviceName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate so the fields are already set if the base
        // class calls getTitle or the tab factories during its own onCreate. Without arguments,
        // deviceId stays 0 and the title is null.
        if (this.getArguments() != null) {
            this.deviceId = this.getArguments().getInt("deviceId");
            this.deviceName = this.getArguments().getString("deviceName");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitle() {
        return deviceName;
    }

    @Override
    protected SystemThreatsPageFragment getActiveThreatsFragment() {
        return DeviceThreatsPageFragment.newInstance(this.deviceId, "ACTIVE");
    }

    @Override
    protected SystemThreatsPageFragment getQuarantinedThreatsFragment() {
        return DeviceThreatsPageFragment.newInstance(this.deviceId, "QUARANTINED");
    }
}
