/*
 * Concrete dashboard overview that inflates the list and refresh views, binds an OverviewAdapter
 * to the summary the base class loads, and opens a detail screen on row taps. The base class calls
 * initAdapter once the views exist, and calls setAdapterData after each successful load. A row
 * click maps the adapter's row type to one of nine detail fragments pushed onto the navigation
 * stack.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.activeTasks.SystemActiveTasksFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.alerts.SystemAlertsFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.inMaintenance.SystemNodesInMaintenanceMode;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches.SystemOsPatchesFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.pendingApproval.SystemNodesPendingApprovalFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.pendingReboot.SystemNodesPendingRebootFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.serversOffline.SystemServersOfflineFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.softwarePatches.SystemSoftwarePatchesFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.threats.SystemThreatsFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OverviewFragment extends OverviewBaseFragment
{
    /**
     * Values for the OverviewType annotation, which has source retention only.
     */
    public static final int OVERVIEW_TYPE_GLOBAL = 0;
    public static final int OVERVIEW_TYPE_ORGANIZATION = 1;
    public static final int OVERVIEW_TYPE_DEVICE = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface OverviewType {}

    protected OverviewAdapter listAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_overview, container, false);
        listView = view.findViewById(R.id.overview_list);
        // Both views must be assigned here, because the base class's onActivityCreated uses them
        // right after.
        swipeRefreshView = view.findViewById(R.id.overview_swipe_refresh_view);

        return view;
    }

    @Override
    protected void initAdapter()
    {
        listAdapter = new OverviewAdapter(getContext());

        // With no cached summary the adapter starts empty, and setAdapterData fills it once the
        // first load returns.
        if( summary != null )
        {
            listAdapter.setSummary(summary);
        }
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onRowClick(position));
        // Passes the list's current height to the adapter after every global layout pass.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(() -> listAdapter.setViewHeight(listView.getHeight()));
    }

    @Override
    protected BaseAdapter getListAdapter()
    {
        return listAdapter;
    }

    @Override
    protected void setAdapterData()
    {
        // The base class calls this only when summary is non-null, from a task posted to the main
        // looper.
        listAdapter.setSummary(summary);
    }

    private void onRowClick(int position)
    {
        // Switches on the adapter's row type, not the raw position, so row order does not decide
        // the target screen. Types outside 0 to 8 do nothing.
        switch( listAdapter.getRowType(position) )
        {
            case 0:
                // The second argument is the tag the pushed screen is registered under.
                pushView(new SystemActiveTasksFragment(), "SystemActiveTasks");
                break;
            case 1:
                pushView(new SystemAlertsFragment(), "SystemAlerts");
                break;
            case 2:
                pushView(new SystemThreatsFragment(), "SystemThreats");
                break;
            case 3:
                pushView(new SystemServersOfflineFragment(), "SystemServersDown");
                break;
            case 4:
                pushView(new SystemOsPatchesFragment(), "SystemOsPatches");
                break;
            case 5:
                pushView(new SystemSoftwarePatchesFragment(), "SystemSoftwarePatches");
                break;
            case 6:
                pushView(new SystemNodesPendingRebootFragment(), "SystemPendingReboot");
                break;
            case 7:
                pushView(new SystemNodesPendingApprovalFragment(), "SystemPendingApproval");
                break;
            case 8:
                pushView(new SystemNodesInMaintenanceMode(), "SystemInMaintenanceMode");
                break;
        }
    }
}
