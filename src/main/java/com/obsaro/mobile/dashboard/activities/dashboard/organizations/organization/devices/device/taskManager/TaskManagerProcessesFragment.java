/*
 * Shows a device's processes in a list sortable by name, CPU or memory, and lets the user end a
 * process by long-pressing it. updateProcesses merges incoming processes into a pid-keyed map, and
 * every change rebuilds sortedProcesses and posts it to the adapter on the main thread. A long
 * press opens an action dialog whose choice sends a terminate request through WampManager. The
 * isRequesting flag blocks further requests until one of the two callbacks clears it.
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
import com.obsaro.mobile.dashboard.client.api.wamp.IWampTaskManagerProcessEndResponse;
import com.obsaro.mobile.dashboard.models.ApiResponseData;
import com.obsaro.mobile.dashboard.models.Process;
import com.obsaro.mobile.dashboard.utils.Font;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TaskManagerProcessesFragment extends Fragment implements IWampTaskManagerProcessEndResponse {
	private static final String DEVICE_ID_ARG = "deviceId";

	private TaskManagerProcessesAdapter listAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listView;
	private ProgressDialog progressDialog;

	/**
	 * Latest known process for each pid. It stays null until the first update, which is how
	 * reloadSortedProcesses knows there is nothing to sort yet.
	 */
	private HashMap<Number, Process> processesDic;
	/**
	 * The adapter shows this list and list positions index it. It is replaced by a new list on
	 * every re-sort.
	 */
	private ArrayList<Process> sortedProcesses;
	private int deviceId;
	private String agentId;
	/**
	 * Column chosen by the header buttons: 0 name, 1 CPU, 2 working set.
	 */
	private short sortIndex = 0;
	private boolean isAscending = true;
	private int endingProcessIndex;
	/**
	 * Pid of the process being terminated, so the response can remove it from the map even if the
	 * list was re-sorted meanwhile.
	 */
	private Number endingProcessPid;
	/**
	 * True from sending a terminate request until a response or cancel callback arrives. It gates
	 * long presses and the delayed progress dialog.
	 */
	private boolean isRequesting = false;
	/**
	 * Last state passed to setShowProgress. It is used to skip repeated calls and to drop stale
	 * delayed spinner updates.
	 */
	private boolean isShowProgress;

	public static TaskManagerProcessesFragment newInstance(int deviceId) {
		Bundle args = new Bundle();
		args.putInt(DEVICE_ID_ARG, deviceId);

		TaskManagerProcessesFragment fragment = new TaskManagerProcessesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public TaskManagerProcessesFragment() {
		sortedProcesses = new ArrayList<>();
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
		View view = inflater.inflate(R.layout.fragment_task_manager_processes, container,false);

		Button nameButton = view.findViewById(R.id.task_manager_process_header_name_button);
		nameButton.setTypeface(Font.getInstance().getSemibold());
		nameButton.setOnClickListener(view1 -> onProcessesHeaderTouchUp((short)0));

		Button cpuButton = view.findViewById(R.id.task_manager_process_header_cpu_button);
		cpuButton.setTypeface(Font.getInstance().getSemibold());
		cpuButton.setOnClickListener(view1 -> onProcessesHeaderTouchUp((short)1));

		Button memoryButton = view.findViewById(R.id.task_manager_process_header_memory_button);
		memoryButton.setTypeface(Font.getInstance().getSemibold());
		memoryButton.setOnClickListener(view1 -> onProcessesHeaderTouchUp((short)2));

		swipeRefreshLayout = view.findViewById(R.id.task_manager_processes_swipe_refresh);
		// With user pull-to-refresh disabled, the spinner is driven only through setRefreshing.
		swipeRefreshLayout.setEnabled(false);

		listView = view.findViewById(R.id.task_manager_processes_list_view);
		listView.setOnItemLongClickListener((adapterView, view1, position, id) -> {
			onLongClick(position);
			return false;
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listAdapter = new TaskManagerProcessesAdapter(getContext());
		listView.setAdapter(listAdapter);

		progressDialog = new ProgressDialog(getContext());
		progressDialog.setCancelable(false);
	}

	@Override
	public void onStart() {
		super.onStart();
		notifyAdapter();
		// The spinner stays up until the device is reported as subscribed.
		setShowProgress(!ApiResponseData.getInstance().getDeviceIsWampSubscribed(deviceId));
	}

	void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	/**
	 * Merges rather than replaces: a pid seen again overwrites its entry, while pids missing from
	 * a later update keep their old entry. Only a successful termination removes one.
	 */
	void updateProcesses(ArrayList<Process> processes) {
		if (processesDic == null)
			processesDic = new HashMap<>();

		for (int i = 0; i < processes.size(); i++) {
			Process process = processes.get(i);
			processesDic.put(process.getPid(), process);
		}

		reloadSortedProcesses();

		// Updates can arrive before onActivityCreated builds the adapter. The data is still kept,
		// and onStart pushes it later.
		if (listAdapter != null)
			notifyAdapter();
	}

	public void setShowProgress(boolean isRefreshing) {
		if (isShowProgress == isRefreshing)
			return;

		isShowProgress = isRefreshing;
		showProgress(isRefreshing);
	}

	private void showProgress(final boolean show) {
		// Showing waits 400 ms and hiding runs at once, so a quick refresh never flashes the
		// spinner. The posted check against isShowProgress drops a show that was reversed within
		// that delay.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Each call uses a one-shot Timer, cancelled here so its thread ends after this
				// single run.
				timer.cancel();
				new Handler(Looper.getMainLooper()).post(() -> {
					if (show == isShowProgress)
						swipeRefreshLayout.setRefreshing(show);
				});
			}
		}, show ? 400 : 0);
	}

	private void showProgress(final String title) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				new Handler(Looper.getMainLooper()).post(() -> {
					// Shown only if the request is still pending 400 ms later, so a fast response
					// never shows the dialog.
					if (isRequesting) {
						progressDialog.setTitle(title);
						progressDialog.show();
					}
				});
			}
		}, 400);
	}

	private void notifyAdapter() {
		// Posted to the main thread because updates and responses may come from other threads.
		new Handler(Looper.getMainLooper()).post(() -> {
			listAdapter.setProcesses(sortedProcesses);
			listAdapter.notifyDataSetChanged();
		});
	}

	private void reloadSortedProcesses() {
		// Nothing to sort until the first processes update has arrived
		if (processesDic == null)
			return;

		sortedProcesses = new ArrayList<>(processesDic.values());
		// CPU and memory are compared as truncated ints, so values such as 0.4 and 0.9 rank equal.
		Collections.sort(sortedProcesses, (lhs, rhs) -> {
			switch (sortIndex) {
			case 0:
				return isAscending ? lhs.getName().compareToIgnoreCase(rhs.getName()) : rhs.getName().compareToIgnoreCase(lhs.getName());
			case 1:
				return isAscending ? Integer.compare(lhs.getCpuPct().intValue(), rhs.getCpuPct().intValue()) : Integer.compare(rhs.getCpuPct().intValue(), lhs.getCpuPct().intValue());
			case 2:
				return isAscending ? Integer.compare(lhs.getWset().intValue(), rhs.getWset().intValue()) : Integer.compare(rhs.getWset().intValue(), lhs.getWset().intValue());
			default:
				return 0;
			}
		});
	}

	private void terminateProcessForIndex(int index) {
		isRequesting = true;
		showProgress(getString(R.string.performing));
		endingProcessIndex = index;
		Process process = sortedProcesses.get(index);
		endingProcessPid = process.getPid();
		WampManager.getInstance().terminateProcess(process.getPid().intValue(), process.getName(), agentId, this);
	}

	private void onProcessesHeaderTouchUp(short sort) {
		sortIndex = sort;
		// The direction flips on every header tap, even when switching columns. From the initial
		// ascending state, a first tap on CPU puts the highest CPU first.
		isAscending = !isAscending;
		reloadSortedProcesses();
		notifyAdapter();
	}

	private void onLongClick(int index) {
		if (isRequesting)
			return;

		final String[] actions = {getString(R.string.end_task)};

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.select_an_action));
		// The dialog has a single entry, so any choice ends the process at the long-pressed
		// position.
		builder.setItems(actions, (dialog, item) -> terminateProcessForIndex(index));
		builder.show();
	}

	// region IWampTaskManagerProcessEndResponse implementation
	@Override
	public void onWampTaskManagerProcessEndResponse(Throwable throwable) {
		// Cleared before the attachment check, so new requests are allowed even if the fragment
		// was detached while waiting.
		isRequesting = false;
		if(!isAdded() || getActivity() == null)
			return;

		progressDialog.dismiss();

		if (throwable != null) {
			new Handler(Looper.getMainLooper()).post(() -> {
				String errorTitle = String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred), throwable.getLocalizedMessage());
				Toast.makeText(getActivity(), errorTitle, Toast.LENGTH_LONG).show();
			});
		}
		else {
			// Removed locally by pid so the list drops the process without waiting for the next
			// update.
			processesDic.remove(endingProcessPid);
			reloadSortedProcesses();
			notifyAdapter();
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getActivity(), getString(R.string.action_successfully_sent), Toast.LENGTH_LONG).show());
		}

		endingProcessIndex = 0;
	}

	@Override
	public void onWampTaskManagerProcessEndCancelled() {
		// A cancel leaves the map untouched, so the process stays listed and can be tried again.
		endingProcessIndex = 0;
		isRequesting = false;

		if(!isAdded() || getActivity() == null)
			return;

		progressDialog.dismiss();
		Toast.makeText(getActivity(), getString(R.string.disconnected_please_try_again), Toast.LENGTH_LONG).show();
	}
	// endregion
}
