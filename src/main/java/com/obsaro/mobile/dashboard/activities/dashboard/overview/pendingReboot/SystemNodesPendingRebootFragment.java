/*
 * Shows the nodes that need a reboot and lets the user send a normal or forced reboot for chosen
 * rows. onCreate takes a cached list from ApiResponseData, and onStart fetches one only when no
 * list was cached. The load callback stores the result, writes it back to the cache and refreshes
 * the adapter. Rows are picked by tapping in edit mode or by a single long press. rebootRequest
 * turns the picked positions into node ids, and a successful reboot reloads the list. The two task
 * fields act as busy flags: every callback clears its own field first, and onStop cancels both
 * tasks.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.pendingReboot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.widget.TextViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.serversOffline.ServersOfflineListAdapter;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.node.ApiDeviceActionRebootTask;
import com.obsaro.mobile.dashboard.client.api.node.IApiDeviceActionRebootResponse;
import com.obsaro.mobile.dashboard.client.api.shared.ApiNodesRequiringRebootTask;
import com.obsaro.mobile.dashboard.client.api.shared.IApiNodesRequiringRebootResponse;
import com.obsaro.mobile.dashboard.client.model.node.NodeIdList;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SystemNodesPendingRebootFragment extends INavigatedFragment implements SwipeRefreshLayout.OnRefreshListener, IApiNodesRequiringRebootResponse, IApiDeviceActionRebootResponse {
    /**
     * Non-null while a list load is running; requestPendingReboot and rebootButtonClick both
     * refuse to start while it is set.
     */
    protected ApiNodesRequiringRebootTask pendingRebootTask = null;
    /**
     * Null means no list has been loaded or cached yet, which is what onStart and the cancel
     * callback check before fetching.
     */
    protected List<? extends NodeVitalsSummary> nodeList;

    private LinearLayout rootView;
    private ProgressBar progressView;
    private Button actionButton;
    private Button selectButton;
    protected SwipeRefreshLayout swipeRefreshView;
    private ListView listView;

    private ServersOfflineListAdapter listAdapter;

    protected boolean isEditing = false;
    /**
     * Holds list positions (indices into nodeList), not node ids. It stays null until edit mode is
     * entered or a row is long-pressed.
     */
    private List<Integer> selectedRows;

    /**
     * Non-null while a reboot request is running, which blocks opening another reboot dialog.
     */
    private ApiDeviceActionRebootTask rebootTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the cache already holds a list, onStart skips the network request and the cached rows
        // are shown at once.
        restoreNodes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pending_reboot, container, false);

        this.navigationBar = rootView.findViewById(R.id.pending_reboot_nav_bar);
        this.selectButton = rootView.findViewById(R.id.nav_bar_right_button);

        this.rootView = rootView.findViewById(R.id.pending_reboot_root_view);
        this.progressView = rootView.findViewById(R.id.pending_reboot_progress_view);
        this.actionButton = rootView.findViewById(R.id.pending_reboot_action_button);
        this.listView = rootView.findViewById(R.id.pending_reboot_list);
        this.swipeRefreshView = rootView.findViewById(R.id.pending_reboot_swipe_refresh_view);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        navigationBar.setTitle(getTitle());

        // API 26 and later autosize the button text natively; older versions use the compat helper
        // with the same range of 10 to 16 dip in 1 dip steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            selectButton.setAutoSizeTextTypeUniformWithConfiguration(10, 16, 1, TypedValue.COMPLEX_UNIT_DIP);
        } else{
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(selectButton,10, 16, 1, TypedValue.COMPLEX_UNIT_DIP);
        }
        selectButton.setOnClickListener(view -> selectButtonClick());
        // Stays hidden until a non-empty list is known, because selecting from an empty list is
        // pointless.
        showSelectButton(false);

        this.progressView.setVisibility(View.GONE);
        this.actionButton.setOnClickListener((view -> rebootButtonClick()));
        this.actionButton.setVisibility(View.GONE);

        listAdapter = new ServersOfflineListAdapter(getContext(), getString(R.string.no_servers));
        if (this.nodeList != null) {
            listAdapter.setDeviceList(this.nodeList);
            showSelectButton(!this.nodeList.isEmpty());
        }
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Taps only change the selection in edit mode; otherwise they do nothing.
            if(!isEditing){
                return;
            };
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post ( () -> {
                if  (selectedRows.contains(i)) {
                    // The Integer cast makes this remove(Object) instead of remove(int index).
                    // With [0, 5], tapping row 5 leaves [0]; without the cast, remove(5) would
                    // look up index 5 and throw.
                    selectedRows.remove((Integer)i);
                } else {
                    selectedRows.add(i);
                };
                listAdapter.setSelectedRows(selectedRows);
                listAdapter.notifyDataSetChanged();
                actionButton.setVisibility(selectedRows.isEmpty() ? View.GONE : View.VISIBLE);
            });
        });

        listView.setOnItemLongClickListener((adapterView, view, i, l) -> {
            // In edit mode the long press is not consumed, so selection stays with taps.
            if(isEditing){
                return false;
            }

            // Outside edit mode a long press replaces any earlier selection with just this row and
            // opens the reboot dialog for it without entering edit mode.
            selectedRows = new ArrayList<>();
            selectedRows.add(i);
            rebootButtonClick();
            return true;
        });

        swipeRefreshView.setOnRefreshListener(this);
        swipeRefreshView.setColorSchemeResources(R.color.colorSecondaryLabel);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.colorMainTabBarBack);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (this.nodeList == null) {
            requestPendingReboot();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling leads to the cancel callbacks, which clear these fields so later loads and
        // reboots are not blocked.
        if (this.pendingRebootTask != null) {
            this.pendingRebootTask.cancel(true);
        }

        if (this.rebootTask != null) {
            this.rebootTask.cancel(true);
        }
    }

    /**
     * Posted to the main looper, so the toggle runs after the current event. Entering edit mode
     * starts with an empty selection; in both directions the action button is hidden until a row
     * is picked.
     */
    protected void selectButtonClick() {
        var handler = new Handler(Looper.getMainLooper());
        handler.post(()-> {
            isEditing = !isEditing;
            if (isEditing) {
                selectedRows = new ArrayList<>();
                listAdapter.setSelectedRows(selectedRows);
                selectButton.setText(getString(R.string.done));
            } else {
                selectButton.setText(getString(R.string.select));
            }
            actionButton.setVisibility(View.GONE);
            listAdapter.setEditing(isEditing);
            listAdapter.notifyDataSetChanged();
        });
    }

    private void rebootButtonClick() {
        // A running load may replace nodeList, which the selected positions index into, so neither
        // task may be in flight when the dialog opens.
        if (this.rebootTask != null || this.pendingRebootTask != null) return;
        if (this.selectedRows.isEmpty()) return;
        // Item order matters: rebootRequest treats index 0 as normal and any other index as
        // forced.
        String[] array={getString(R.string.normal),getString(R.string.forced)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(String.format(Locale.getDefault(),getString(R.string.action_reboot_message),selectedRows.size()));
        builder.setItems(array, (dialog, which) -> rebootRequest(which));
        builder.show();
    }

    @Override
    public void onRefresh() {
        requestPendingReboot();
    }

    protected void restoreNodes() {
        nodeList = ApiResponseData.getInstance().getSystemPendingReboot();
    }

    protected void saveNodes() {
        ApiResponseData.getInstance().setSystemPendingReboot(this.nodeList);
    }

    /**
     * Returns true only when error is null. A 401 clears the session, opens LoginActivity with the
     * code and finishes the activity. It still returns false, but the callers' isFinishing check
     * then skips the error toast.
     */
    private boolean validateError(ApiException error) {
        if (error == null) return true;
        if (error.getCode() == 401) {
            Account.getInstance().setAppSession(null);

            Intent intent = new Intent(getContext(), LoginActivity.class);
            intent.putExtra("error", error.getCode());
            startActivity(intent);

            if (getActivity() != null) {
                getActivity().finish();
            }

        }
        return false;
    }

    protected void requestPendingReboot() {
        // Only one load runs at a time. Edit mode is left first because the selected positions
        // would point into the old list.
        if(this.pendingRebootTask != null) return;

        if (isEditing){
            selectButtonClick();
        }
        this.swipeRefreshView.setRefreshing(true);
        this.pendingRebootTask = new ApiNodesRequiringRebootTask(this);
        this.pendingRebootTask.execute((Void) null);
    }

    /**
     * option is the dialog item index: 0 sends "NORMAL" and any other value sends "FORCED".
     */
    private void rebootRequest(int option) {
        showProgress(true);

        var idList = new NodeIdList();
        // Each selected position is looked up in the current nodeList. For selectedRows [2, 0],
        // the request carries the ids of rows 2 and 0 in that order.
        for(var idx: selectedRows) {
            idList.addNodesItem(nodeList.get(idx).getNodeId());
        }

        this.rebootTask = new ApiDeviceActionRebootTask(idList,
                option == 0 ? "NORMAL":"FORCED",
                this);
        this.rebootTask.execute((Void)null);
    }

    protected String getTitle() {
        return getString(R.string.global);
    }

    /**
     * While busy, every control is disabled and the list is dimmed to half opacity. The end
     * listeners set the final alpha and visibility again, because onAnimationEnd also fires when
     * an animation is cancelled.
     */
    private void showProgress(boolean isShow) {
        final int shortAnimTime = getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        this.selectButton.setEnabled(!isShow);
        this.actionButton.setEnabled(!isShow);
        this.swipeRefreshView.setEnabled(!isShow);
        this.listView.setEnabled(!isShow);

        this.swipeRefreshView.animate().setDuration(shortAnimTime).alpha(
                isShow ? 0.5f : 1.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                swipeRefreshView.setAlpha(isShow ? 0.5f:1.0f);
            }
        });

        // When showing, the spinner is made visible before its fade-in starts so that the fade can
        // be seen.
        this.progressView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        this.progressView.animate().setDuration(shortAnimTime).alpha(
                isShow ? 1 : 0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void showSelectButton(Boolean showButton) {
        // INVISIBLE rather than GONE keeps the button's space in the navigation bar.
        int visibleStatus=View.INVISIBLE;
        if(showButton)
            visibleStatus = View.VISIBLE;
        this.selectButton.setVisibility(visibleStatus);
    }

    @Override // IApiNodesRequiringRebootResponse
    public void onApiNodesRequiringRebootResponse(List<? extends NodeVitalsSummary> data, ApiException error) {
        // The flag is cleared before the attachment check, so a response that arrives after
        // detaching still lets later loads start.
        this.pendingRebootTask = null;

        // A detached fragment ignores the result entirely, and the cache is not updated either.
        if (!isAdded() || getActivity() == null) return;

        this.swipeRefreshView.setRefreshing(false);

        if (!validateError(error)) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(
                        getActivity(),
                        String.format(Locale.getDefault(), "%s: %s",
                                getResources().getString(R.string.error_occurred),
                                ApiManager.getInstance().getErrorMessage(error)),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // The list is stored even when data is null. In that case the select button is hidden.
            this.nodeList = data;
            saveNodes();

            // The adapter update is posted to the main looper.
            var handler = new Handler(Looper.getMainLooper());
            handler.post ( () ->  {
                listAdapter.setDeviceList(nodeList);
                listAdapter.notifyDataSetChanged();
                showSelectButton(nodeList != null && !nodeList.isEmpty());
            });
        }
    }

    @Override // IApiNodesRequiringRebootResponse
    public void onApiNodesRequiringRebootCancelled() {
        // Cleared first, as in the response callback, so a new load can start.
        this.pendingRebootTask = null;

        if (!isAdded() || getActivity() == null) return;

        this.swipeRefreshView.setRefreshing(false);
        // Back on screen before this callback, onStart found the cancelled load still running.
        if (isResumed() && this.nodeList == null) {
            requestPendingReboot();
        }
    }

    @Override // IApiDeviceActionRebootResponse
    public void onApiDeviceActionRebootResponse(ApiException error) {
        // Cleared before anything else, so the reboot dialog can be opened again.
        this.rebootTask = null;

        if (!isAdded() || getActivity() == null) return;

        showProgress(false);
        if (!validateError(error)) {
            // On failure, edit mode is left so the selection is reset. On success, onRefresh does
            // the same through requestPendingReboot.
            if (isEditing){
                selectButtonClick();
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(
                        getActivity(),
                        String.format(Locale.getDefault(), "%s: %s",
                                getResources().getString(R.string.error_occurred),
                                ApiManager.getInstance().getErrorMessage(error)),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.action_successfully_sent), Toast.LENGTH_LONG).show();
            // Reloads the list after a successful send; if a load is already running, this does
            // nothing.
            onRefresh();
        }
    }

    @Override // IApiDeviceActionRebootResponse
    public void onApiDeviceActionRebootCancelled() {
        // A cancelled reboot shows no message. It only clears the flag, leaves edit mode and hides
        // the progress overlay.
        this.rebootTask = null;

        if (!isAdded() || getActivity() == null) return;
        if (isEditing){
            selectButtonClick();
        }
        showProgress(false);
    }
}
