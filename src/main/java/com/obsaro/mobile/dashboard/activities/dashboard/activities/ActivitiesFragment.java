/*
 * Shows a paged, pull-to-refresh list of activities fetched by ApiActivitiesTask and cached in
 * ApiResponseData, so a new instance can show the last list at once. onStart or a swipe calls
 * onRefresh, which resets the paging state and requests the first page. The adapter's trailing
 * progress row calls loadMoreActivities, which asks for the page before the last seen id.
 * onApiActivitiesResponse merges each page into the list and posts the adapter update to the main
 * looper; onApiActivitiesCancelled restarts a refresh that was waiting on a cancelled task. At
 * most one task runs at a time: activitiesTask is non-null only while a request is in flight.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.shared.ApiActivitiesTask;
import com.obsaro.mobile.dashboard.client.api.shared.IApiActivitiesResponse;
import com.obsaro.mobile.dashboard.client.model.activities.ActivitiesListResponse;
import com.obsaro.mobile.dashboard.client.model.activities.ActivityModelBrief;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivitiesFragment extends Fragment
        implements IApiActivitiesResponse, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshView;
    private ListView listView;

    /**
     * Non-null only while a request runs; makeActivitiesRequest will not start another, and both
     * callbacks reset it to null.
     */
    protected ApiActivitiesTask activitiesTask = null;

    private int type = 0;
    /**
     * Null asks for the first page and "BEFORE" pages back from lastId; only a null mode makes
     * makeActivitiesRequest show the swipe spinner.
     */
    protected String mode = null;
    /**
     * The lastId that was last sent as a "BEFORE" cursor. When it equals lastId, the last page
     * added nothing new and paging stops. Example: the list ends at id 57, so loading more sets
     * this to 57; if that page comes back empty, lastId stays 57 and the next call hides the
     * progress row.
     */
    private int lastRequestedId = 0;
    private int lastId = 0;
    /**
     * Page size, and also the threshold: a merged list shorter than this is treated as complete
     * and shows no progress row.
     */
    private int limit = 20;

    /** Set when a refresh waits for the cancelled in-flight request to finish. */
    private boolean refreshPending = false;

    private ActivitiesListAdapter listAdapter;

    /**
     * Null means nothing has been loaded yet, which the adapter shows as no rows, unlike an empty
     * list, which shows the empty message.
     */
    protected List<? extends ActivityModelBrief> activitiesList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_activities, container, false);

        this.listView = rootView.findViewById(R.id.activities_list);
        this.swipeRefreshView = rootView.findViewById(R.id.activities_swipe_refresh_view);

        return rootView;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restored before the adapter is built so a cached list appears without waiting for a
        // request.
        restoreActivities();

        this.listAdapter = new ActivitiesListAdapter(getContext(), this, this.getString(R.string.no_activities));
        if(activitiesList != null)
            this.listAdapter.setActivitiesList(activitiesList);
        this.listView.setAdapter(this.listAdapter);

        this.swipeRefreshView.setOnRefreshListener(this);
        this.swipeRefreshView.setColorSchemeResources(R.color.colorSecondaryLabel);
        this.swipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.colorMainTabBarBack);

        showProgress(false);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Reloads from the first page when nothing is cached, or when a pre-open activity id is
        // pending so the list can scroll to it.
        if(activitiesList == null || Account.getInstance().getPreOpenActId() > 0)
            onRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cleared so that the cancel callback does not start a new request while the fragment is
        // stopped.
        refreshPending = false;
        if (activitiesTask != null)
            activitiesTask.cancel(true);
    }

    protected void restoreActivities() {
        activitiesList = ApiResponseData.getInstance().getSystemActivities();
    }

    protected void saveActivities() {
        ApiResponseData.getInstance().setSystemActivities(activitiesList);
    }

    /**
     * Returns true only when there is no error. A 401 clears the session, opens LoginActivity with
     * the code and finishes the host activity; every other error just returns false so the caller
     * shows a toast.
     */
    protected boolean validateError(ApiException exception) {
        if(exception == null)
            return true;

        if (exception.getCode() == 401) {
            Account.getInstance().setAppSession(null);
            startActivity(new Intent(getContext(), LoginActivity.class).putExtra("error", exception.getCode()));

            if(getActivity() != null)
                getActivity().finish();
        }

        return false;
    }

    private void notifyAdapter() {
        this.listAdapter.notifyDataSetChanged();
        showProgress(false);
    }

    /**
     * Reads mode, lastId and limit through the getters, so a subclass that overrides them or this
     * method changes what is requested.
     */
    protected void createTask() {
        activitiesTask = new ApiActivitiesTask(getMode(), getLastId(), getLimit(), this);
    }

    private void makeActivitiesRequest() {
        if(activitiesTask != null)
            return;

        // Paging requests show no spinner, because the adapter's progress row already shows that
        // loading is in progress.
        if(mode == null)
            showProgress(true);

        createTask();
        activitiesTask.execute((Void) null);
    }

    @Override
    public void onApiActivitiesResponse(ActivitiesListResponse response, ApiException error) {
        // Cleared before the attach check so a later request can start even if this one finished
        // after the fragment was detached.
        activitiesTask = null;

        if(!isAdded() || getActivity() == null)
            return;

        showProgress(false);

        if(validateError(error)) {
            // A null response is treated as an empty page, so the adapter still updates and a
            // first load shows the empty-message row.
            setActivitiesListResponse(response == null ? new ArrayList<>() : response.getActivities());
        } else if(getActivity() != null && !getActivity().isFinishing()) {
            String message = String.format(Locale.getDefault(),
                    "%s: %s",
                    getResources().getString(R.string.error_occurred),
                    ApiManager.getInstance().getErrorMessage(error));
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onApiActivitiesCancelled() {
        activitiesTask = null;

        if(!isAdded() || getActivity() == null)
            return;

        showProgress(false);

        if(refreshPending) {
            refreshPending = false;
            makeActivitiesRequest();
        }
    }

    void loadMoreActivities() {
        // Runs from the adapter's getView, so the adapter change is posted to run after the
        // current call instead of changing the data while the ListView is binding rows.
        if(lastId == lastRequestedId) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listAdapter.setCanRequestMore(false);
                notifyAdapter();
            });
            return;
        }

        // With lastId 0 nothing has loaded yet, so mode is left as it is and the request fetches
        // the first page.
        if(lastId > 0) {
            lastRequestedId = lastId;
            mode = "BEFORE";
        }

        // getView calls this each time the progress row is bound, and the guard in
        // makeActivitiesRequest turns repeated calls during a running request into no-ops.
        makeActivitiesRequest();
    }

    protected void setType(int type) {
        this.type = type;
    }

    /**
     * Appends the page to a copy of the current list rather than changing the list in place, so
     * the adapter keeps its old reference until the posted update swaps it.
     */
    private void setActivitiesListResponse(List<? extends ActivityModelBrief> response) {
        if(response != null) {
            List<ActivityModelBrief> tempList = new ArrayList<>();

            if(activitiesList != null)
                tempList.addAll(activitiesList);

            tempList.addAll(response);

            // The id of the last merged item becomes the cursor for the next "BEFORE" page; an
            // empty merge keeps the old cursor.
            if(!tempList.isEmpty())
                lastId = tempList.get(tempList.size() - 1).getId();

            activitiesList = tempList;
            saveActivities();
        }

        // Posted to the main looper so the adapter and ListView are changed on the UI thread
        // whatever thread delivered the response.
        new Handler(Looper.getMainLooper()).post(() -> {
            listAdapter.setActivitiesList(activitiesList);
            // Example: a first page of 20 items ending at id 57, with lastRequestedId 0, shows the
            // progress row, while a first page of 12 hides it.
            listAdapter.setCanRequestMore(activitiesList != null && activitiesList.size() >= limit
                    && lastRequestedId != lastId);

            notifyAdapter();

            // If the pending id is not in the loaded list, indexOf(null) gives -1 and nothing
            // scrolls, but the id is still cleared so onStart stops forcing refreshes.
            if(activitiesList != null && Account.getInstance().getPreOpenActId() > 0) {

                ActivityModelBrief activity = activitiesList.stream().filter(x -> x.getId() ==
                        Account.getInstance().getPreOpenActId()).findFirst().orElse(null);

                int position = activitiesList.indexOf(activity);
                if(position >= 0 && position < activitiesList.size())
                    listView.setSelection(position);

                Account.getInstance().setPreOpenActId(0);
            }
        });
    }

    public void showProgress(boolean show) {
        swipeRefreshView.setRefreshing(show);
    }

    @Override
    public void onRefresh() {
        // Resets the paging state before any cancellation, so the restarted request from
        // onApiActivitiesCancelled also fetches the first page.
        this.mode = null;
        this.activitiesList = null;
        this.lastId = 0;
        this.lastRequestedId = 0;
        if(activitiesTask != null) {
            // The running request belongs to the old paging state, so it is cancelled and the
            // first page is requested once it has stopped.
            refreshPending = true;
            activitiesTask.cancel(true);
            return;
        }
        makeActivitiesRequest();
    }

    public int getType() { return type; }

    protected String getMode() { return mode; }

    protected int getLastId() { return lastId; }

    protected int getLimit() { return limit; }
}
