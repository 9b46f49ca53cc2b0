/*
 * Concrete overview tab that supplies the views and list adapter which DeviceOverviewBaseFragment
 * drives. The device id travels in the arguments bundle and is read in onCreate before the base
 * class runs. onCreateView binds the list and swipe-refresh views, which the base
 * onActivityCreated needs before it calls initAdapter. After each successful load, the base class
 * calls setAdapterData to hand the new overview to the adapter, then calls notifyDataSetChanged.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;

/**
 * Device overview tab fragment
 */
public class DeviceOverviewFragment extends DeviceOverviewBaseFragment {
    /**
     * List adapter
     */
    private DeviceOverviewAdapter listAdapter;



    /** Lifecycle **/

    public static DeviceOverviewFragment newInstance(int deviceId) {
        DeviceOverviewFragment fragment = new DeviceOverviewFragment();
        // Arguments
        Bundle arguments = new Bundle();
        arguments.putInt("deviceId", deviceId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments
        if (getArguments() != null) {
            // If there are no arguments, deviceId stays 0.
            deviceId = getArguments().getInt("deviceId");
        }
        // Called after deviceId is set, so the base class sees the right id from the start.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_overview, container, false);
        // Both views must be bound here: the base onActivityCreated uses swipeRefreshView
        // directly, and initAdapter attaches to listView.
        listView = (ListView) view.findViewById(R.id.device_overview_list);
        swipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.device_overview_swipe_refresh_view);
        return view;
    }

    @Override
    protected void initAdapter() {
        // Create List Adapter
        listAdapter = new DeviceOverviewAdapter(getContext());
        // deviceOverview is the cached dashboard from ApiResponseData and may be null, in which
        // case the base onStart requests it and setAdapterData runs later.
        listAdapter.setDeviceOverview(deviceOverview);
        // Set list adapter
        listView.setAdapter(listAdapter);
    }

    @Override
    protected BaseAdapter getListAdapter() {
        return listAdapter;
    }

    @Override
    protected void setAdapterData() {
        listAdapter.setDeviceOverview(deviceOverview);
    }

    @Override
    public void onStop() {
        // The base class cancels any running request first. listAdapter was created in initAdapter
        // during onActivityCreated.
        super.onStop();
        // Stop idle time
        listAdapter.stopIdleTime();
    }
}
