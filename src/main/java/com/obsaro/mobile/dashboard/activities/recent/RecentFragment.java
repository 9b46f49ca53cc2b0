/*
 * Lists the organizations and devices kept in the Recent singleton and opens the matching
 * dashboard when a row is tapped. onCreateView finds the ListView. onActivityCreated attaches a
 * RecentListAdapter fed from Recent and installs the click handler, which stores the tapped
 * position in selectedRow before pushing the dashboard. Each pushed dashboard gets this fragment
 * as its resource handler. When that dashboard calls reloadListOnNotFound, the stored row is
 * removed from Recent and the adapter is refreshed on the main thread.
 */
package com.obsaro.mobile.dashboard.activities.recent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.IResourceNotFound;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.OrganizationDashboardFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.DeviceDashboardFragment;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.organizations.OrganizationDashboard;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Recent;

public class RecentFragment extends INavigatedFragment implements IResourceNotFound {
    private ListView listView;
    private RecentListAdapter listAdapter;
    /**
     * Position of the last tapped row, starting at 0. reloadListOnNotFound removes this index from
     * Recent, so it is set before any dashboard is pushed.
     */
    private int selectedRow = 0;

    public RecentFragment() {
        // A retained fragment instance survives activity recreation, so selectedRow keeps pointing
        // at the opened row when the dashboard reports back later.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent, container, false);
        listView = (ListView)view.findViewById(R.id.recent_list);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The message string becomes the single disabled row that the adapter shows when Recent
        // holds no entries.
        listAdapter = new RecentListAdapter(getContext(), getString(R.string.message_no_recent));
        listView.setAdapter(listAdapter);

        listAdapter.setRecentList(Recent.getInstance().getList());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectedRow = position;
            // The item is read from Recent rather than from the adapter. The empty-state row is
            // disabled, so a click never arrives for it. Entries that are neither an organization
            // nor a device are ignored.
            Object item = Recent.getInstance().getList().get(position);
            if (item instanceof OrganizationDashboard)
                openOrganization((OrganizationDashboard)item);
            else if (item instanceof NodeVitalsSummary)
                openDevice((NodeVitalsSummary)item);
        });
    }

    private void reloadData() {
        // Does nothing before onActivityCreated has built the adapter. Posting to the main looper
        // lets this refresh be triggered from any thread.
        if (listAdapter != null)
            new Handler(Looper.getMainLooper()).post(() -> {
                listAdapter.setRecentList(Recent.getInstance().getList());
                listAdapter.notifyDataSetChanged();
            });
    }

    private void openOrganization(OrganizationDashboard organization) {
        OrganizationDashboardFragment fragment = OrganizationDashboardFragment.newInstance("Recent", organization.getClientId(), organization.getName());
        // Registering this fragment as the handler is what allows the dashboard to call
        // reloadListOnNotFound on it.
        fragment.setResourceHandler(this);
        pushView(fragment, "OrganizationDashboard");
    }

    private void openDevice(NodeVitalsSummary device) {
        // The device icon is looked up from the node class through ApiManager before the dashboard
        // is created.
        DeviceDashboardFragment fragment = DeviceDashboardFragment.newInstance("Recent", device.getNodeId(), device.getNodeType(), device.getDisplayName(), ApiManager.getInstance().iconByNodeClass(device.getNodeClass()));
        fragment.setResourceHandler(this);
        pushView(fragment, "DeviceDashboard");
    }

    @Override
    public void reloadListOnNotFound() {
        // Removes the entry at the position tapped last, i.e. the one whose dashboard reported its
        // resource as missing, then redraws the list.
        Recent.getInstance().removeObjectFromRecent(selectedRow);
        reloadData();
    }
}
