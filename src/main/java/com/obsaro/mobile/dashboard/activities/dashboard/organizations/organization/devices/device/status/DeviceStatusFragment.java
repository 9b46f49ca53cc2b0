/*
 * Displays one device's status list. The id and name come from the argument Bundle, and the layout
 * supplies the list and swipe-refresh views. The inherited deviceOverview is handed to a
 * DeviceStatusAdapter, and the list's measured height feeds that adapter's padding calculation.
 * Tapping any row except the status row either opens the screen for its row type or asks the
 * parent dashboard to reboot the device.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.DeviceDashboardFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.activeTasks.DeviceActiveTasksFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.alerts.DeviceAlertsFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.osPatches.DeviceOsPatchesFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.overview.DeviceOverviewBaseFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.softwarePatches.DeviceSoftwarePatchesFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.threats.DeviceThreatsFragment;

/**
 * Device status fragment.
 */
public class DeviceStatusFragment extends DeviceOverviewBaseFragment {

    private DeviceStatusAdapter deviceListAdapter;
    /**
     * The name is passed on to each detail screen opened from this list.
     */
    private String deviceName;

    public static DeviceStatusFragment newInstance(int deviceId, String deviceName) {

        DeviceStatusFragment fragment = new DeviceStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", deviceId);
        bundle.putString("deviceName", deviceName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstance) {

        // deviceId is an inherited field; both values are set before super.onCreate runs.
        if (getArguments() != null) {
            deviceId = getArguments().getInt("deviceId");
            deviceName = getArguments().getString("deviceName");
        }
        super.onCreate(savedInstance);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // listView and swipeRefreshView are inherited fields assigned from this layout, and
        // initAdapter depends on listView being set.
        View rootView = inflater.inflate(R.layout.fragment_device_status, container, false);
        listView = (ListView) rootView.findViewById(R.id.device_status_list);
        swipeRefreshView = (SwipeRefreshLayout) rootView.findViewById(R.id.device_status_swipe_refresh_view);

        return rootView;
    }

    @Override
    protected void initAdapter() {

        // deviceOverview may still be null here, in which case the adapter lists only the status
        // row until setAdapterData supplies data.
        deviceListAdapter = new DeviceStatusAdapter(getContext());
        deviceListAdapter.setDeviceOverview(deviceOverview);
        listView.setAdapter(deviceListAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is skipped, matching the adapter's isEnabled.
            if (position > 0) {
                onRowClick(position);
            }
        });
        // Every layout pass hands the list's current pixel height to the adapter, whose row
        // padding depends on it. This listener is never removed.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> deviceListAdapter.setViewHeight(listView.getHeight()));
    }

    @Override
    protected BaseAdapter getListAdapter() {

        return deviceListAdapter;
    }

    @Override
    protected void setAdapterData() {

        // The adapter recounts its rows and padding for the new overview.
        deviceListAdapter.setDeviceOverview(deviceOverview);
    }

    private void onRowClick(int position) {

        // The row type value decides the action: each pushView call receives a new fragment for
        // this device and a tag naming that screen.
        switch(deviceListAdapter.getRowType(position)) {
            case 5: // Software patches
                pushView(DeviceSoftwarePatchesFragment.newInstance(deviceId, deviceName), "DeviceSoftwarePatches");
                break;
            case 4: // OS patches
                pushView(DeviceOsPatchesFragment.newInstance(deviceId, deviceName), "DeviceOsPatches");
                break;
            case 2: // Threats
                pushView(DeviceThreatsFragment.newInstance(deviceId, deviceName), "DeviceThreats");
                break;
            case 1: // Triggered alerts
                pushView(DeviceAlertsFragment.newInstance(deviceId, deviceName), "DeviceAlerts");
                break;
            case 0: // Active tasks
                pushView(DeviceActiveTasksFragment.newInstance(deviceId, deviceName), "DeviceActiveTasks");
                break;
            // Pending reboot opens no screen; it asks the parent to reboot the device, and does
            // nothing when the parent is some other fragment.
            case 6: // Pending reboot
                if (getParentFragment() instanceof DeviceDashboardFragment) {
                    ((DeviceDashboardFragment) getParentFragment()).rebootDevice();
                }
                break;
            // Any other row type value does nothing.
            default:
                break;
        }
    }
}
