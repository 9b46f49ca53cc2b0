/*
 * Lists the nodes of one organization that wait for approval, on top of the system-wide
 * pending-approval screen. Instead of a dedicated request, it fetches the organization dashboard
 * and takes its pending nodes, with the fragment as its own callback. requestPendingApproval
 * starts the task, either callback clears organizationDashboardTask, and onStop cancels it, so a
 * new request starts only after the previous one has finished or been cancelled. Results are
 * cached in ApiResponseData by organization id.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.pendingApproval;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.pendingApproval.SystemNodesPendingApprovalFragment;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.organization.ApiOrganizationDashboardTask;
import com.obsaro.mobile.dashboard.client.api.organization.IApiOrganizationDashboardResponse;
import com.obsaro.mobile.dashboard.client.model.organizations.OrganizationDashboard;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

import java.util.Locale;

public class OrganizationNodesPendingApprovalFragment extends SystemNodesPendingApprovalFragment implements IApiOrganizationDashboardResponse {

    private String organizationName;
    private int organizationId;

    /**
     * Non-null while a dashboard request is pending; serves as the guard in
     * requestPendingApproval.
     */
    private ApiOrganizationDashboardTask organizationDashboardTask = null;

    public OrganizationNodesPendingApprovalFragment() {
        // type 1: pending approval of a single organization
        this.type = 1;
    }

    public static OrganizationNodesPendingApprovalFragment newInstance(int organizationId, String organizationName) {
        OrganizationNodesPendingApprovalFragment fragment = new OrganizationNodesPendingApprovalFragment();
        Bundle args = new Bundle();
        args.putInt("organizationId", organizationId);
        args.putString("organizationName", organizationName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so both fields are set before base-class setup runs; missing
        // arguments leave the id at 0.
        if (this.getArguments() != null) {
            this.organizationId = this.getArguments().getInt("organizationId");
            this.organizationName = this.getArguments().getString("organizationName");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Cancels the request in flight on stop. The field is cleared in
     * onApiOrganizationDashboardCancelled, so a later request can start.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (this.organizationDashboardTask != null) {
            this.organizationDashboardTask.cancel(true);
        }
    }

    @Override
    protected void restoreNodes() {
        this.nodeList = ApiResponseData.getInstance().getOrganizationPendingApproval(this.organizationId);
    }

    @Override
    protected void saveNodes() {
        ApiResponseData.getInstance().setOrganizationPendingApproval(this.organizationId, this.nodeList);
    }

    @Override
    protected String getTitle() {
        return this.organizationName;
    }

    @Override
    protected void requestPendingApproval() {
        if (this.organizationDashboardTask != null) {
            return;
        }

        // In editing mode, selectButtonClick runs first, the same path as pressing the select
        // button, before the list is reloaded.
        if (this.isEditing) {
            this.selectButtonClick();
        }

        swipeRefreshView.setRefreshing(true);

        this.organizationDashboardTask = new ApiOrganizationDashboardTask(this.organizationId, this);
        this.organizationDashboardTask.execute((Void) null);
    }

    @Override
    public void onApiOrganizationDashboardResponse(OrganizationDashboard organizationDashboard, ApiException e) {
        // Cleared before the isAdded check so a later request can start even when the result
        // arrives after the fragment was detached.
        this.organizationDashboardTask = null;

        if (!this.isAdded() || this.getActivity() == null) {
            return;
        }

        this.swipeRefreshView.setRefreshing(false);

        // validateError decides whether e is a failure. On failure, a long toast shows the
        // error_occurred text, a colon and ApiManager's message for e, and nodeList stays
        // unchanged.
        if (!this.validateError(e)) {
            if (this.getActivity() != null && !this.getActivity().isFinishing()) {
                Toast.makeText(
                        this.getActivity(),
                        String.format(
                                Locale.getDefault(),
                                "%s: %s",
                                this.getResources().getString(R.string.error_occurred),
                                ApiManager.getInstance().getErrorMessage(e)
                        ),
                        Toast.LENGTH_LONG
                ).show();
            }
            return;
        }

        // On success the pending nodes replace nodeList and are written to the cache before the
        // adapter sees them.
        this.nodeList = organizationDashboard.getPendingNodes();
        this.saveNodes();

        // Posted to the main looper so the adapter update runs on the UI thread. The select button
        // shows only for a non-empty list, so a null or empty result hides it.
        new Handler(Looper.getMainLooper()).post(() -> {
            listAdapter.setDeviceList(this.nodeList);
            listAdapter.notifyDataSetChanged();
            showSelectButton(this.nodeList != null && !this.nodeList.isEmpty());
        });
    }

    @Override
    public void onApiOrganizationDashboardCancelled() {
        // Only the spinner is reset here; nodeList and the cache keep their previous contents.
        this.organizationDashboardTask = null;

        if (!this.isAdded() || this.getActivity() == null) {
            return;
        }

        this.swipeRefreshView.setRefreshing(false);
    }
}
