/*
 * Keeps a stack of child fragments inside the view with id rootViewId and tells MainTabsActivity
 * whether its search box may be used. The pushed counter follows the child back-stack depth: it is
 * seeded from the back stack when the activity is created, raised by pushes, lowered by pops and
 * reset to 1 by popToRoot. The search box is enabled only while the counter is at most one, that
 * is, while the root screen is showing.
 */
package com.obsaro.mobile.dashboard.controls.navigation;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obsaro.mobile.dashboard.activities.MainTabsActivity;

public abstract class NavigationFragment extends Fragment {

    protected int rootViewId;

    /**
     * Stays 0 until seeded from the back stack or raised by a push.
     */
    private int pushed = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Seeded only while still 0, so a back stack restored by the child manager gives the count
        // its depth.
        if ( pushed == 0 && isAdded()) {
            pushed = getChildFragmentManager().getBackStackEntryCount();
        }
        updateInteractionWithSearch();
    }

    public void pushView(Fragment fragment, String tag) {
        pushView(rootViewId, fragment, tag);
        if ( isAdded() && (getActivity() == null || !getActivity().isFinishing())) {
            pushed++;
        }

        updateInteractionWithSearch();
    }

    private void pushView(int id, Fragment fragment, String tag) {
        if ( isAdded() && (getActivity() == null || !getActivity().isFinishing())) {
            getChildFragmentManager().beginTransaction()
                    .replace(id, fragment, tag)
                    .addToBackStack(tag)
                    .commitAllowingStateLoss();
        }
    }

     public void popView() {
        // The root entry is never popped: with one entry or fewer nothing happens.
        if ( isAdded() && getChildFragmentManager().getBackStackEntryCount() > 1 && getActivity() != null && !getActivity().isFinishing()) {
            getChildFragmentManager().popBackStackImmediate();
            pushed--;

            updateInteractionWithSearch();
        }
     }

     public void popToRoot() {
        if ( isAdded() && getChildFragmentManager().getBackStackEntryCount() > 1 && getActivity() != null && !getActivity().isFinishing()) {
            // Pops all but the root entry one at a time, e.g. 4 entries give 3 pops, and the count
            // becomes 1.
            int count = getChildFragmentManager().getBackStackEntryCount() - 1;
            for ( int i = 0; i < count; i++ ) {
                getChildFragmentManager().popBackStackImmediate();
            }
            pushed = 1;

            updateInteractionWithSearch();
        }
     }

    private void updateInteractionWithSearch() {
        if ( getActivity() != null ) {
            if ( getActivity() instanceof MainTabsActivity ) {
                ((MainTabsActivity)getActivity()).enableSearchBox(pushed <= 1);
            }
        }
    }

}
