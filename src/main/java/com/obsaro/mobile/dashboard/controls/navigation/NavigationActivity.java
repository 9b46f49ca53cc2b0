/*
 * Hosts a fragment stack in the activity: each push replaces the container with id rootViewId and
 * adds a back-stack entry named by the tag, and pops unwind those entries.
 */
package com.obsaro.mobile.dashboard.controls.navigation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class NavigationActivity extends AppCompatActivity {

    protected int rootViewId;

    public void pushView(Fragment fragment, String tag) {
        pushView(rootViewId, fragment, tag);
    }

    private void pushView(int id, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
            .replace(id, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss();
    }

    public void popView() {
        // With one entry or none, the root screen stays and the activity is finished instead.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        }
     }
}
