/*
 * Shows system alerts by reusing the parent active-tasks screen, swapping in an alerts API task
 * and the alerts slot of the shared ApiResponseData cache. A request starts only when no alerts
 * task is pending. Both callbacks clear the task reference first so the next refresh can start.
 * Views are touched only while the fragment is still attached to an activity.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.alerts;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.activeTasks.SystemActiveTasksFragment;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.shared.ApiAlertsTask;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJob;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

import java.util.List;

public class SystemAlertsFragment extends SystemActiveTasksFragment {

	protected ApiAlertsTask alertsTask = null;

	@Override
	protected void restoreActiveTasks() {
		activeTaskList = ApiResponseData.getInstance().getSystemAlerts();
	}

	@Override
	protected void saveActiveTasks() {
		ApiResponseData.getInstance().setSystemAlerts(activeTaskList);
	}

	@Override
	protected String getSubTitle() {
		return getString(R.string.alert_in_progress);
	}

	@Override
	protected void requestActiveTasks() {
		// A pending task makes a repeated pull-to-refresh a no-op, so only one alerts request runs
		// at a time.
		if(alertsTask != null) {
			return;
		}

		swipeRefreshView.setRefreshing(true);
		alertsTask = new ApiAlertsTask(this);
		alertsTask.execute((Void) null);
	}

	@Override
	public void onApiJobsResponse(List<? extends NodeJob> jobList, ApiException exception) {
		alertsTask = null;
		if(isAdded() && getActivity() != null) {
			super.onApiJobsResponse(jobList, exception);
		}
	}

	@Override
	public void onApiJobsCancelled() {
		alertsTask = null;
		if(isAdded() && getActivity() != null) {
			swipeRefreshView.setRefreshing(false);
		}
	}
}
