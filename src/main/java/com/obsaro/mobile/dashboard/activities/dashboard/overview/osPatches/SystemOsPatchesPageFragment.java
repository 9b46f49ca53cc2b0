/*
 * Shows one page of OS patches for a single status string and lets the user approve or reject
 * selected patches. onCreate reads the status and restores any cached list, and onStart fetches
 * from the network only when nothing was cached; otherwise it just tells the parent whether to
 * show its select button. In editing mode, set by the parent through setEditing, taps toggle row
 * indexes in selectedRows, which is shared with the adapter; outside editing, a long press selects
 * one row and offers actions in a dialog. Both actions turn the selected rows into patch
 * references and send them with ApiPatchActionTask, and a successful send reloads the list. Each
 * task field is non-null only while its task runs, which blocks duplicates, and onStop cancels
 * whichever is running.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.softwarePatches.SoftwarePatchListAdapter;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.patch.ApiPatchActionTask;
import com.obsaro.mobile.dashboard.client.api.patch.IApiPatchActionResponse;
import com.obsaro.mobile.dashboard.client.api.shared.ApiOsPatchesTask;
import com.obsaro.mobile.dashboard.client.api.shared.IApiOsPatchesResponse;
import com.obsaro.mobile.dashboard.client.model.patches.MultiNodePatchReferenceDTO;
import com.obsaro.mobile.dashboard.client.model.patches.OsPatch;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Receives swipe-to-refresh events and the results of the two background tasks it starts.
 */
public class SystemOsPatchesPageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        IApiOsPatchesResponse, IApiPatchActionResponse {

    protected SwipeRefreshLayout swipeRefreshView;
    protected ListView listView;
    /**
     * Null means not yet loaded, from the cache or the network, and requestPatchesOnStart fetches
     * on null; an empty list counts as loaded.
     */
    protected List<OsPatch> osPatchList;
    /**
     * Taken from the "status" argument; it keys the cache and the request, and "PENDING", "FAILED"
     * and "APPROVED" choose the buttons and dialog actions.
     */
    protected String status;

    protected boolean isEditing = false;
    /**
     * Row indexes into osPatchList; the same list object is passed to the adapter, so toggles here
     * show in the adapter after notifyDataSetChanged.
     */
    protected List<Integer> selectedRows;

    /**
     * Set when a load starts and cleared in both callbacks; requestOsPatches returns early while
     * it is non-null.
     */
    protected ApiOsPatchesTask osPatchesTask = null;
    /**
     * Same guard for applyPatch: one approve or reject request at a time.
     */
    protected ApiPatchActionTask actionTask = null;

    private LinearLayout actionsButtonsView;
    private Button actionButton, action2Button;

    public SystemOsPatchesPageFragment() {
    }

    /**
     * The status goes into the fragment arguments so that onCreate reads it back, also after the
     * fragment is recreated.
     */
    public static SystemOsPatchesPageFragment newInstance(String status) {
        SystemOsPatchesPageFragment fragment = new SystemOsPatchesPageFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getString("status");
            // Restoring here, before the view exists, lets onActivityCreated show cached rows at
            // once.
            restorePatches();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_os_patches_page, container, false);

        actionsButtonsView = rootView.findViewById(R.id.actions_buttons_view);
        // Stays hidden until onItemClick leaves at least one row selected.
        actionsButtonsView.setVisibility(View.GONE);

        actionButton = rootView.findViewById(R.id.os_patches_page_action_button);
        actionButton.setOnClickListener(v -> actionButtonClick());

        action2Button = rootView.findViewById(R.id.os_patches_page_action2_button);
        action2Button.setOnClickListener(v -> action2ButtonClick());

        initActionButtons();

        listView = rootView.findViewById(R.id.os_patches_page_list);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (!isEditing) {
                onItemLongClick(position);
                return true;
            } else {
                return false;
            }
        });

        swipeRefreshView = rootView.findViewById(R.id.os_patches_page_swipe_refresh_view);
        swipeRefreshView.setOnRefreshListener(this);
        swipeRefreshView.setColorSchemeResources(R.color.colorSecondaryLabel);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.colorMainTabBarBack);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If a cached list was restored, the adapter shows it before any network call.
        osListAdapter = new OsPatchListAdapter(getContext(), getString(R.string.no_os_patches));
        if (osPatchList != null) {
            osListAdapter.setOsPatchList(osPatchList);
        }
        listView.setAdapter(osListAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        requestPatchesOnStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling leads to the cancelled callbacks, which clear these fields so the next
        // onStart can load again.
        if (actionTask != null)
            actionTask.cancel(true);

        if (osPatchesTask != null)
            osPatchesTask.cancel(true);
    }

    /**
     * Only a null list triggers a fetch; a cached list just updates the parent's select button.
     */
    protected void requestPatchesOnStart() {
        if (osPatchList == null)
            requestOsPatches();
        else
            updateParent();
    }

    protected void restorePatches() {
        osPatchList = ApiResponseData.getInstance().getSystemOsPatches(status);
    }

    protected void savePatches() {
        ApiResponseData.getInstance().setSystemOsPatches(status, osPatchList);
    }

    /**
     * Returns true only when errors is null; a 401 clears the session, opens the login screen with
     * the code as the "error" extra and finishes the activity, while any other error returns false
     * and leaves the message to the caller.
     */
    protected boolean validateError(ApiException errors) {
        if (errors == null) {
            return true;
        } else if (errors.getCode() == 401) {
            Account.getInstance().setAppSession(null);
            Intent intent = new Intent(getContext(), LoginActivity.class);
            intent.putExtra("error", errors.getCode());
            startActivity(intent);
            if (getActivity() != null)
                getActivity().finish();
        }

        return false;
    }

    /**
     * Replaces any selection with this one row without entering editing mode, so the action
     * buttons act on exactly that patch.
     */
    private void onItemLongClick(int position) {
        selectedRows = new ArrayList<>();
        selectedRows.add(position);

        String[] actions;

        // For PENDING, dialog index 0 approves and 1 rejects; other statuses list only reject, so
        // the chosen index is not checked.
        if (status.equals("PENDING"))
            actions = new String[]{
                    getString(R.string.approve),
                    getString(R.string.reject)
            };
        else
            actions = new String[]{getString(R.string.reject)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.select_an_action));

        builder.setItems(actions, (dialog, which) -> {
            if (status.equals("PENDING")) {
                if (which == 0)
                    actionButtonClick();
                else
                    action2ButtonClick();
            } else {
                action2ButtonClick();
            }
        });

        builder.show();
    }

    /**
     * Taps do nothing outside editing mode.
     */
    private void onItemClick(int position) {
        if (!isEditing)
            return;
        new android.os.Handler(Looper.getMainLooper()).post(() -> {
            // The cast makes remove work by value: with selectedRows [5], remove(5) as an int
            // would remove index 5 and throw.
            if (selectedRows.contains(position))
                selectedRows.remove((Integer) position);
            else
                selectedRows.add(position);

            // getListAdapter is protected and can be overridden, so the adapter may be a
            // SoftwarePatchListAdapter and is cast to match.
            if (getListAdapter() instanceof OsPatchListAdapter)
                osListAdapter.setSelectedRows(selectedRows);
            else
                ((SoftwarePatchListAdapter) getListAdapter()).setSelectedRows(selectedRows);

            getListAdapter().notifyDataSetChanged();

            // The button bar is shown only while the selection is non-empty.
            actionsButtonsView.setVisibility(selectedRows.isEmpty() ? View.GONE : View.VISIBLE);
        });
    }

    private void actionButtonClick() {
        // With nothing selected the button does nothing.
        if (selectedRows.isEmpty())
            return;

        applyPatch("APPROVE");
    }

    private void action2ButtonClick() {
        if (selectedRows.isEmpty())
            return;

        applyPatch("REJECT");
    }

    @Override
    public void onRefresh() {
        requestOsPatches();
    }

    protected BaseAdapter getListAdapter() {
        return osListAdapter;
    }

    private OsPatchListAdapter osListAdapter;

    /**
     * Posted to the main looper, so the parent may call it from any thread; entering editing
     * starts a fresh empty selection shared with the adapter, and both entering and leaving hide
     * the button bar.
     */
    public void setEditing(boolean editing) {
        new android.os.Handler(Looper.getMainLooper()).post(() -> {
            isEditing = editing;
            if (editing) {
                selectedRows = new ArrayList<>();
                if (getListAdapter() instanceof OsPatchListAdapter)
                    osListAdapter.setSelectedRows(selectedRows);
                else
                    ((SoftwarePatchListAdapter) getListAdapter()).setSelectedRows(selectedRows);
            }
            actionsButtonsView.setVisibility(View.GONE);
            if (getListAdapter() instanceof OsPatchListAdapter)
                osListAdapter.setEditing(isEditing);
            else
                ((SoftwarePatchListAdapter) getListAdapter()).setEditing(isEditing);
            getListAdapter().notifyDataSetChanged();
        });
    }

    /**
     * PENDING shows approve and reject; FAILED and APPROVED hide approve and keep reject; any
     * other status leaves the layout as inflated.
     */
    private void initActionButtons() {
        switch (status) {
            case "PENDING":
                actionButton.setText(R.string.approve);
                actionButton.setBackgroundResource(R.drawable.btn_green);
                action2Button.setText(R.string.reject);
                action2Button.setBackgroundResource(R.drawable.btn_red);

                break;
            case "FAILED":
            case "APPROVED":
                action2Button.setText(R.string.reject);
                action2Button.setBackgroundResource(R.drawable.btn_red);
                actionButton.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * The parent's select button is shown only for a non-null, non-empty list.
     */
    protected void updateParent() {
        if (getParentFragment() instanceof SystemOsPatchesFragment) {
            SystemOsPatchesFragment osPatchesFragment = (SystemOsPatchesFragment) getParentFragment();
            osPatchesFragment.showSelectButton(osPatchList != null && !osPatchList.isEmpty());
        }
    }

    /**
     * Ignored while a load is already running.
     */
    public void requestOsPatches() {
        if (osPatchesTask != null) {
            return;
        }

        Log.i("requestOsPatches", status);

        // While editing, the parent's selectButtonClick runs first, because selectedRows holds
        // indexes into the list about to be replaced.
        if (isEditing && getParentFragment() instanceof SystemOsPatchesFragment)
            ((SystemOsPatchesFragment) getParentFragment()).selectButtonClick();

        swipeRefreshView.setRefreshing(true);
        osPatchesTask = new ApiOsPatchesTask(status, this);
        osPatchesTask.execute((Void) null);
    }

    /**
     * Builds one reference per selected index and skips indexes past the current list: with
     * selection [0, 7] and 3 patches, only patch 0 is sent.
     */
    protected void applyPatch(String action) {
        if (actionTask != null) {
            return;
        }

        List<MultiNodePatchReferenceDTO> patchReferenceDTOS = new ArrayList<>();
        for (Integer integer : selectedRows) {
            if (integer >= osPatchList.size())
                continue;
            OsPatch osPatch = osPatchList.get(integer);
            MultiNodePatchReferenceDTO medias = new MultiNodePatchReferenceDTO();
            medias.setIdentifier(osPatch.getId());
            medias.setName(osPatch.getName());
            medias.setDevices(osPatch.getDevices());
            patchReferenceDTOS.add(medias);
        }
        // If nothing valid remains, the list is reloaded instead of sending an empty request.
        if (patchReferenceDTOS.isEmpty()) {
            onRefresh();
            return;
        }
        // Parent progress is shown here and hidden again in onApiPatchActionResponse or
        // onApiPatchActionCancelled.
        if (getParentFragment() instanceof SystemOsPatchesFragment)
            ((SystemOsPatchesFragment) getParentFragment()).showProgress(true);
        actionTask = new ApiPatchActionTask(
                true,
                "POLICY",
                action,
                patchReferenceDTOS,
                this);
        actionTask.execute((Void) null);
    }

    @Override
    public void onApiOsPatchesResponse(List<OsPatch> osPatchList, ApiException errors) {
        // Cleared before the attachment check so that a later request is not blocked even if this
        // result is dropped.
        osPatchesTask = null;

        // Once the fragment is detached, the result is discarded and not cached.
        if (!isAdded() || getActivity() == null)
            return;

        swipeRefreshView.setRefreshing(false);

        if (!validateError(errors)) {
            if (getActivity() != null && !getActivity().isFinishing())
                Toast.makeText(
                        getActivity(),
                        String.format(
                                Locale.getDefault(),
                                "%s: %s",
                                getResources().getString(R.string.error_occurred),
                                ApiManager.getInstance().getErrorMessage(errors)
                        ),
                        Toast.LENGTH_LONG
                ).show();
        } else {
            // On success the list is kept, cached under this status, and then shown on the main
            // thread together with the parent's select button.
            this.osPatchList = osPatchList;

            savePatches();

            new android.os.Handler(Looper.getMainLooper()).post(() -> {
                updateParent();

                osListAdapter.setOsPatchList(this.osPatchList);
                osListAdapter.notifyDataSetChanged();
            });
        }
    }

    @Override
    public void onApiOsPatchesCancelled() {
        // Without clearing the field, the guard in requestOsPatches would block every later load.
        osPatchesTask = null;
        if (!isAdded() || getActivity() == null)
            return;
        swipeRefreshView.setRefreshing(false);
        // Back on screen before this callback, onStart found the cancelled load still running.
        if (isResumed())
            requestPatchesOnStart();
    }

    /**
     * Progress is hidden and the field cleared before the result is checked; on success a toast
     * confirms the send and the list reloads to show the new state.
     */
    @Override
    public void onApiPatchActionResponse(ApiException errors) {
        if (getParentFragment() instanceof SystemOsPatchesFragment)
            ((SystemOsPatchesFragment) getParentFragment()).showProgress(false);
        actionTask = null;
        if (validateError(errors)) {
            Toast.makeText(
                    getActivity(),
                    R.string.action_successfully_sent,
                    Toast.LENGTH_LONG
            ).show();
            onRefresh();
        } else {
            if (getActivity() != null && !getActivity().isFinishing())
                Toast.makeText(
                        getActivity(),
                        String.format(
                                Locale.getDefault(),
                                "%s: %s",
                                getResources().getString(R.string.error_occurred),
                                ApiManager.getInstance().getErrorMessage(errors)
                        ),
                        Toast.LENGTH_LONG
                ).show();
        }
    }

    @Override
    public void onApiPatchActionCancelled() {
        // Cleared before the attachment check so that a later applyPatch is not blocked.
        actionTask = null;
        if (!isAdded() || getActivity() == null)
            return;
        if (getParentFragment() instanceof SystemOsPatchesFragment)
            ((SystemOsPatchesFragment) getParentFragment()).showProgress(false);
    }
}
