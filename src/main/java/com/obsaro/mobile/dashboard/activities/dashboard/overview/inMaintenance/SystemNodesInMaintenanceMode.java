/*
 * Lists devices in maintenance mode and opens a device dashboard when one is tapped. On creation
 * the list is read from the shared ApiResponseData cache, and onStart loads it only if that cache
 * is empty. A pull-to-refresh or a not-found report from the pushed dashboard also reloads it.
 * inMaintenanceModeTask is non-null while a load is pending. Both callbacks clear it before
 * anything else, and a successful result is written back to the cache. onStop cancels a pending
 * load.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.inMaintenance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.IResourceNotFound;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.DeviceDashboardFragment;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.shared.ApiNodesInMaintenanceModeTask;
import com.obsaro.mobile.dashboard.client.api.shared.IApiNodesInMaintenanceModeResponse;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.controls.NavigationBar;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

import java.util.List;
import java.util.Locale;

public class SystemNodesInMaintenanceMode extends INavigatedFragment
		implements SwipeRefreshLayout.OnRefreshListener,
		IApiNodesInMaintenanceModeResponse,
		IResourceNotFound {

	private SystemNodesInMaintenanceModeListAdapter listAdapter;
	private ListView listView;
	protected SwipeRefreshLayout swipeRefreshView;

	protected List<? extends NodeVitalsSummary> nodeList;
	/**
	 * Non-null only between requestNodesInMaintenanceMode and one of the two callbacks, so it
	 * doubles as the in-flight flag.
	 */
	protected ApiNodesInMaintenanceModeTask inMaintenanceModeTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		restoreNodes();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_active_tasks, container, false);

		navigationBar = (NavigationBar) view.findViewById(R.id.active_tasks_nav_bar);
		listView = (ListView) view.findViewById(R.id.active_tasks_list);
		swipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.active_tasks_swipe_refresh_view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		navigationBar.setTitle(getTitle());
		navigationBar.setSubtitle(getSubTitle());

		listAdapter = new SystemNodesInMaintenanceModeListAdapter(getContext(), getString(R.string.no_devices_under_active_maintenance));
		if(nodeList != null) {
			listAdapter.setDeviceList(nodeList);
		}
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener((parent, view, position, id) -> {
			// The adapter disables its single "empty" row, so a click here always has a real node
			// at the position.
			openDeviceDashboard(nodeList.get(position));
		});

		swipeRefreshView.setOnRefreshListener(this);
		swipeRefreshView.setColorSchemeResources(R.color.colorSecondaryLabel);
		swipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.colorMainTabBarBack);
	}

	@Override
	public void onStart() {
		super.onStart();

		// A cached list skips the network on return to the screen; fresh data then needs a
		// pull-to-refresh.
		if (nodeList == null) {
			requestNodesInMaintenanceMode();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if(inMaintenanceModeTask != null) {
			inMaintenanceModeTask.cancel(true);
		}
	}

	protected String getTitle() {
		return getString(R.string.global);
	}

	private String getSubTitle() {
		return getString(R.string.maintenance_mode);
	}

	protected void requestNodesInMaintenanceMode() {
		if(inMaintenanceModeTask != null) {
			return;
		}

		swipeRefreshView.setRefreshing(true);
		inMaintenanceModeTask = new ApiNodesInMaintenanceModeTask(this);
		inMaintenanceModeTask.execute((Void) null);
	}

	private void openDeviceDashboard(NodeVitalsSummary node) {
		DeviceDashboardFragment fragment = DeviceDashboardFragment.newInstance("InMaintenance", node.getNodeId(),
				node.getNodeType(), node.getDisplayName(), ApiManager.getInstance().iconByNodeClass(node.getNodeClass()));

		// The dashboard reports a vanished node back through reloadListOnNotFound, which refreshes
		// this list.
		fragment.setResourceHandler(this);
		pushView(fragment, "InMaintenanceDeviceDashboard");
	}

	protected void restoreNodes() {
		nodeList = ApiResponseData.getInstance().getSystemNodesInMaintenanceMode();
	}

	protected void saveNodes() {
		ApiResponseData.getInstance().setSystemNodesInMaintenanceMode(nodeList);
	}

	/**
	 * Returns true only for a null exception. Every other error returns false. A 401 also drops
	 * the session and replaces this activity with the login screen, passing the code as the
	 * "error" extra.
	 */
	protected boolean validateError(ApiException exception) {
		if(exception == null) {
			return true;
		}

		if(exception.getCode() == 401) {
			Account.getInstance().setAppSession(null);

			Intent intent = new Intent(getContext(), LoginActivity.class);
			intent.putExtra("error", exception.getCode());

			startActivity(intent);
			if(getActivity() != null) {
				getActivity().finish();
			}
		}

		return false;
	}

	@Override
	public void onRefresh() {
		requestNodesInMaintenanceMode();
	}

	@Override
	public void onApiNodesInMaintenanceModeResponse(List<? extends NodeVitalsSummary> nodesInMaintenanceModeList, ApiException exception) {
		// Cleared even when the fragment is detached, so a later request is not blocked by a
		// finished task.
		inMaintenanceModeTask = null;
		if(!isAdded() || getActivity() == null) {
			return;
		}

		swipeRefreshView.setRefreshing(false);

		if(!validateError(exception)) {
			// After a 401 the activity is already finishing, so the login screen appears without
			// an error toast; other codes show the toast.
			if(getActivity() != null && !getActivity().isFinishing()) {
				Toast.makeText(getActivity(), String.format(Locale.getDefault(),"%s: %s",
						getResources().getString(R.string.error_occurred),
						ApiManager.getInstance().getErrorMessage(exception)), Toast.LENGTH_LONG).show();
			}

			return;
		}

		nodeList = nodesInMaintenanceModeList;
		saveNodes();

		// The adapter update is posted to the main looper, so the list is redrawn on the UI thread
		// whichever thread delivered the callback.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(() -> {
			listAdapter.setDeviceList(nodeList);
			listAdapter.notifyDataSetChanged();
		});
	}

	@Override
	public void onApiNodesInMaintenanceModeCancelled() {
		inMaintenanceModeTask = null;
		if(!isAdded() || getActivity() == null) {
			return;
		}

		swipeRefreshView.setRefreshing(false);
		// Back on screen before this callback, onStart found the cancelled load still running.
		if (isResumed() && nodeList == null) {
			requestNodesInMaintenanceMode();
		}
	}

	@Override
	public void reloadListOnNotFound() {
		onRefresh();
	}
}
