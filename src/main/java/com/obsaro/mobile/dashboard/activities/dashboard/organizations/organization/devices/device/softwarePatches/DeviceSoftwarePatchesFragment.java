/*
 * Shows the software patches of one device. The device id and name travel through the argument
 * Bundle into fields during onCreate, and the name becomes the screen title. The pending, failed
 * and approved pages are each a DeviceSoftwarePatchesPageFragment built for the same device id.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.softwarePatches;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches.SystemOsPatchesPageFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.softwarePatches.SystemSoftwarePatchesFragment;

/**
 * Device software patches fragment.
 */

public class DeviceSoftwarePatchesFragment extends SystemSoftwarePatchesFragment {

    private int deviceId;
    private String deviceName;

    /**
     * The values are stored in the argument Bundle rather than in fields, so onCreate can read
     * them back whenever the framework creates this fragment.
     */
    public static DeviceSoftwarePatchesFragment newInstance(int deviceId, String deviceName) {

        DeviceSoftwarePatchesFragment fragment = new DeviceSoftwarePatchesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", deviceId);
        bundle.putString("deviceName", deviceName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstance) {

        if (getArguments() != null) {
            deviceId = getArguments().getInt("deviceId");
            deviceName = getArguments().getString("deviceName");
        }
        // The fields are filled before super.onCreate, so parent logic that runs during creation
        // already sees this device's id and title.
        super.onCreate(savedInstance);
    }

    @Override
    protected String getTitle() {

        return deviceName;
    }

    @Override
    protected SystemOsPatchesPageFragment getPendingPatchesFragment() {

        // Each call builds a new page, and only the status string differs between the three pages.
        return DeviceSoftwarePatchesPageFragment.newInstance(deviceId, "PENDING");
    }

    @Override
    protected SystemOsPatchesPageFragment getFailedPatchesFragment() {

        return DeviceSoftwarePatchesPageFragment.newInstance(deviceId, "FAILED");
    }

    @Override
    protected SystemOsPatchesPageFragment getApprovedPatchesFragment() {

        return DeviceSoftwarePatchesPageFragment.newInstance(deviceId, "APPROVED");
    }
}
