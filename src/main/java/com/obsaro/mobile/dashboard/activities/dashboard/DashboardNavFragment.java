/*
 * Root navigation fragment of the dashboard tab: it inflates its layout, sets the inherited
 * rootViewId to dashboard_root_view, and pushes DashboardFragment as the first screen.
 */
package com.obsaro.mobile.dashboard.activities.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationFragment;

public class DashboardNavFragment extends NavigationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container
            , Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_nav_dashboard, container, false);

        rootViewId = R.id.dashboard_root_view;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The first screen is pushed only when savedInstanceState is null, so recreation does not
        // push a second DashboardFragment.
        super.onViewCreated(view, savedInstanceState);

        // Push View here.
        if ( savedInstanceState == null )
            pushView(new DashboardFragment(), "Dashboard");
    }
}
