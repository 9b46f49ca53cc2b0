/*
 * Shows the organization dashboard summary in a list through OverviewAdapter and opens a detail
 * screen for the tapped row. It supplies the views and adapter hooks the base class relies on. The
 * base loads and refreshes the dashboard and calls setAdapterData when new data arrives.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.activeTasks.OrganizationActiveTasksFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.alerts.OrganizationAlertsFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.inMaintenance.OrganizationNodesInMaintenanceMode;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.osPatches.OrganizationOsPatchesFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.pendingApproval.OrganizationNodesPendingApprovalFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.pendingReboot.OrganizationNodesPendingRebootFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.serversOffline.OrganizationServersOfflineFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.softwarePatches.OrganizationSoftwarePatchesFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.threats.OrganizationThreatsFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.OverviewAdapter;

public class OrganizationOverviewFragment extends OrganizationOverviewBaseFragment {
	
	private String organizationName;
	protected OverviewAdapter listAdapter;

	public static OrganizationOverviewFragment newInstance(String category, int organizationId, String organizationName){
		OrganizationOverviewFragment overviewFragment = new OrganizationOverviewFragment();
		Bundle args = new Bundle();
		args.putString("cat", category);
		args.putInt("organizationId", organizationId);
		args.putString("organizationName", organizationName);
		overviewFragment.setArguments(args);
		return overviewFragment;
	}

	/**
	 * organizationId is read here because the base looks up the cache by that id in
	 * onActivityCreated. A missing arguments bundle leaves it at 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getArguments() != null) {
			this.organizationId = getArguments().getInt("organizationId");
			this.organizationName = getArguments().getString("organizationName");
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {

		// Both views must be bound here: in onActivityCreated the base attaches its refresh
		// listener to swipeRefreshView and calls initAdapter, which uses listView.
		View view = inflater.inflate(R.layout.fragment_overview, container, false);

		// Initialize view
		this.listView = view.findViewById(R.id.overview_list);
		this.swipeRefreshView = view.findViewById(R.id.overview_swipe_refresh_view);

		return view;
	}
	
	/**
	 * Called from the base onActivityCreated each time the view is created. The adapter starts
	 * from the cached dashboard when one exists; otherwise it stays empty until setAdapterData
	 * runs after the first load.
	 */
	@Override
	protected void initAdapter() {
		this.listAdapter = new OverviewAdapter(getContext());
		if (this.dashboard != null) {
			this.listAdapter.setSummary(this.dashboard);
		}
		this.listView.setAdapter(this.listAdapter);
		this.listView.setOnItemClickListener((parent, view, position, id) -> OrganizationOverviewFragment.this.onRowClick(position));

		// Passes the list's measured height to the adapter after every layout pass, so a change of
		// size reaches the adapter.
		this.listView.getViewTreeObserver().addOnGlobalLayoutListener(
				() -> {
					OrganizationOverviewFragment.this.listAdapter.setViewHeight(OrganizationOverviewFragment.this.listView.getHeight());
				}
		);
	}

	@Override
	protected BaseAdapter getListAdapter() {
		return listAdapter;
	}

	@Override
	protected void setAdapterData() {
		this.listAdapter.setSummary(this.dashboard);
	}

	/**
	 * Dispatch is by the adapter's row type, not the row position, so a row's screen follows its
	 * type wherever the row sits. Types 0 to 8 each push one detail fragment for this organization
	 * under its own tag. For example, a row of type 3 opens the offline servers screen tagged
	 * OrganizationServersDown; any other type does nothing.
	 */
	private void onRowClick(int row) {
		switch (this.listAdapter.getRowType(row)) {
			case 0:
				pushView(OrganizationActiveTasksFragment.newInstance(this.organizationId, this.organizationName), "OrganizationActiveTasks");
				break;

			case 1:
				pushView(OrganizationAlertsFragment.newInstance(this.organizationId, this.organizationName), "OrganizationAlerts");
				break;

			case 2:
				pushView(OrganizationThreatsFragment.newInstance(this.organizationId, this.organizationName), "OrganizationThreats");
				break;

			case 3:
				pushView(OrganizationServersOfflineFragment.newInstance(this.organizationId, this.organizationName), "OrganizationServersDown");
				break;

			case 4:
				pushView(OrganizationOsPatchesFragment.newInstance(this.organizationId, this.organizationName), "OrganizationOsPatches");
				break;

			case 5:
				pushView(OrganizationSoftwarePatchesFragment.newInstance(this.organizationId, this.organizationName), "OrganizationSoftwarePatches");
				break;

			case 6:
				pushView(OrganizationNodesPendingRebootFragment.newInstance(this.organizationId, this.organizationName), "OrganizationPendingReboot");
				break;

			case 7:
				pushView(OrganizationNodesPendingApprovalFragment.newInstance(this.organizationId, this.organizationName), "OrganizationPendingApproval");
				break;

			case 8:
				pushView(OrganizationNodesInMaintenanceMode.newInstance(this.organizationId, this.organizationName), "OrganizationNodesInMaintenance");
				break;

			default:
				break;
		}
	}
}
