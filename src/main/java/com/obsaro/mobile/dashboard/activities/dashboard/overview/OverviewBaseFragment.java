/*
 * Shows the system dashboard summary in a pull-to-refresh list. The summary is loaded through an
 * ApiSystemDashboardTask and cached in the ApiResponseData singleton. onActivityCreated reads the
 * cache and asks the subclass to build its adapter. onStart starts a load when nothing is cached
 * or a pre-open organization id is set, and onStop cancels the running task. The response and
 * cancel callbacks clear the task field, so only one load is in flight at a time. A good result is
 * written back to the cache and pushed to the adapter through the subclass hooks.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.system.ApiSystemDashboardTask;
import com.obsaro.mobile.dashboard.client.api.system.IApiSystemDashboardResponse;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.SystemOrganizationPivotVitalsSummary;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

import java.util.Locale;

public abstract class OverviewBaseFragment extends INavigatedFragment implements IApiSystemDashboardResponse, SwipeRefreshLayout.OnRefreshListener
{
    protected ListView listView;
    protected SwipeRefreshLayout swipeRefreshView;
    /**
     * Non-null from the moment a load starts until its response or cancel callback arrives;
     * requestDashboard treats it as the in-flight guard.
     */
    private ApiSystemDashboardTask systemDashboardTask = null;
    protected SystemOrganizationPivotVitalsSummary summary;
    /**
     * Set once a 401 has sent the user to login, so the error toast in the response callback is
     * suppressed while the activity closes.
     */
    protected boolean isFinishing;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        isFinishing = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Must be read before initAdapter, because subclasses seed their adapter from summary.
        summary = ApiResponseData.getInstance().getSystemDashboard();

        initAdapter();
        swipeRefreshView.setOnRefreshListener(this);
        swipeRefreshView.setColorSchemeResources(R.color.colorSecondaryLabel);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.colorMainTabBarBack);
        // Starts with the spinner hidden; requestDashboard in onStart turns it on if a load
        // begins.
        showProgress(false);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // A positive pre-open organization id forces a reload even when a summary is cached.
        if( summary == null || Account.getInstance().getPreOpenOrgId() > 0 )
        {
            requestDashboard();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if( systemDashboardTask != null )
        {
            // Cancelling leaves the field set; onApiSystemDashboardCancelled clears it and
            // restarts the load if the fragment is resumed by then.
            systemDashboardTask.cancel(true);
        }
    }

    /**
     * Returns true only when there is no error. A 401 also clears the session, opens LoginActivity
     * with the code as the "error" extra and finishes the host activity. Any other code just
     * returns false, so the caller shows a toast.
     */
    protected boolean validateError(ApiException exception)
    {
        if( exception == null )
        {
            return true;
        }
        else if( exception.getCode() == 401 )
        {
            Account.getInstance().setAppSession(null);
            startActivity(new Intent(getContext(), LoginActivity.class).putExtra("error", exception.getCode()));
            isFinishing = true;

            if( getActivity() != null )
            {
                getActivity().finish();
            }
        }

        return false;
    }

    protected void showProgress(final boolean isShow)
    {
        swipeRefreshView.setRefreshing(isShow);
    }

    @Override
    public void onRefresh()
    {
        requestDashboard();
    }

    /**
     * Returns at once while a load is in flight, so repeated refresh gestures, or an onStart
     * during a pending cancel, don't stack requests.
     */
    private void requestDashboard()
    {
        if( systemDashboardTask != null )
        {
            return;
        }

        showProgress(true);
        systemDashboardTask = new ApiSystemDashboardTask(this);
        systemDashboardTask.execute((Void)null);
    }

    protected abstract void initAdapter();
    protected abstract BaseAdapter getListAdapter();
    protected abstract void setAdapterData();

    /**
     * Hook run after each adapter refresh; it does nothing here and subclasses may override it.
     */
    protected void checkPushData()
    {
        
    }

    @Override
    public void onApiSystemDashboardResponse(SystemOrganizationPivotVitalsSummary systemDashboard, ApiException exception)
    {
        // Cleared before the attach check, so a detached fragment still frees the guard for later
        // requests.
        systemDashboardTask = null;

        if( !isAdded() || getActivity() == null )
        {
            return;
        }

        showProgress(false);

        if( validateError(exception) )
        {
            // The cache is overwritten even with a null result, while the field keeps the last
            // non-null summary. For example, a null reply leaves the old data on screen, but the
            // next onActivityCreated finds no cached summary and onStart reloads.
            ApiResponseData.getInstance().setSystemDashboard(systemDashboard);

            if (systemDashboard != null) {
                summary = systemDashboard;
            }

            // Skipped when no adapter exists yet or no summary has ever been loaded.
            if( getListAdapter() != null && summary != null )
            {
                // Posted to the main looper, so the adapter update and checkPushData run after
                // this callback returns.
                new Handler(Looper.getMainLooper()).post(() -> {
                    setAdapterData();
                    getListAdapter().notifyDataSetChanged();
                    checkPushData();
                });
            }
        }
        else if( !isFinishing )
        {
            Toast.makeText(getActivity(), String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred), ApiManager.getInstance().getErrorMessage(exception)), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onApiSystemDashboardCancelled()
    {
        systemDashboardTask = null;

        if( !isAdded() || getActivity() == null )
        {
            return;
        }

        showProgress(false);

        // Back on screen before this callback, onStart found the cancelled load still running.
        if( isResumed() && ( summary == null || Account.getInstance().getPreOpenOrgId() > 0 ) )
        {
            requestDashboard();
        }
    }
}
