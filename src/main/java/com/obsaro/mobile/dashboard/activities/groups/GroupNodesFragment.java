/*
 * Shows the nodes of one group in a pull-to-refresh list and opens a device dashboard when a row
 * is tapped. The category, group id and name arrive as arguments, and requestNodes starts an
 * ApiGroupNodesTask that reports back through onApiGroupNodesResponse or onApiGroupNodesCancelled.
 * The groupNodes list and the groupNodesTask field form the shared state: a null list means
 * nothing has loaded yet, and a non-null task means a request is still running. Errors are sorted
 * by HTTP code into a login redirect, a pop back with a toast, or a plain toast.
 */
package com.obsaro.mobile.dashboard.activities.groups;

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
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.DevicesListAdapter;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.DeviceDashboardFragment;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.shared.ApiGroupNodesTask;
import com.obsaro.mobile.dashboard.client.api.shared.IApiGroupNodesResponse;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.controls.NavigationBar;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;

import java.util.List;
import java.util.Locale;

public class GroupNodesFragment extends INavigatedFragment
    implements IApiGroupNodesResponse, SwipeRefreshLayout.OnRefreshListener, IResourceNotFound {

  private int groupId;
  private String category;
  private String groupName;
  /**
   * Stays null until the first successful response, and onStart, onCreateView and the cancel
   * callback all use that to decide whether a load is still owed.
   */
  private List<NodeVitalsSummary> groupNodes;
  /**
   * Non-null only while a request is running, so requestNodes starts at most one at a time; both
   * callbacks reset it to null.
   */
  private ApiGroupNodesTask groupNodesTask = null;
  private SwipeRefreshLayout swipeRefreshView;

  private DevicesListAdapter listAdapter;
  /**
   * Told to reload its own list when this group turns out not to exist (HTTP 404).
   */
  private IResourceNotFound resourceHandler;

  /**
   * Set once an error has already sent the user elsewhere, so the response handler skips its
   * generic error toast.
   */
  private boolean isFinishing;

  /**
   * These argument keys must match the ones read back in onCreate.
   */
  public static GroupNodesFragment newInstance(
      String category, int groupId, String groupName) {
    GroupNodesFragment fragment = new GroupNodesFragment();
    Bundle args = new Bundle();
    args.putString("cat", category);
    args.putInt("groupId", groupId);
    args.putString("groupName", groupName);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isFinishing = false;
    if (getArguments() != null) {
      // A missing category becomes an empty string, while a missing group name stays null.
      category = getArguments().getString("cat", "");
      groupId = getArguments().getInt("groupId");
      groupName = getArguments().getString("groupName");
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // A first load that onStop cancelled starts again.
    if (groupNodes == null) {
      // requestNodes touches swipeRefreshView, which onCreateView has already set by the time
      // onStart runs.
      requestNodes();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (groupNodesTask != null) {
      // A stopped fragment does not keep loading; the cancel callback clears the task and restarts
      // the load if the fragment is back on screen without data.
      groupNodesTask.cancel(true);
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_group_nodes, container, false);

    // navigation bar
    navigationBar = (NavigationBar) view.findViewById(R.id.group_nodes_nav_bar);
    navigationBar.setTitle(groupName);

    // list
    ListView listView = (ListView) view.findViewById(R.id.group_nodes_list);
    // The adapter outlives a rebuilt view, and if data arrived before the rebuild it is filled
    // from groupNodes straight away.
    if (listAdapter == null) {
      listAdapter = new DevicesListAdapter(getContext(), getString(R.string.no_devices));
      if (groupNodes != null) {
        listAdapter.setDeviceList(groupNodes);
      }
    }
    listView.setAdapter(listAdapter);
    listView.setOnItemClickListener(
        (parent, view1, position, id) -> {
          // Taps are ignored until nodes have loaded, and also when the list is empty, so
          // get(position) is never called on an empty list.
          if (groupNodes != null && !groupNodes.isEmpty()) {
            openDeviceDashboard(groupNodes.get(position));
          }
        });

    // refresh control
    swipeRefreshView =
        (SwipeRefreshLayout) view.findViewById(R.id.group_nodes_swipe_refresh_view);
    swipeRefreshView.setOnRefreshListener(this);
    swipeRefreshView.setColorSchemeResources(R.color.colorSecondaryLabel);
    swipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.colorMainTabBarBack);

    // get data
    if (groupNodes == null) {
      // onStart may ask for the same load right after this, but the task guard in requestNodes
      // turns the second call into a no-op.
      requestNodes();
    }

    return view;
  }

  /** Sets fragment that observes not found resources error */
  public void setResourceHandler(IResourceNotFound resourceHandler) {
    this.resourceHandler = resourceHandler;
  }

  /**
   * Returns true only for a null error. For example, a 404 shows a "group not found" toast, pops
   * this screen, marks it finishing and has the parent reload its groups. A 403 does the same with
   * the server's message but does not trigger a reload. A 500 matches neither branch, so
   * isFinishing stays false and the caller shows its generic toast.
   */
  private boolean validateErrorForResource(ApiException error) {
    if (!validateError(error)) {
      // Handle specific errors
      if (error.getCode() == 403) {
        // Forbidden
        if (this.getParentFragment() != null) {
          Toast.makeText(
                  this.getParentFragment().getContext(),
                  String.format(
                      Locale.getDefault(),
                      "%s: %s",
                      this.getResources().getString(R.string.error_occurred),
                      ApiManager.getInstance().getErrorMessage(error)),
                  Toast.LENGTH_LONG)
              .show();
        }

        this.popView();
        isFinishing = true;
      } else if (error.getCode() == 404) {
        // Group not found
        if (this.getParentFragment() != null) {
          Toast.makeText(
                  this.getParentFragment().getContext(),
                  String.format(
                      Locale.getDefault(),
                      "%s: %s",
                      this.getResources().getString(R.string.error_occurred),
                      this.getResources().getString(R.string.group_not_found)),
                  Toast.LENGTH_LONG)
              .show();
        }

        this.popView();
        isFinishing = true;

        // Asks the parent to refresh, so the group that no longer exists drops out of its list.
        this.resourceHandler.reloadListOnNotFound();
      }
      return false;
    }
    return true;
  }

  /**
   * Returns true only when there is no error. A 401 clears the session, opens the login screen
   * carrying the code and finishes the host activity, but still returns false so the caller does
   * not treat the response as data.
   */
  private boolean validateError(ApiException error) {
    if (error == null) {
      return true;
    }

    if (error.getCode() == 401) {
      // Unauthorized
      Account.getInstance().setAppSession(null);

      Intent loginIntent = new Intent(getContext(), LoginActivity.class);
      loginIntent.putExtra("error", error.getCode());
      startActivity(loginIntent);
      isFinishing = true;

      if (getActivity() != null) {
        getActivity().finish();
      }
    }
    return false;
  }

  @Override
  public void onRefresh() {
    requestNodes();
  }

  private void requestNodes() {
    if (groupNodesTask != null) {
      // request is in progress
      return;
    }

    // The spinner shows for every load, including the first one and not only for a user's pull.
    swipeRefreshView.setRefreshing(true);
    groupNodesTask = new ApiGroupNodesTask(groupId, this);
    groupNodesTask.execute((Void) null);
  }

  private void openDeviceDashboard(NodeVitalsSummary device) {
    DeviceDashboardFragment intent =
        DeviceDashboardFragment.newInstance(
            category,
            device.getNodeId(),
            device.getNodeType(),
            device.getDisplayName(),
            ApiManager.getInstance().iconByNodeClass(device.getNodeClass()));
    intent.setResourceHandler(this);
    pushView(intent, "DeviceDashboard");
  }

  @Override
  public void onApiGroupNodesResponse(
      List<NodeVitalsSummary> nodes, ApiException error) {
    // The task is cleared before the attached check so that a later requestNodes can run even if
    // this response reached a detached fragment.
    groupNodesTask = null;
    if (!isAdded() || getActivity() == null) {
      return;
    }

    swipeRefreshView.setRefreshing(false);
    // On any error the old groupNodes is kept and the list is left unchanged.
    if (!validateErrorForResource(error)) {
      if (!isFinishing) {
        Toast.makeText(
                getActivity(),
                String.format(
                    Locale.getDefault(),
                    "%s: %s",
                    getResources().getString(R.string.error_occurred),
                    ApiManager.getInstance().getErrorMessage(error)),
                Toast.LENGTH_LONG)
            .show();
      }
      return;
    }
    groupNodes = nodes;
    if (listAdapter != null) {
      // The adapter update is posted to the main looper, so the list changes on the UI thread.
      new Handler(Looper.getMainLooper())
          .post(
              () -> {
                listAdapter.setDeviceList(groupNodes);
                listAdapter.notifyDataSetChanged();
              });
    }
  }

  @Override
  public void onApiGroupNodesCancelled() {
    groupNodesTask = null;
    if (!isAdded() || getActivity() == null) {
      return;
    }
    swipeRefreshView.setRefreshing(false);
    // Back on screen before this callback, onStart found the cancelled load still running.
    if (isResumed() && groupNodes == null) {
      requestNodes();
    }
  }

  @Override
  public void reloadListOnNotFound() {
    requestNodes();
  }
}
