/*
 * Hosts the settings navigation stack: it inflates the container layout, names its root view in
 * rootViewId and pushes SettingsFragment as the first screen on a fresh start.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationFragment;

public class SettingsNavFragment extends NavigationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nav_settings, container, false);

        // Set during onCreateView, before onViewCreated pushes the first screen.
        this.rootViewId = R.id.settings_root_view;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skipped on recreation from saved state, where the fragment manager restores the existing
        // stack, so the main screen is not pushed twice.
        if (savedInstanceState == null) {
            SettingsFragment mainFragment = new SettingsFragment();
            pushView(mainFragment, "SettingsMain");
        }
    }
}
