/*
 * Lists nodes waiting for approval and lets the user approve or reject chosen rows, then reloads
 * the list. On create, the list is read from the shared ApiResponseData cache. onStart fetches it
 * only when nothing is cached, and the fetch callback stores the result back into the cache and
 * into the adapter. Rows are picked either through the Select button's edit mode or by a long
 * press that opens an action dialog. applyAction turns the picked rows into node ids and sends
 * them; the reply leaves edit mode, restores the controls and triggers a refetch. onStop cancels
 * both tasks, and every callback clears its task field before checking that the fragment is still
 * attached.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.pendingApproval;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.obsaro.mobile.dashboard.client.api.nodes.ApiNodesApprovalOperationTask;
import com.obsaro.mobile.dashboard.client.api.nodes.ApiNodesPendingApprovalTask;
import com.obsaro.mobile.dashboard.client.api.nodes.IApiNodesApprovalOperationResponse;
import com.obsaro.mobile.dashboard.client.api.nodes.IApiNodesPendingApprovalResponse;
import com.obsaro.mobile.dashboard.client.model.node.NodeIdList;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SystemNodesPendingApprovalFragment extends INavigatedFragment implements
        SwipeRefreshLayout.OnRefreshListener, IApiNodesPendingApprovalResponse, IApiNodesApprovalOperationResponse {
    /**
     * Also serves as the in-flight guard: requestPendingApproval returns early while this is
     * non-null, and both of its callbacks reset it to null.
     */
    private ApiNodesPendingApprovalTask pendingApprovalTask = null;
    private ApiNodesApprovalOperationTask operationTask = null;
    /**
     * Null means no list has been loaded yet, which onStart treats as a reason to fetch. Selected
     * row positions index straight into this list.
     */
    protected List<? extends NodeVitalsSummary> nodeList;
    private LinearLayout rootView;
    private ProgressBar progressView;
    private View buttonsView;
    private Button approveButton;
    private Button rejectButton;
    private Button selectButton;
    private ListView listView;

    protected ServersOfflineListAdapter listAdapter;
    protected SwipeRefreshLayout swipeRefreshView;

    protected boolean isEditing = false;
    protected int type = 0;

    /**
     * Holds adapter positions, not node ids. It stays null until edit mode is entered or a row is
     * long-pressed, and both of those replace it with a fresh list.
     */
    private List<Integer> selectedRows;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the views exist, so onActivityCreated can hand a cached list straight to the
        // adapter and onStart can skip the fetch.
        restoreNodes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pending_approval, container, false);

        navigationBar = rootView.findViewById(R.id.pending_approval_nav_bar);
        selectButton = rootView.findViewById(R.id.nav_bar_right_button);
        this.rootView = rootView.findViewById(R.id.pending_approval_root_view);
        progressView = rootView.findViewById(R.id.pending_approval_progress_view);
        buttonsView = rootView.findViewById(R.id.pending_approval_actions_buttons_view);
        approveButton = rootView.findViewById(R.id.pending_approval_approve_button);
        rejectButton = rootView.findViewById(R.id.pending_approval_reject_button);
        listView = rootView.findViewById(R.id.pending_approval_list);
        swipeRefreshView = rootView.findViewById(R.id.pending_approval_swipe_refresh_view);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        navigationBar.setTitle(getTitle());

        // Initialize selectButton (auto-size text 10..16, step 1, unit dip)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The platform method exists only from API 26; older devices go through the compat
            // helper with the same settings.
            selectButton.setAutoSizeTextTypeUniformWithConfiguration(10, 16, 1, 1);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(selectButton, 10, 16, 1, 1);
        }
        selectButton.setOnClickListener(v -> selectButtonClick());

        // INVISIBLE rather than GONE, so the navigation bar keeps its layout while there is
        // nothing to select.
        showSelectButton(false);

        progressView.setVisibility(View.GONE);
        buttonsView.setVisibility(View.GONE);

        // Action codes match the dialog's item order, where index 0 is reject and index 1 is
        // approve. applyAction maps 0 to "REJECT" and any other value to "APPROVE".
        approveButton.setOnClickListener(v -> applyAction(1));
        rejectButton.setOnClickListener(v -> applyAction(0));

        listAdapter = new ServersOfflineListAdapter(getContext(), getString(R.string.no_nodes_requiring_approval));
        if (nodeList != null) {
            listAdapter.setDeviceList(nodeList);
            showSelectButton(!nodeList.isEmpty());
        }

        listView.setAdapter(listAdapter);
        // Taps do nothing outside edit mode. In edit mode each tap toggles that position's
        // membership in the selection.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (!isEditing) return;

            new Handler(Looper.getMainLooper()).post(() -> {
                // The cast to Integer selects remove(Object). With selection [5, 3] and a tap on
                // row 3, the value 3 is removed; remove(int) would instead treat 3 as an index and
                // throw.
                if (selectedRows.contains(position))
                    selectedRows.remove((Integer) position);
                else
                    selectedRows.add(position);

                listAdapter.setSelectedRows(selectedRows);
                listAdapter.notifyDataSetChanged();
                // The approve/reject bar is shown only while at least one row is selected.
                buttonsView.setVisibility(selectedRows.isEmpty() ? View.GONE : View.VISIBLE);
            });
        });

        // Outside edit mode, a long press selects just this row and asks for an action without
        // entering edit mode. Returning true consumes the gesture, so no item click follows.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (isEditing) return false;

            selectedRows = new ArrayList<>();
            selectedRows.add(position);
            longItemClick();

            return true;
        });

        swipeRefreshView.setOnRefreshListener(this);
        swipeRefreshView.setColorSchemeResources(R.color.colorSecondaryLabel);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.colorMainTabBarBack);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A cached list or an earlier fetch prevents a reload when the fragment comes back on
        // screen.
        if (nodeList == null)
            requestPendingApproval();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The cancelled-task callbacks clear these fields, which lets a later start issue a new
        // request.
        if (pendingApprovalTask != null)
            pendingApprovalTask.cancel(true);
        if (operationTask != null)
            operationTask.cancel(true);
    }

    protected String getTitle() {
        return getString(R.string.global);
    }

    /**
     * Dims the list to half opacity, disables every control and fades the spinner in or out.
     * onAnimationEnd reapplies the final alpha and visibility in case the animation was
     * interrupted.
     */
    private void showProgress(final boolean isShow) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        selectButton.setEnabled(!isShow);
        swipeRefreshView.setEnabled(!isShow);
        listView.setEnabled(!isShow);

        approveButton.setEnabled(!isShow);
        rejectButton.setEnabled(!isShow);

        swipeRefreshView.animate().setDuration(shortAnimTime).alpha(
                isShow ? 0.5f : 1.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                swipeRefreshView.setAlpha(isShow ? 0.5f : 1.0f);
            }
        });

        progressView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(isShow ? 1.0f : 0.f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    protected void showSelectButton(Boolean isShow) {
        selectButton.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Work is posted to the main looper, so isEditing flips only when the posted block runs, not
     * when this method returns. Entering edit mode gives the adapter a new empty selection. Both
     * directions hide the action bar.
     */
    protected void selectButtonClick() {
        new Handler(Looper.getMainLooper()).post(() -> {
            isEditing = !isEditing;

            if (isEditing) {
                selectedRows = new ArrayList<>();
                listAdapter.setSelectedRows(selectedRows);
                selectButton.setText(getString(R.string.done));
            } else {
                selectButton.setText(getString(R.string.select));
            }

            buttonsView.setVisibility(View.GONE);
            listAdapter.setEditing(isEditing);
            listAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Item index 0 is reject and index 1 is approve; the chosen index goes straight to
     * applyAction.
     */
    private void longItemClick() {
        String[] selectOptions = new String[]{
                getString(R.string.reject),
                getString(R.string.approve)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.select_an_action));
        builder.setItems(selectOptions, (dialog, selectedIndex) -> applyAction(selectedIndex));
        builder.show();
    }

    @Override
    public void onRefresh() {
        requestPendingApproval();
    }

    protected void restoreNodes() {
        nodeList = ApiResponseData.getInstance().getSystemPendingApproval();
    }

    protected void saveNodes() {
        ApiResponseData.getInstance().setSystemPendingApproval(nodeList);
    }

    /**
     * Returns true only for a null error. A 401 clears the session, opens the login screen with
     * the code as the "error" extra and finishes the activity. Because the activity is then
     * finishing, callers skip their error toast.
     */
    protected boolean validateError(ApiException apiError) {
        if (apiError == null) return true;

        if (apiError.getCode() == 401) {
            Account.getInstance().setAppSession(null);
            startActivity(new Intent(getContext(), LoginActivity.class).putExtra("error", apiError.getCode()));
            if (getActivity() != null)
                getActivity().finish();
        }
        return false;
    }

    /**
     * Leaves edit mode before loading, because the row positions in the selection would no longer
     * match the new list.
     */
    protected void requestPendingApproval() {
        if (pendingApprovalTask != null)
            return;
        if (isEditing)
            selectButtonClick();

        // The spinner is shown for both swipe and programmatic loads; only the response and cancel
        // callbacks turn it off.
        swipeRefreshView.setRefreshing(true);
        pendingApprovalTask = new ApiNodesPendingApprovalTask(this);
        pendingApprovalTask.execute((Void) null);
    }

    /**
     * Builds the id list in selection order. For example, selection [2, 0] sends the ids of
     * nodeList items 2 and 0, in that order.
     */
    private void applyAction(int actionIndex) {
        showProgress(true);
        NodeIdList nodes = new NodeIdList();
        for (Integer rowIndex : selectedRows)
            nodes.addNodesItem(nodeList.get(rowIndex).getNodeId());
        operationTask = new ApiNodesApprovalOperationTask(actionIndex == 0 ? "REJECT" : "APPROVE", nodes, this);
        operationTask.execute((Void) null);
    }

    //region ApiNodesPendingApprovalResponse
    @Override
    public void onApiNodesPendingApprovalResponse(List<? extends NodeVitalsSummary> response, ApiException apiError) {
        // Cleared before the attachment check, so a later request is not blocked even when this
        // response is dropped.
        pendingApprovalTask = null;
        if (!isAdded() || getActivity() == null)
            return;
        swipeRefreshView.setRefreshing(false);
        if (validateError(apiError)) {
            // A null response is stored as well; it hides the Select button and makes the next
            // onStart fetch again.
            nodeList = response;
            saveNodes();

            new Handler(Looper.getMainLooper()).post(() -> {
                listAdapter.setDeviceList(nodeList);
                listAdapter.notifyDataSetChanged();
                showSelectButton(nodeList != null && !nodeList.isEmpty());
            });
        } else if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), String.format(Locale.getDefault(), "%s: %s",
                            getResources().getString(R.string.error_occurred),
                            ApiManager.getInstance().getErrorMessage(apiError)),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onApiNodesPendingApprovalCancelled() {
        // Cleared first for the same reason as in the response callback, so the retry below passes
        // the in-flight guard.
        pendingApprovalTask = null;
        if (!isAdded() || getActivity() == null)
            return;
        swipeRefreshView.setRefreshing(false);
        // Back on screen before this callback, onStart found the cancelled load still running.
        if (isResumed() && nodeList == null)
            requestPendingApproval();
    }
    //endregion

    //region ApiNodesApprovalOperationResponse
    @Override
    public void onApiNodesApprovalOperationResponse(ApiException apiError) {
        // Reset before anything else, so the field never points at a finished task even if the
        // fragment is gone.
        operationTask = null;
        if (!isAdded() || getActivity() == null)
            return;
        // Edit mode is left on both success and failure, and the controls are re-enabled either
        // way.
        if (isEditing)
            selectButtonClick();
        showProgress(false);

        if (validateError(apiError)) {
            Toast.makeText(getActivity(), getString(R.string.action_successfully_sent), Toast.LENGTH_LONG).show();
            // Refetches so that handled nodes leave the list. Posted after the select-mode toggle
            // above, which flips isEditing only when it runs; otherwise the refresh toggles again.
            new Handler(Looper.getMainLooper()).post(this::onRefresh);
        } else if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), String.format(Locale.getDefault(), "%s: %s",
                            getResources().getString(R.string.error_occurred),
                            ApiManager.getInstance().getErrorMessage(apiError)),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onApiNodesApprovalOperationCancelled() {
        // A cancelled send only restores the UI. No refetch happens, so the list may still show
        // nodes the server has already handled.
        operationTask = null;
        if (!isAdded() || getActivity() == null)
            return;
        if (isEditing)
            selectButtonClick();
        showProgress(false);
    }
    //endregion
}
