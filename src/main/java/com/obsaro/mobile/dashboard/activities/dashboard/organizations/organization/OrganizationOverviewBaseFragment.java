/*
 * Shared base for an organization overview list. It reads the dashboard cached for organizationId,
 * refreshes it from the API on start or pull-to-refresh, and hands successful results to subclass
 * hooks that fill and redraw the list. At most one load runs at a time, tracked by
 * organizationDashboardTask, which both callbacks reset and onStop cancels. Subclasses must set
 * organizationId, listView and swipeRefreshView before onActivityCreated. API errors lead to a
 * login redirect for 401, a toast and a pop of this screen for 403 and 404, or a toast otherwise.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.IResourceNotFound;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.organization.ApiOrganizationDashboardTask;
import com.obsaro.mobile.dashboard.client.api.organization.IApiOrganizationDashboardResponse;
import com.obsaro.mobile.dashboard.client.model.organizations.OrganizationDashboard;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.models.ApiResponseData;
import com.obsaro.mobile.dashboard.models.Recent;

import java.util.Locale;

public abstract class OrganizationOverviewBaseFragment extends INavigatedFragment implements
                                                                                  IApiOrganizationDashboardResponse,
                                                                                  SwipeRefreshLayout.OnRefreshListener {
	
	/**
	 * Progress view
	 */
	protected SwipeRefreshLayout swipeRefreshView;
	
	/**
	 * Data List
	 */
	protected ListView listView;
	
	protected int organizationId;
	protected OrganizationDashboard dashboard;

	/**
	 * Set by a 403 or 404 after this screen has been popped, so the generic error toast is not
	 * shown on top of the specific one.
	 */
	protected boolean isFinishing;

	IResourceNotFound resourceHandler;

	private ApiOrganizationDashboardTask organizationDashboardTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFinishing = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dashboard = ApiResponseData.getInstance().getOrganizationDashboard(organizationId);
		initAdapter();
		swipeRefreshView.setOnRefreshListener(this);
		swipeRefreshView.setColorSchemeResources(R.color.colorSecondaryLabel);
		swipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.colorMainTabBarBack);
		showProgress(false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reloads when nothing is cached or a pre-open node id is pending; otherwise the cached
		// dashboard stays on screen without a request.
		if (dashboard == null || Account.getInstance().getPreOpenNodeId() > 0) requestDashboard();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (this.organizationDashboardTask != null) {
			this.organizationDashboardTask.cancel(true);
		}
	}

	void setResourceHandler(IResourceNotFound resourceHandler) { this.resourceHandler = resourceHandler; }
	
	/**
	 * Returns true only for a null exception. A 401 clears the session, opens login with the code
	 * in the error extra and finishes the host activity. Every non-null exception, 401 included,
	 * returns false.
	 */
	protected boolean validateError(ApiException exception) {
		if (exception == null) {
			return true;
		}
		
		if (exception.getCode() == 401) {
			Account.getInstance().setAppSession(null);
			startActivity(new Intent(getContext(), LoginActivity.class).putExtra("error", exception.getCode()));
            if (getActivity() != null) getActivity().finish();
		} 
		
		return false;
	}

	/**
	 * Every non-null exception still returns false after handling. 403 and 404 pop this screen and
	 * set isFinishing, and 404 also asks resourceHandler to reload its list. Without a parent
	 * fragment the toast is skipped but the pop still happens.
	 */
	private boolean validateErrorForResource(ApiException exception){
		if (validateError(exception)) return true;

		if (exception.getCode() == 403) {
			if (getParentFragment() != null) {
				Toast.makeText(getParentFragment().getContext(), String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred), ApiManager.getInstance().getErrorMessage(exception)), Toast.LENGTH_LONG).show();
			}
			this.popView();
			isFinishing = true;
		} else if (exception.getCode() == 404) {
			if (getParentFragment() != null) {
				Toast.makeText(getParentFragment().getContext(), String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred), getResources().getString(R.string.organization_not_found)), Toast.LENGTH_LONG).show();
			}
			this.popView();
			isFinishing = true;
			if (this.resourceHandler != null) this.resourceHandler.reloadListOnNotFound();
		}

		return false;
	}

	protected abstract void initAdapter();

	protected abstract BaseAdapter getListAdapter();

	protected abstract void setAdapterData();

	protected void checkPushData() {}

	protected void showProgress(boolean show) {
		swipeRefreshView.setRefreshing(show);
	}
	
	// SwipeRefreshLayout.OnRefreshListener
	@Override
	public void onRefresh() {
		requestDashboard();
    }
	
	private void requestDashboard() {
		
		// An in-flight load makes this a no-op, so pulling to refresh during a load does not start
		// a second request.
		if (this.organizationDashboardTask != null) {
			return;
		}
		
		showProgress(true);
		this.organizationDashboardTask = new ApiOrganizationDashboardTask(this.organizationId, this);
		this.organizationDashboardTask.execute((Void) null);
	}
	
	@Override
	public void onApiOrganizationDashboardResponse(OrganizationDashboard dashboard, ApiException exception) {
		// Cleared first so a later refresh can start, even when the fragment is detached and the
		// rest is skipped.
		this.organizationDashboardTask = null;

		if(isAdded() && getActivity() != null) {
			showProgress(false);

			if (validateErrorForResource(exception)) {
				// The dashboard and its pending nodes are cached under organizationId, which is
				// what onActivityCreated reads the next time the view is created.
				ApiResponseData.getInstance().setOrganizationDashboard(this.organizationId, dashboard);
				ApiResponseData.getInstance().setOrganizationPendingApproval(this.organizationId, dashboard.getPendingNodes());
				this.dashboard = dashboard;

				Recent.getInstance().addObjectToRecent(dashboard);

				// The adapter update, redraw and checkPushData hook are posted to the main looper,
				// so they run after this callback returns, in that order.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(
						() -> {
							setAdapterData();
							getListAdapter().notifyDataSetChanged();
							checkPushData();
						}
				);

			} else if (!isFinishing) {
				// Reached for every failure except 403 and 404, so a 401 also shows this toast
				// while the login screen opens.
				Toast.makeText(getActivity(), String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred), ApiManager.getInstance().getErrorMessage(exception)), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	public void onApiOrganizationDashboardCancelled() {
		this.organizationDashboardTask = null;

		if(isAdded() && getActivity() != null) {
			showProgress(false);
			// Back on screen before this callback, onStart found the cancelled load still running.
			if (isResumed() && (dashboard == null || Account.getInstance().getPreOpenNodeId() > 0)) requestDashboard();
		}
	}
}
