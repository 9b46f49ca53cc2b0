/*
 * Shows a device's services sorted by name or status, and lets the user start, stop or restart a
 * service or change its start type by long-pressing it. updateServices merges incoming services
 * into a name-keyed map and rebuilds the sorted list, which notifyAdapter hands to the adapter on
 * the main thread. A long press builds a menu from the service's status, and the choice is sent
 * through WampManager. isRequesting blocks further long presses until one of the four response or
 * cancel callbacks clears it.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.taskManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.api.WampManager;
import com.obsaro.mobile.dashboard.client.api.wamp.IWampTaskManagerServiceControlResponse;
import com.obsaro.mobile.dashboard.models.ApiResponseData;
import com.obsaro.mobile.dashboard.models.Service;
import com.obsaro.mobile.dashboard.utils.Font;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class TaskManagerServicesFragment extends Fragment implements IWampTaskManagerServiceControlResponse {
	private static final String DEVICE_ID_ARG = "deviceId";

	private TaskManagerServicesAdapter listAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listView;
	private ProgressDialog progressDialog;
	/**
	 * Latest service for each name. It is null until the first update, which tells
	 * reloadSortedServices there is nothing to sort yet.
	 */
	private HashMap<String, Service> servicesDic;
	private ArrayList<Service> sortedServices;
	private int deviceId;
	private String agentId;
	/**
	 * Column chosen by the header buttons: 0 name, 1 status.
	 */
	private short sortIndex = 0;
	private boolean isAscending = true;
	private boolean isRequesting = false;
	/**
	 * Last state passed to setShowProgress. It is used to skip repeats and to drop delayed spinner
	 * changes that were later reversed.
	 */
	private boolean isShowProgress;

	public static TaskManagerServicesFragment newInstance(int deviceId) {
		Bundle args = new Bundle();
		args.putInt(DEVICE_ID_ARG, deviceId);

		TaskManagerServicesFragment fragment = new TaskManagerServicesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public TaskManagerServicesFragment() {
		sortedServices = new ArrayList<>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null) {
			deviceId = getArguments().getInt(DEVICE_ID_ARG);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_task_manager_services, container,false);

		Button nameButton = view.findViewById(R.id.task_manager_services_header_name_button);
		nameButton.setTypeface(Font.getInstance().getSemibold());
		nameButton.setOnClickListener(view1 -> onServicesHeaderTouchUp((short)0));

		Button statusButton = view.findViewById(R.id.task_manager_services_header_status_button);
		statusButton.setTypeface(Font.getInstance().getSemibold());
		statusButton.setOnClickListener(view1 -> onServicesHeaderTouchUp((short)1));

		swipeRefreshLayout = view.findViewById(R.id.task_manager_services_swipe_refresh);
		// User pull-to-refresh is off, so the spinner is driven only by setShowProgress.
		swipeRefreshLayout.setEnabled(false);

		listView = view.findViewById(R.id.task_manager_services_list_view);
		listView.setOnItemLongClickListener((adapterView, view1, position, id) -> {
			onLongClick(position);
			return false;
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listAdapter = new TaskManagerServicesAdapter(getContext());
		listView.setAdapter(listAdapter);

		progressDialog = new ProgressDialog(getContext());
		progressDialog.setCancelable(false);
	}

	@Override
	public void onStart() {
		super.onStart();
		notifyAdapter();
		// The spinner shows until the device is reported as subscribed.
		setShowProgress(!ApiResponseData.getInstance().getDeviceIsWampSubscribed(deviceId));
	}

	void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	/**
	 * Merged by name: a name seen again overwrites its entry, and names missing from a later
	 * update stay listed.
	 */
	void updateServices(ArrayList<Service> services) {
		if (servicesDic == null)
			servicesDic = new HashMap<>();

		for (Service service : services) {
			servicesDic.put(service.getName(), service);
		}

		reloadSortedServices();

		// The adapter is notified only once the view exists. Earlier updates are still stored, and
		// onStart pushes them.
		if (listView != null)
			notifyAdapter();
	}

	private void reloadSortedServices() {
		// Nothing to sort until the first services update has arrived
		if (servicesDic == null)
			return;

		sortedServices = new ArrayList<>(servicesDic.values());
		Collections.sort(sortedServices, (lhs, rhs) -> {
			switch (sortIndex) {
			case 0:
				return isAscending ? lhs.getName().compareToIgnoreCase(rhs.getName()) : rhs.getName().compareToIgnoreCase(lhs.getName());
			case 1:
				// Status is compared as text ignoring case, so "Running" and "running" rank equal.
				return isAscending ? lhs.getStatus().compareToIgnoreCase(rhs.getStatus()) : rhs.getStatus().compareToIgnoreCase(lhs.getStatus());
			default:
				return 0;
			}
		});
	}

	private void applyAction(String action, int index) {
		isRequesting = true;
		showProgress(getString(R.string.performing));

		Service service = sortedServices.get(index);
		// The action sent is the untranslated menu key, such as "restart", not the localized
		// label.
		WampManager.getInstance().applyActionForService(service.getName(), action, agentId, this);
	}

	private void applyStartType(int startType, int index) {
		isRequesting = true;
		showProgress(getString(R.string.performing));

		Service service = sortedServices.get(index);
		// Receives the already mapped start type code and sends it as a string, for example "3"
		// for Auto.
		WampManager.getInstance().applyStartTypeService(service.getName(), String.valueOf(startType), agentId, this);
	}

	public void setShowProgress(boolean isRefreshing) {
		if (isShowProgress == isRefreshing)
			return;

		isShowProgress = isRefreshing;
		showProgress(isRefreshing);
	}

	private void showProgress(final boolean show) {
		// Showing waits 400 ms and hiding runs at once. The check against isShowProgress drops a
		// show reversed within that delay.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			if (show == isShowProgress)
				swipeRefreshLayout.setRefreshing(show);
		}, show ? 400 : 0);
	}

	private void showProgress(final String title) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			// Shown only if the request is still pending after 400 ms, so quick responses never
			// show the dialog.
			if (isRequesting) {
				progressDialog.setTitle(title);
				progressDialog.show();
			}
		}, 400);
	}

	/**
	 * Looks up by name because positions change whenever the list is re-sorted. A service not in
	 * sortedServices gives -1.
	 */
	private int indexOfService(String name) {
		return sortedServices.indexOf(servicesDic.get(name));
	}

	private void notifyAdapter() {
		new Handler(Looper.getMainLooper()).post(() -> {
			listAdapter.setServices(sortedServices);
			listAdapter.notifyDataSetChanged();
		});
	}

	private void onServicesHeaderTouchUp(short sort) {
		sortIndex = sort;
		// The direction flips on every header tap, even when switching columns. From the initial
		// ascending state, a first tap on Status sorts Z to A.
		isAscending = !isAscending;
		reloadSortedServices();
		notifyAdapter();
	}

	private void onLongClick(int index) {
		if (isRequesting)
			return;

		if(!isAdded() || getActivity() == null)
			return;

		Service service = sortedServices.get(index);
		final String serviceName = service.getName();

		String[] actions;

		// Running gives stop, restart and change; stopped gives start and change; any other status
		// gives only change.
		if (service.getStatus().equalsIgnoreCase("running")) {
			actions = new String[] {"stop", "restart", "change"};
		}
		else if (service.getStatus().equalsIgnoreCase("stopped")) {
			actions = new String[] {"start", "change"};
		}
		else {
			actions = new String[] {"change"};
		}

		final String[] localizedActions = new String[actions.length];

		int i = 0;

		for (String action : actions) {
			// Each key is looked up as a string resource name. When none exists the id is 0 and
			// the raw key is shown.
			int strId = getActivity().getResources().getIdentifier(action, "string", getActivity().getPackageName());

			if (strId == 0) {
				localizedActions[i] = action;
			}
			else {
				localizedActions[i] = getString(strId);
			}

			++i;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.select_an_action));
		builder.setItems(localizedActions, (dialog, which) -> {
			// Every menu ends with "change", so the last position opens the start type picker and
			// the others send the matching action key.
			if (which == localizedActions.length - 1) {
				// The position is recomputed from the name at tap time, so a re-sort while the
				// dialog was open still targets the same service.
				selectStartType(indexOfService(serviceName));
			}
			else {
				applyAction(actions[which], indexOfService(serviceName));
			}
		});
		builder.show();
	}

	private void selectStartType(final int index) {
		final String serviceName = sortedServices.get(index).getName();
		new Handler(Looper.getMainLooper()).post(() -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.select_start_type));
			builder.setItems(new String[]{getString(R.string.title_disabled), getString(R.string.manual), getString(R.string.auto), getString(R.string.auto_delayed)}, (dialog, which) ->
					applyStartType(which > 0 ? which + 1 : which, indexOfService(serviceName)));
			builder.show();
		});
	}

	// region IWampTaskManagerServiceControlResponse implementation
	@Override
	public void onWampTaskManagerServiceActionResponse(Throwable throwable) {
		// Cleared before the attachment check, so long presses work again even if the fragment was
		// detached while waiting.
		isRequesting = false;

		if(!isAdded() || getActivity() == null)
			return;

		progressDialog.dismiss();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (throwable == null) {
				Toast.makeText(getActivity(), getString(R.string.action_successfully_sent), Toast.LENGTH_LONG).show();
			} else {
				String errorTitle = String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred), throwable.getLocalizedMessage());
				Toast.makeText(getActivity(), errorTitle, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onWampTaskManagerServiceActionCancelled() {
		isRequesting = false;

		if(!isAdded() || getActivity() == null)
			return;

		// A cancel only closes the dialog and shows no toast.
		progressDialog.dismiss();
	}

	@Override
	public void onWampTaskManagerServiceStartTypeResponse(Throwable throwable) {
		isRequesting = false;

		if(!isAdded() || getActivity() == null)
			return;

		progressDialog.dismiss();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (throwable == null) {
				Toast.makeText(getActivity(), getString(R.string.action_successfully_sent), Toast.LENGTH_LONG).show();
			} else {
				String errorTitle = String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred), throwable.getLocalizedMessage());
				Toast.makeText(getActivity(), errorTitle, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onWampTaskManagerServiceStartTypeCancelled() {
		isRequesting = false;

		if(!isAdded() || getActivity() == null)
			return;

		progressDialog.dismiss();
	}
	// endregion
}
