/*
 * Hosts the groups tab as a navigation stack. It names its container view and puts GroupsFragment
 * at the bottom.
 */
package com.obsaro.mobile.dashboard.activities.groups;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationFragment;

public class GroupsNavFragment extends NavigationFragment {

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_nav_groups, container, false);
    // Tells the NavigationFragment base which view holds the pushed fragments.
    rootViewId = R.id.groups_root_view;

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // On recreation the system restores the existing fragments, so a second GroupsList is not
    // pushed on top of them.
    if (savedInstanceState == null) {
      GroupsFragment groupsFragment = new GroupsFragment();
      pushView(groupsFragment, "GroupsList");
    }
  }
}
