/*
 * Shows the global list of servers that are down, loaded through ApiServersOfflineTask and cached
 * in the ApiResponseData singleton. onCreate pulls any cached list, onActivityCreated wires up the
 * adapter, and onStart fetches only when nothing is cached. Swipe-to-refresh and a not-found
 * report from the device dashboard fetch again. Only one task is held at a time: its field is
 * cleared in both the response and cancelled callbacks, and onStop cancels it. Tapping a row
 * pushes a device dashboard for that node.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.serversOffline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.IResourceNotFound;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.DeviceDashboardFragment;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.shared.ApiServersOfflineTask;
import com.obsaro.mobile.dashboard.client.api.shared.IApiServersOfflineResponse;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.controls.NavigationBar;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

import java.util.List;
import java.util.Locale;

public class SystemServersOfflineFragment extends INavigatedFragment
        implements SwipeRefreshLayout.OnRefreshListener, IApiServersOfflineResponse, IResourceNotFound {

    protected SwipeRefreshLayout swipeRefreshView;
    private ListView listView;

    private ServersOfflineListAdapter listAdapter;
    /**
     * Null until loaded or restored; the same list object is handed to the adapter and used for
     * click lookups.
     */
    protected List<? extends NodeVitalsSummary> nodeList;

    /**
     * Non-null while a load is in flight, which blocks a second request.
     */
    protected ApiServersOfflineTask serversOfflineTask = null;

    protected String getTitle() { return getString(R.string.global); }
    private String getSubTitle() { return getString(R.string.title_servers_down); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here, before any views exist, lets onStart skip the network when a cached list
        // is present.
        restoreNodes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_active_tasks, container, false);
        this.navigationBar = (NavigationBar) viewRoot.findViewById(R.id.active_tasks_nav_bar);
        this.listView = (ListView) viewRoot.findViewById(R.id.active_tasks_list);
        this.swipeRefreshView = (SwipeRefreshLayout) viewRoot.findViewById(R.id.active_tasks_swipe_refresh_view);

        return viewRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.navigationBar.setTitle(getTitle());
        this.navigationBar.setSubtitle(getSubTitle());

        this.listAdapter = new ServersOfflineListAdapter(getContext(), getString(R.string.no_servers));

        // Without a cached list the adapter keeps a null list and shows no rows until the response
        // arrives.
        if(this.nodeList != null) {
            this.listAdapter.setDeviceList((nodeList));
        }

        this.listView.setAdapter(this.listAdapter);
        // The row index maps straight into nodeList because rows are enabled only when the list is
        // non-empty, so the empty-message row never reaches this handler.
        this.listView.setOnItemClickListener((adapterView, view, i, l) -> {
            openDeviceDashboard(nodeList.get(i));
        });

        this.swipeRefreshView.setOnRefreshListener(this);
        // Set the refresh colors
        this.swipeRefreshView.setColorSchemeResources(R.color.colorSecondaryLabel);
        // Set the background color of the view that has the dots.
        this.swipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.colorMainTabBarBack);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (this.nodeList == null) {
            requestServersOffline();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (this.serversOfflineTask != null) {
            // Cancelling leaves the field set until onApiServersOfflineCancelled clears it, so a
            // request made before then returns early.
            this.serversOfflineTask.cancel(true);
        }
    }


    protected void requestServersOffline() {
        // Only one load runs at a time; a refresh while a task is pending leaves the spinner as it
        // is and starts nothing.
        if (this.serversOfflineTask != null) {
            return;
        }
        this.swipeRefreshView.setRefreshing(true);

        this.serversOfflineTask = new ApiServersOfflineTask(this);
        this.serversOfflineTask.execute((Void) null);
    }

    private void openDeviceDashboard(NodeVitalsSummary device) {
        DeviceDashboardFragment deviceDashboardFragment = DeviceDashboardFragment.newInstance("Offline",
                device.getNodeId(), device.getNodeType(),
                device.getDisplayName(),
                ApiManager.getInstance().iconByNodeClass((device.getNodeClass())));
        // The device dashboard reports missing resources back through reloadListOnNotFound, which
        // reloads this list.
        deviceDashboardFragment.setResourceHandler(this);
        pushView(deviceDashboardFragment, "OfflineDeviceDashboard");
    }

    protected void restoreNodes() {
        this.nodeList = ApiResponseData.getInstance().getSystemServersOffline();
    }
    protected void saveNodes() {
        ApiResponseData.getInstance().setSystemServersOffline(this.nodeList);
    }

    /**
     * Returns true only when there is no exception. A 401 (unauthorized) also drops the stored
     * session and starts the login screen with the code as the error extra, then finishes this
     * activity. Any other error just returns false so the caller shows a toast.
     */
    protected boolean validateError(ApiException exception) {
        if (exception == null) {
            return true;
        }
        if (exception.getCode() == 401) {
            Account.getInstance().setAppSession(null);

            Intent loginIntent = new Intent(getContext(), LoginActivity.class);
            loginIntent.putExtra("error", exception.getCode());
            startActivity(loginIntent);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return false;
    }

    @Override
    public void onRefresh() {
        this.requestServersOffline();
    }

    @Override
    public void onApiServersOfflineResponse(List<? extends NodeVitalsSummary> serversOfflineList, ApiException exception) {
        // The field is cleared before the attach check, so a response that arrives after the
        // fragment is detached still frees the slot for the next request.
        this.serversOfflineTask = null;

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

            // The list is cached before the UI update so a recreated fragment restores it in
            // onCreate.
            this.nodeList = serversOfflineList;
            this.saveNodes();

            // The adapter update is posted to the main looper so the list is changed and redrawn
            // on the UI thread, whichever thread delivered this callback.
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(() -> {
                this.listAdapter.setDeviceList(nodeList);
                // Tells the listView to redraw
                this.listAdapter.notifyDataSetChanged();
            });
        }
    }

    @Override
    public void onApiServersOfflineCancelled() {
        this.serversOfflineTask = null;

        if (!this.isAdded() || this.getActivity() == null) {
            return;
        }
        this.swipeRefreshView.setRefreshing(false);
        // Back on screen before this callback, onStart found the cancelled load still running.
        if (this.isResumed() && this.nodeList == null) {
            this.requestServersOffline();
        }
    }

    @Override
    public void reloadListOnNotFound() {
        this.onRefresh();
    }
}
