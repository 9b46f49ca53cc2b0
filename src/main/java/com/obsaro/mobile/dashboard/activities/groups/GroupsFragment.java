/*
 * Shows every group in a pull-to-refresh list, first from the ApiResponseData cache and then from
 * the network when that cache is empty or the user pulls. The view holds the widgets,
 * onActivityCreated wires them to a GroupsListAdapter, and requestGroups runs one ApiGroupsTask at
 * a time. A successful response updates both the cache and the adapter, and tapping a group pushes
 * its node list.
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
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.shared.ApiGroupsTask;
import com.obsaro.mobile.dashboard.client.api.shared.IApiGroupsResponse;
import com.obsaro.mobile.dashboard.client.model.groups.GroupModelBrief;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

import java.util.List;
import java.util.Locale;

public class GroupsFragment extends INavigatedFragment
    implements IApiGroupsResponse, SwipeRefreshLayout.OnRefreshListener, IResourceNotFound {

  /**
   * Null means no groups are cached and none have loaded yet, and onStart and the cancel callback
   * restart the load in that case.
   */
  private List<GroupModelBrief> groupsList;
  private ApiGroupsTask groupTask = null;
  private SwipeRefreshLayout swipeRefreshView;

  private ListView listView;
  private GroupsListAdapter listAdapter;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_groups, container, false);
    listView = (ListView) view.findViewById(R.id.groups_list);
    swipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.groups_swipe_refresh_view);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Groups already fetched in this process show at once without a request.
    groupsList = ApiResponseData.getInstance().getGroups();
    listAdapter = new GroupsListAdapter(getContext(), getString(R.string.no_groups));
    if (groupsList != null) {
      listAdapter.setGroupsList(groupsList);
    }
    listView.setAdapter(listAdapter);
    // The adapter disables rows while the list is empty, so a tap only reaches here when there is
    // a real group at that position.
    listView.setOnItemClickListener(
        (parent, view, position, id) -> openGroupNodes(groupsList.get(position)));

    swipeRefreshView.setOnRefreshListener(this);
    swipeRefreshView.setColorSchemeResources(R.color.colorSecondaryLabel);
    swipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.colorMainTabBarBack);

    // With cached groups this screen makes no request until the user pulls to refresh.
    if (groupsList == null) {
      requestGroups();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // A first load that onStop cancelled starts again.
    if (groupsList == null) {
      requestGroups();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (groupTask != null) {
      groupTask.cancel(true);
    }
  }

  @Override
  public void onRefresh() {
    requestGroups();
  }

  /**
   * Returns true only for a null error. A 401 clears the session, opens login and finishes the
   * activity, and the response handler then sees isFinishing() and skips its toast.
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
      if (getActivity() != null) {
        getActivity().finish();
      }
    }
    return false;
  }

  private void requestGroups() {
    if (groupTask != null) {
      // request is in progress
      return;
    }

    swipeRefreshView.setRefreshing(true);
    groupTask = new ApiGroupsTask(this);
    // The result arrives through onApiGroupsResponse, or onApiGroupsCancelled after onStop cancels
    // the task.
    groupTask.execute((Void) null);
  }

  private void openGroupNodes(GroupModelBrief group) {
    GroupNodesFragment intent =
        GroupNodesFragment.newInstance(
            "Groups", group.getId(), group.getName());
    // A 404 inside the node list then calls reloadListOnNotFound here, so the missing group is
    // refetched away.
    intent.setResourceHandler(this);
    pushView(intent, "GroupNodesList");
  }

  @Override
  public void onApiGroupsResponse(List<GroupModelBrief> groups, ApiException error) {
    // Reset before the attached check, so a later refresh is never blocked by a response that came
    // after detaching.
    groupTask = null;

    if (!isAdded() || getActivity() == null) {
      return;
    }

    swipeRefreshView.setRefreshing(false);
    if (!validateError(error)) {
      if (getActivity() != null && !getActivity().isFinishing()) {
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
    } else {
      // The cache is updated first, so a rebuilt fragment starts from these groups instead of
      // loading again.
      ApiResponseData.getInstance().setGroups(groups);

      groupsList = groups;
      if (listAdapter != null) {
        // The adapter change is posted to the main looper so the ListView is only touched on the
        // UI thread.
        new Handler(Looper.getMainLooper())
            .post(
                () -> {
                  listAdapter.setGroupsList(groupsList);
                  listAdapter.notifyDataSetChanged();
                });
      }
    }
  }

  @Override
  public void onApiGroupsCancelled() {
    groupTask = null;
    if (!isAdded() || getActivity() == null) {
      return;
    }
    swipeRefreshView.setRefreshing(false);
    // Back on screen before this callback, onStart found the cancelled load still running.
    if (isResumed() && groupsList == null) {
      requestGroups();
    }
  }

  @Override
  public void reloadListOnNotFound() {
    requestGroups();
  }
}
