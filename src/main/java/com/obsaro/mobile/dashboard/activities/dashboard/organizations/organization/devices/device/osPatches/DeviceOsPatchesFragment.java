/*
 * Specializes the system-wide OS patches screen for a single device. The title becomes the device
 * name, and each of the three tabs is a DeviceOsPatchesPageFragment for the same deviceId with
 * status PENDING, FAILED or APPROVED.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.osPatches;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches.SystemOsPatchesFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches.SystemOsPatchesPageFragment;

public class DeviceOsPatchesFragment extends SystemOsPatchesFragment {
    private int deviceId;
    private String deviceName;

    public static DeviceOsPatchesFragment newInstance(int deviceId, String deviceName) {
        DeviceOsPatchesFragment fragment = new DeviceOsPatchesFragment();

        Bundle args = new Bundle();
        args.putInt("deviceId", deviceId);
        args.putString("deviceName", deviceName);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The fields are set before super.onCreate runs, so they are already filled if the
            // base class's creation calls the overridden getters below.
            this.deviceId = getArguments().getInt("deviceId");
            this.deviceName = getArguments().getString("deviceName");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitle() {
        return this.deviceName;
    }

    @Override
    protected SystemOsPatchesPageFragment getPendingPatchesFragment() {
        // The status strings are stored in the page's arguments and later keyed into both the
        // patch cache and the fetch request.
        return DeviceOsPatchesPageFragment.newInstance(this.deviceId, "PENDING");
    }

    @Override
    protected SystemOsPatchesPageFragment getFailedPatchesFragment() {
        return DeviceOsPatchesPageFragment.newInstance(this.deviceId, "FAILED");
    }

    @Override
    protected SystemOsPatchesPageFragment getApprovedPatchesFragment() {
        return DeviceOsPatchesPageFragment.newInstance(this.deviceId, "APPROVED");
    }
}
