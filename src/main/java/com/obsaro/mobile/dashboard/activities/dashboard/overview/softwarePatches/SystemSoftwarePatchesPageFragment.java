/*
 * One status page of the software patches screen, built on the OS patches page. It brings its own
 * list, adapter, fetch task and cache, while using the base class's list view, swipe refresh, edit
 * flag, selected rows and action task. A load runs ApiSoftwarePatchesTask for this page's status
 * and caches the result in ApiResponseData under that status. The result is then posted into the
 * adapter on the main looper, and the parent SystemSoftwarePatchesFragment is told whether to show
 * its select button. Applying an action turns the selected rows into patch references and sends
 * them through ApiPatchActionTask.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.softwarePatches;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches.SystemOsPatchesPageFragment;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.patch.ApiPatchActionTask;
import com.obsaro.mobile.dashboard.client.api.shared.ApiSoftwarePatchesTask;
import com.obsaro.mobile.dashboard.client.api.shared.IApiSoftwarePatchesResponse;
import com.obsaro.mobile.dashboard.client.model.patches.MultiNodePatchReferenceDTO;
import com.obsaro.mobile.dashboard.client.model.patches.SoftwarePatch;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SystemSoftwarePatchesPageFragment extends SystemOsPatchesPageFragment implements IApiSoftwarePatchesResponse {

    /**
     * The status is stored in the arguments bundle under the "status" key, so it survives fragment
     * recreation.
     */
    public static SystemSoftwarePatchesPageFragment newInstance(String status) {

        SystemSoftwarePatchesPageFragment sspp = new SystemSoftwarePatchesPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        sspp.setArguments(bundle);
        return sspp;
    }

    protected List<SoftwarePatch> softwarePatchList;
    protected ApiSoftwarePatchesTask softwarePatchesTask = null;
    private SoftwarePatchListAdapter softwareListAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A restored list is shown at once; otherwise the adapter holds a null list and shows no
        // rows until the response arrives.
        this.softwareListAdapter = new SoftwarePatchListAdapter(getContext(), getString(R.string.no_software_patches));

        if (this.softwarePatchList != null) {
            this.softwareListAdapter.setSoftwarePatchList(softwarePatchList);
        }

        this.listView.setAdapter(this.softwareListAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();

        // This page's own task is cancelled here, and its field is cleared only by the cancelled
        // callback.
        if (this.softwarePatchesTask != null) {
            this.softwarePatchesTask.cancel(true);
        }
    }

    @Override
    protected void requestPatchesOnStart() {
        // Fetches only when no list is cached; with one cached, it just refreshes the parent's
        // select button.
        if (this.softwarePatchList == null) {
            this.requestSoftwarePatches();
        } else {
            this.updateParent();
        }
    }

    //region Sync API and Preference
    @Override
    protected void restorePatches() {
        // Cache entries are keyed by status, so the pending, failed and approved pages each
        // restore their own list.
        this.softwarePatchList = ApiResponseData.getInstance().getSystemSoftwarePatches(this.status);
    }
    protected void savePatches() {
        ApiResponseData.getInstance().setSystemSoftwarePatches(this.status, this.softwarePatchList);
    }

    @Override
    public void onRefresh() {
        this.requestSoftwarePatches();
    }
    //endregion

    //region Properties
    protected BaseAdapter getListAdapter() {
        return this.softwareListAdapter;
    }

    protected void updateParent() {
        if (this.getParentFragment() instanceof SystemSoftwarePatchesFragment) {
            SystemSoftwarePatchesFragment parent = (SystemSoftwarePatchesFragment) this.getParentFragment();
            // The select button shows only for a non-empty list, since there is nothing to select
            // otherwise.
            parent.showSelectButton(this.softwarePatchList != null && !this.softwarePatchList.isEmpty());
        }
    }

    List<SoftwarePatch> getSoftwarePatchList() {
        return softwarePatchList;
    }
    //endregion

    //region API Request
    /**
     * Executes an api task to get software patches
     */
    protected void requestSoftwarePatches() {
        // One fetch at a time; the field is cleared in both the response and cancelled callbacks.
        if (this.softwarePatchesTask != null) {
            return;
        }

        // While editing, the parent's select-button handler runs before the reload, because
        // selections are row positions that the new list may no longer match.
        if (this.isEditing) {
            if (this.getParentFragment() instanceof SystemSoftwarePatchesFragment) {
                ((SystemSoftwarePatchesFragment)this.getParentFragment()).selectButtonClick();
            }
        }

        this.swipeRefreshView.setRefreshing(true);

        this.softwarePatchesTask = new ApiSoftwarePatchesTask(this.status, this);
        this.softwarePatchesTask.execute((Void) null);
    }

    @Override
    protected void applyPatch(String action) {
        if (this.actionTask != null) {
            return;
        }
        ArrayList<MultiNodePatchReferenceDTO> selectedPatches = new ArrayList<>();
        for (Integer rowId : this.selectedRows) {
            // Skips selected positions past the end of the current list: with rows 0 and 4
            // selected and 3 patches, only patch 0 is sent.
            if (rowId >= this.softwarePatchList.size()) {
                continue;
            }
            SoftwarePatch p = this.softwarePatchList.get(rowId);
            MultiNodePatchReferenceDTO mn = new MultiNodePatchReferenceDTO();
            mn.setIdentifier(p.getId());
            mn.setName(p.getTitle());
            mn.setDevices(p.getDevices());
            selectedPatches.add(mn);
        }
        // With nothing valid to send, the list is reloaded instead of issuing an empty action.
        if (selectedPatches.isEmpty()) {
            this.onRefresh();
            return;
        }

        if (this.getParentFragment() instanceof SystemSoftwarePatchesFragment) {
            SystemSoftwarePatchesFragment parent = (SystemSoftwarePatchesFragment)this.getParentFragment();
            // The parent shows its progress indicator while the action task runs.
            parent.showProgress(true);
        }

        this.actionTask = new ApiPatchActionTask(false, "POLICY", action, selectedPatches, this);
        this.actionTask.execute((Void) null);
    }

    @Override
    public void onApiSoftwarePatchesResponse(List<SoftwarePatch> jsonResponse, ApiException exception) {
        // Cleared before the attach check so a late response still frees the slot for the next
        // fetch.
        this.softwarePatchesTask = null;

        if (!this.isAdded() || this.getActivity() == null) {
                return;
        }

        this.swipeRefreshView.setRefreshing(false);

        if (!this.validateError(exception)) {
            if (this.getActivity() != null && !this.getActivity().isFinishing()) {
                String title = getResources().getString(R.string.error_occurred);
                Toast.makeText(this.getActivity(),
                        String.format(Locale.getDefault(), "%s: %s", title,
                                ApiManager.getInstance().getErrorMessage(exception)),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // The list is cached before the UI update so a recreated page can restore it.
            this.softwarePatchList = jsonResponse;
            this.savePatches();

            Handler handler = new Handler(Looper.getMainLooper());

            // The adapter update and the select-button refresh run together on the main looper,
            // once the new list is in place.
            handler.post(() -> {
                this.softwareListAdapter.setSoftwarePatchList(this.softwarePatchList);
                // Tells the listView to redraw
                this.softwareListAdapter.notifyDataSetChanged();
                this.updateParent();
            });
        }
    }

    //region IApiSoftwarePatchesResponse
    @Override
    public void onApiSoftwarePatchesCancelled() {
        this.softwarePatchesTask = null;

        if (!this.isAdded() || this.getActivity() == null) {
            return;
        }
        this.swipeRefreshView.setRefreshing(false);
        // Back on screen before this callback, onStart found the cancelled load still running.
        if (this.isResumed()) {
            // requestPatchesOnStart refetches only if no list is cached; otherwise it just
            // refreshes the parent's select button.
            this.requestPatchesOnStart();
        }
    }
    //endregion
}
