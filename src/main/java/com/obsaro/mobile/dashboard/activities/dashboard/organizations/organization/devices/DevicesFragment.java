/*
 * Lists the devices of one organization from the loaded dashboard and opens a device dashboard
 * when a row is tapped or a pending node id is stored on the account. The base fragment drives
 * loading: this class binds the list and refresh views, builds the adapter in initAdapter, refills
 * it in setAdapterData and checks for a pending node in checkPushData. Each opened device screen
 * gets this fragment as its resource handler.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.IResourceNotFound;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.OrganizationOverviewBaseFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.DeviceDashboardFragment;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.models.Account;

import java.util.Optional;

public class DevicesFragment extends OrganizationOverviewBaseFragment implements IResourceNotFound {

    private DevicesListAdapter listAdapter;


    public static DevicesFragment newInstance(int organizationId) {
        DevicesFragment fragment = new DevicesFragment();
        Bundle args = new Bundle();
        args.putInt("organizationId", organizationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // organizationId is an inherited field, and it is set before super.onCreate runs.
            this.organizationId = getArguments().getInt("organizationId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_devices, container, false);
        // Assigns the inherited listView and swipeRefreshView fields from this layout.
        this.listView = (ListView)v.findViewById((R.id.devices_list));
        this.swipeRefreshView = (SwipeRefreshLayout)v.findViewById((R.id.devices_swipe_refresh_view));
        return v;
    }

    @Override
    protected void initAdapter(){
        this.listAdapter = new DevicesListAdapter(this.getContext(),this.getString(R.string.no_devices));

        // The dashboard may not be loaded yet, in which case the adapter has no list and shows no
        // rows until setAdapterData supplies one.
        if (this.dashboard != null) {
            this.listAdapter.setDeviceList(this.dashboard.getNodes());
        }

        listView.setAdapter(this.listAdapter);

        this.listView.setOnItemClickListener((parent, View, position, id) -> {
            // The row position maps straight to an index in dashboard.getNodes(), the same list
            // the adapter shows.
            NodeVitalsSummary item = this.dashboard.getNodes().get(position);
            this.openDeviceDashboard(item);
        });
    }

    @Override
    protected BaseAdapter getListAdapter() {
        return this.listAdapter;
    }

    @Override
    protected void setAdapterData() {
        if (this.dashboard != null) {
            this.listAdapter.setDeviceList(this.dashboard.getNodes());
        }
    }

    @Override
    protected void checkPushData() {
        if (Account.getInstance().getPreOpenNodeId() > 0) {
            if (this.dashboard != null) {
               // For example, with a stored id of 42 the first node whose id is 42 is opened, and
               // with no match nothing opens.
               Optional<NodeVitalsSummary> o = this.dashboard.getNodes().stream().filter(node -> node.getNodeId().intValue() == Account.getInstance().getPreOpenNodeId()).findFirst();
               o.ifPresent(summary -> {
                   this.openDeviceDashboard(summary);
               });

                // Reset to 0 whether or not a node matched, so the pending id is acted on once; if
                // the dashboard is still null, the id is kept for a later call.
                Account.getInstance().setPreOpenNodeId(0);
            }
        }
    }


    private void openDeviceDashboard(NodeVitalsSummary device){
        DeviceDashboardFragment deviceFragment = DeviceDashboardFragment.newInstance("Devices", device.getNodeId(),
                device.getNodeType(), device.getDisplayName(), ApiManager.getInstance().iconByNodeClass(device.getNodeClass()));
        // Registers this fragment as the IResourceNotFound handler, whose reloadListOnNotFound
        // refreshes this list.
        deviceFragment.setResourceHandler(this);
        pushView(deviceFragment, "DeviceDashboard");
    }

    @Override
    public void reloadListOnNotFound(){
        //force to refresh;
        onRefresh();
    }


}
