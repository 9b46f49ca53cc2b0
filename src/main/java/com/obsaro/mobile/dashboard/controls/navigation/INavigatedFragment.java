/*
 * Base for screens that sit inside a NavigationFragment. Push and pop requests climb the parent
 * fragment chain to the nearest NavigationFragment ancestor and are forwarded to it. navigationBar
 * must be assigned before onViewCreated runs, or its back button is not wired to popView.
 */
package com.obsaro.mobile.dashboard.controls.navigation;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obsaro.mobile.dashboard.controls.NavigationBar;

public abstract class INavigatedFragment extends Fragment {

    public NavigationBar navigationBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if ( navigationBar != null ) {
            navigationBar.getBackButton().setOnClickListener(v -> popView());
        }
    }

    public void popView() {
        // If no ancestor is a NavigationFragment, the loop reaches the top and the call does
        // nothing.
        Fragment iter = getParentFragment();
        while(iter != null) {
            if ( iter instanceof NavigationFragment ) {
                ((NavigationFragment)iter).popView();
                break;
            }
            iter = iter.getParentFragment();
        }
    }

    public void pushView(Fragment fragment, String tag) {
        Fragment iter = getParentFragment();
        while(iter != null) {
            if ( iter instanceof NavigationFragment ) {
                ((NavigationFragment)iter).pushView(fragment, tag);
                break;
            }
            iter = iter.getParentFragment();
        }
    }
}
