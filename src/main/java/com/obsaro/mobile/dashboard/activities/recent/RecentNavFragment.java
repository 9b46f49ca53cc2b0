/*
 * Inflates the Recent tab's navigation layout, records its root view id in the inherited
 * rootViewId field, and pushes a RecentFragment as the first screen on a fresh start.
 */
package com.obsaro.mobile.dashboard.activities.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationFragment;

public class RecentNavFragment extends NavigationFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_recent, container, false);
        rootViewId = R.id.recent_root_view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With a saved state, the fragment manager restores the existing stack, so pushing again
        // would stack a second list screen.
        if (savedInstanceState == null)
            pushView(new RecentFragment(), "RecentList");
    }
}
