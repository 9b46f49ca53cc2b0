/*
 * Shows one page of threats for the status given in its arguments. It takes a cached list from
 * ApiResponseData in onCreate and fetches from the server in onStart only when nothing is cached.
 * ApiThreatTask reports back through onApiThreatsResponse, which stores the list in the cache and
 * the adapter. A long press offers the threat's actions in a dialog. The chosen one is sent with
 * ApiThreatActionTask while the parent's progress overlay shows, and success triggers a reload.
 * threatsTask and actionTask act as guards against starting a second load or action while one is
 * pending, and each response or cancel callback clears its own field.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.threats;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.job.ApiThreatActionTask;
import com.obsaro.mobile.dashboard.client.api.job.IApiThreatActionResponse;
import com.obsaro.mobile.dashboard.client.api.shared.ApiThreatTask;
import com.obsaro.mobile.dashboard.client.api.shared.IApiThreatsResponse;
import com.obsaro.mobile.dashboard.client.model.threats.Threat;
import com.obsaro.mobile.dashboard.client.model.threats.ThreatReference;
import com.obsaro.mobile.dashboard.client.model.threats.ThreatWithNodeRef;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

import java.util.List;
import java.util.Locale;

public class SystemThreatsPageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, IApiThreatsResponse, IApiThreatActionResponse {

    private static final String EXTRA_STATUS = "status";

    protected String status;

    private ThreatsListAdapter threatsListAdapter;
    /**
     * Null means nothing loaded yet, which makes onStart request data; an empty list is a loaded
     * result with no threats.
     */
    protected List<? extends Threat> threatsList;

    protected ListView listView;
    protected SwipeRefreshLayout swipeRefreshView;

    protected ApiThreatTask threatsTask = null;
    private ApiThreatActionTask actionTask = null;

    /**
     * The status is kept in the arguments bundle, so it is still there when the fragment manager
     * recreates the page.
     */
    public static SystemThreatsPageFragment newInstance(String status) {
        SystemThreatsPageFragment fragment = new SystemThreatsPageFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getString(EXTRA_STATUS);
            // Status is set only when arguments exist; the cached list for that status may still
            // be null.
            restoreThreats();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_threats_page, container, false);

        listView = view.findViewById(R.id.threats_page_list);
        // Returning true consumes the long press, so no ordinary item click follows.
        listView.setOnItemLongClickListener((parent, view1, position, row) -> {
            onItemLongClick(position);
            return true;
        });

        swipeRefreshView = view.findViewById(R.id.threats_page_swipe_refresh_view);
        swipeRefreshView.setOnRefreshListener(this);
        swipeRefreshView.setColorSchemeResources(R.color.colorSecondaryLabel);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.colorMainTabBarBack);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        threatsListAdapter = new ThreatsListAdapter(getContext(), getString(R.string.no_threats));
        // A null list leaves the adapter with zero rows until the first load finishes.
        if (threatsList != null) {
            threatsListAdapter.setThreatsList(threatsList);
        }

        listView.setAdapter(threatsListAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        requestThreatsOnStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Running requests are cancelled whenever the page stops.
        if (actionTask != null) {
            actionTask.cancel(true);
        }
        if (threatsTask != null) {
            threatsTask.cancel(true);
        }

    }

    /**
     * Skips the network when the cache already supplied a list; pull-to-refresh reloads
     * regardless.
     */
    private void requestThreatsOnStart() {
        if (threatsList == null) {
            requestThreats();
        }
    }

    protected void restoreThreats() {
        threatsList = ApiResponseData.getInstance().getSystemThreats(status);
    }

    protected void saveThreats() {
        ApiResponseData.getInstance().setSystemThreats(this.threatsList, status);
    }

    /**
     * Returns true only for a null error; every error returns false. For a 401 it also clears the
     * session, opens LoginActivity with the code as the "error" extra and finishes the activity,
     * so the caller's isFinishing check then suppresses the error toast.
     */
    protected boolean validateError(ApiException error) {
        if (error == null) {
            return true;
        } else if (error.getCode() == 401) {
            Account.getInstance().setAppSession(null);
            startActivity(new Intent(getContext(), LoginActivity.class).putExtra("error", error.getCode()));
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return false;
    }

    /**
     * Precondition: every threat on this page is a ThreatWithNodeRef, or the cast throws
     * ClassCastException.
     */
    protected int getDeviceId(Threat threat) {
        return ((ThreatWithNodeRef) threat).getNode().getId();
    }

    private void onItemLongClick(int position) {
        // With an empty list the adapter still shows a message row at position 0, and the size
        // check rejects it here.
        if (threatsList == null || position < 0 || position >= threatsList.size()) {
            return;
        }

        Threat threat = threatsList.get(position);

        if (threat.getActions() == null || threat.getActions().isEmpty()) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.select_an_action);

        String[] array = new String[threat.getActions().size()];

        // Use a localized label when a string resource matches the action name
        for (int i = 0; i < threat.getActions().size(); i++) {
            try {
                // getIdentifier returns 0 when no string resource matches, which falls through to
                // the raw action name.
                int id = getResources().getIdentifier(threat.getActions().get(i), "string", context.getPackageName());
                if (id > 0) {
                    array[i] = getResources().getString(id);
                } else {
                    array[i] = threat.getActions().get(i);
                }
            } catch (Exception e) {
                array[i] = threat.getActions().get(i);
            }
        }

        // The dialog shows labels, but the raw action name at the same index is what gets sent.
        builder.setItems(array, (dialog, position1) -> performAction(threat, threat.getActions().get(position1)));
        builder.show();

    }

    @Override
    public void onRefresh() {
        requestThreats();
    }

    protected BaseAdapter getListAdapter() {
        return threatsListAdapter;
    }

    protected void requestThreats() {

        // While a load is pending, refresh requests do nothing; only the response or cancel
        // callback clears the field.
        if (threatsTask != null) {
            return;
        }

        swipeRefreshView.setRefreshing(true);

        threatsTask = new ApiThreatTask(status, this);
        threatsTask.execute((Void) null);

    }

    private void performAction(Threat threat, String action) {

        if (actionTask != null) {
            return;
        }

        ThreatReference threatReference = new ThreatReference();
        threatReference.setName(threat.getName());
        threatReference.setThreatId(threat.getThreatId());
        threatReference.setQuarantineId(threat.getQuarantineId());
        threatReference.setDetectionSource(threat.getDetectionSource());

        // The overlay appears only when this page is hosted by SystemThreatsFragment; otherwise
        // the action runs with no progress shown.
        if (getParentFragment() instanceof SystemThreatsFragment) {
            ((SystemThreatsFragment) getParentFragment()).showProgress(true);
        }

        actionTask = new ApiThreatActionTask(getDeviceId(threat), action, threatReference, this);
        actionTask.execute((Void) null);

    }

    @Override
    public void onApiThreatsResponse(List<? extends Threat> result, ApiException error) {
        // Cleared before the attachment check, so a detached page does not leave the guard set and
        // block later loads.
        threatsTask = null;
        if (!isAdded() || getActivity() == null) {
            return;
        }

        swipeRefreshView.setRefreshing(false);

        // On failure the current list and the cache stay as they were.
        if (!validateError(error)) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred),
                        ApiManager.getInstance().getErrorMessage(error)), Toast.LENGTH_LONG).show();
            }
        } else {
            this.threatsList = result;
            saveThreats();
            // The adapter update is posted to the main looper, so it runs after this callback
            // returns.
            new Handler(Looper.getMainLooper()).post(() -> {
                threatsListAdapter.setThreatsList(threatsList);
                threatsListAdapter.notifyDataSetChanged();
            });
        }

    }

    @Override
    public void onApiThreatsCancelled() {
        // With the guard cleared, requestThreatsOnStart below is free to start a new load.
        threatsTask = null;
        if (isAdded() && getActivity() != null) {
            swipeRefreshView.setRefreshing(false);
            // Back on screen before this callback, onStart found the cancelled load still running.
            if (isResumed()) {
                requestThreatsOnStart();
            }
        }
    }

    @Override
    public void onApiThreatActionResponse(ApiException error) {
        actionTask = null;
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // The overlay is hidden before the result is checked, so it goes away on both success and
        // error.
        if (getParentFragment() instanceof SystemThreatsFragment) {
            ((SystemThreatsFragment) getParentFragment()).showProgress(false);
        }

        if (!validateError(error)) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred),
                        ApiManager.getInstance().getErrorMessage(error)), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.action_successfully_sent, Toast.LENGTH_LONG).show();
            // Reloads the list so it reflects the action; the reload is skipped if a load is
            // already pending.
            onRefresh();
        }

    }

    @Override
    public void onApiThreatActionCancelled() {
        // A cancelled action only removes the overlay; unlike a cancelled load, it is not retried.
        actionTask = null;
        if (isAdded() && getActivity() != null && getParentFragment() instanceof SystemThreatsFragment) {
            ((SystemThreatsFragment) getParentFragment()).showProgress(false);
        }

    }

}
