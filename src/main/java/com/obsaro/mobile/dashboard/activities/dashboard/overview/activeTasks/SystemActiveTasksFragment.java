/*
 * Lists active jobs with pull-to-refresh and offers a long-press menu that resets a job. Jobs load
 * through ApiJobsTask and are cached in ApiResponseData, so onCreate restores them and onStart
 * loads only when nothing is cached. A long press shows the job's actions, and picking one starts
 * an ApiDeviceActionResetJobTask whose success reloads the list. Both task fields mark a request
 * in flight and are cleared by their response or cancel callbacks, and onStop cancels whichever is
 * running. Title, subtitle, cache access and device id lookup are protected and can be overridden.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.activeTasks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.node.ApiDeviceActionResetJobTask;
import com.obsaro.mobile.dashboard.client.api.node.IApiDeviceActionResetJobResponse;
import com.obsaro.mobile.dashboard.client.api.shared.ApiJobsTask;
import com.obsaro.mobile.dashboard.client.api.shared.IApiJobsResponse;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJob;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJobWithNodeRef;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

import java.util.List;
import java.util.Locale;

public class SystemActiveTasksFragment extends INavigatedFragment implements SwipeRefreshLayout.OnRefreshListener, IApiJobsResponse, IApiDeviceActionResetJobResponse
{
    protected ActiveTaskListAdapter listAdapter;
    private ListView listView;
    protected SwipeRefreshLayout swipeRefreshView;
    private ProgressBar progressView;

    /**
     * Null means never loaded; a successful load also stores this list in the ApiResponseData
     * cache.
     */
    protected List<? extends NodeJob> activeTaskList;

    /**
     * Non-null while a jobs load runs, which lets requestActiveTasks refuse overlapping loads.
     */
    protected ApiJobsTask jobsTask = null;
    private ApiDeviceActionResetJobTask resetJobTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Done in onCreate so the check in onStart already sees a cached list and skips the
        // network call.
        restoreActiveTasks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_active_tasks, container, false);
        navigationBar = view.findViewById(R.id.active_tasks_nav_bar);
        progressView = view.findViewById(R.id.active_tasks_progress_view);
        listView = view.findViewById(R.id.active_tasks_list);
        swipeRefreshView = view.findViewById(R.id.active_tasks_swipe_refresh_view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        navigationBar.setTitle(getTitle());
        navigationBar.setSubtitle(getSubTitle());
        // The blocking progress view is used only for resets; list loads use the refresh spinner.
        progressView.setVisibility(View.GONE);
        // The adapter shows this message as a single row when the loaded list is empty.
        listAdapter = new ActiveTaskListAdapter(getContext(), getString(R.string.all_jobs_successful));

        if( activeTaskList != null )
        {
            listAdapter.setActiveTaskList(activeTaskList);
        }

        listView.setAdapter(listAdapter);
        listView.setOnItemLongClickListener((parent, view, position, id) ->
        {
            onLongClick(position);
            return true;
        });

        swipeRefreshView.setOnRefreshListener(this);
        swipeRefreshView.setColorSchemeResources(R.color.colorSecondaryLabel);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.colorMainTabBarBack);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        if( activeTaskList == null )
        {
            requestActiveTasks();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if( resetJobTask != null )
        {
            resetJobTask.cancel(true);
        }
        if( jobsTask != null )
        {
            jobsTask.cancel(true);
        }
    }

    private void onLongClick(int position)
    {
        // The position is checked against the job list itself. With an empty list the adapter's
        // message row sits at position 0, and this check returns there.
        if (activeTaskList == null || position < 0 || position >= activeTaskList.size())
        {
            return;
        }

        final NodeJob nodeJob = activeTaskList.get(position);
        if (nodeJob == null || nodeJob.getActions() == null || nodeJob.getActions().isEmpty())
        {
            return;
        }

        String[] actions = new String[nodeJob.getActions().size()];
        int index = 0;
        for( String action : nodeJob.getActions() )
        {
            try
            {
                // Each action name is looked up as a string resource name. A zero id, a missing
                // context or a thrown lookup falls back to the raw action text.
                int resId = getContext() == null ? 0 : getResources().getIdentifier(action, "string", getContext().getPackageName());
                actions[index] = resId > 0 ? getString(resId) : action;
            }
            catch( Exception ex )
            {
                actions[index] = action;
            }
            index++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.select_an_action));
        // Every item in the dialog leads to applyAction with the same job.
        builder.setItems(actions, (dialog, which) -> applyAction(nodeJob));
        builder.show();
    }

    private void applyAction(NodeJob nodeJob)
    {
        resetJob(nodeJob);
    }

    @Override
    public void onRefresh()
    {
        requestActiveTasks();
    }

    protected String getTitle()
    {
        return getString(R.string.global);
    }

    protected String getSubTitle()
    {
        return getString(R.string.title_active_tasks);
    }

    private void showProgress(final boolean isShow)
    {
        if( !isAdded() || getActivity() == null )
        {
            return;
        }

        final int animationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // While a reset runs, the list is dimmed to half opacity and both the list and the swipe
        // gesture are disabled.
        final float alpha = (isShow ? 0.5f : 1);
        swipeRefreshView.setEnabled(!isShow);
        listView.setEnabled(!isShow);
        swipeRefreshView.animate()
            .setDuration(animationTime)
            .alpha(alpha)
            .setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    swipeRefreshView.setAlpha(alpha);
                }
            });

        // Visibility is set at once and again when the fade ends, so on hide the view disappears
        // right away and only the fade-in is visible.
        progressView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        progressView.animate()
            .setDuration(animationTime)
            .alpha(isShow ? 1f : 0f)
            .setListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    progressView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            });
    }

    protected void requestActiveTasks()
    {
        // Also returns while a load that onStop cancelled is still waiting for its cancel
        // callback.
        if( jobsTask != null )
        {
            return;
        }

        swipeRefreshView.setRefreshing(true);
        jobsTask = new ApiJobsTask(this);
        jobsTask.execute((Void)null);
    }

    private void resetJob(NodeJob nodeJob)
    {
        showProgress(true);

        // The device id comes from getDeviceId and the job id from the job's uid.
        resetJobTask = new ApiDeviceActionResetJobTask(getDeviceId(nodeJob), nodeJob.getUid(), this);
        resetJobTask.execute((Void)null);
    }

    protected void restoreActiveTasks()
    {
        activeTaskList = ApiResponseData.getInstance().getSystemActiveTasks();
    }

    protected void saveActiveTasks()
    {
        ApiResponseData.getInstance().setSystemActiveTasks(activeTaskList);
    }

    protected int getDeviceId(NodeJob nodeJob)
    {
        // Precondition: the job must be a NodeJobWithNodeRef; any other NodeJob subtype throws
        // ClassCastException here.
        return ((NodeJobWithNodeRef)nodeJob).getNode().getId();
    }

    /**
     * Returns true only when there is no error. A 401 clears the session, opens LoginActivity and
     * finishes the activity. Callers then check the activity's isFinishing state to decide whether
     * to show a toast.
     */
    protected boolean validateError(ApiException exception)
    {
        if (exception == null)
        {
            return true;
        }
        if (exception.getCode() == 401)
        {
            Account.getInstance().setAppSession(null);
            startActivity(new Intent(getContext(), LoginActivity.class).putExtra("error", exception.getCode()));
            if( getActivity() != null )
            {
                getActivity().finish();
            }
        }
        return false;
    }

    @Override
    public void onApiJobsResponse(List<? extends NodeJob> jobs, ApiException exception)
    {
        jobsTask = null;

        if( !isAdded() || getActivity() == null )
        {
            return;
        }

        swipeRefreshView.setRefreshing(false);
        if( validateError(exception) )
        {
            // A null jobs list from an error-free call sets the field back to null, so the adapter
            // shows no rows and the next onStart loads again.
            activeTaskList = jobs;
            saveActiveTasks();
            // Defers the adapter update to a later turn of the main looper.
            new Handler(Looper.getMainLooper()).post(() ->
            {
                listAdapter.setActiveTaskList(activeTaskList);
                listAdapter.notifyDataSetChanged();
            });
        }
        else if( getActivity() != null && !getActivity().isFinishing() )
        {
            Toast.makeText(getActivity(), String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred), ApiManager.getInstance().getErrorMessage(exception)), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onApiJobsCancelled()
    {
        jobsTask = null;

        if( !isAdded() || getActivity() == null )
        {
            return;
        }

        swipeRefreshView.setRefreshing(false);

        // Back on screen before this callback, onStart found the cancelled load still running.
        if( isResumed() && activeTaskList == null )
        {
            requestActiveTasks();
        }
    }

    @Override
    public void onApiDeviceActionResetJobResponse(ApiException exception)
    {
        resetJobTask = null;

        if( !isAdded() || getActivity() == null )
        {
            return;
        }

        showProgress(false);
        if( validateError(exception) )
        {
            Toast.makeText(getActivity(), R.string.job_successfully_reset, Toast.LENGTH_LONG).show();
            // Reloads the list so it shows the job's new state; the reload is skipped if a load is
            // already running.
            onRefresh();
        }
        else if( getActivity() != null && !getActivity().isFinishing() )
        {
            Toast.makeText(getActivity(), String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred), ApiManager.getInstance().getErrorMessage(exception)), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onApiDeviceActionResetJobCancelled()
    {
        resetJobTask = null;

        if( !isAdded() || getActivity() == null )
        {
            return;
        }

        // A cancelled reset only brings back the list's normal state; the reset is not retried.
        showProgress(false);
    }
}
