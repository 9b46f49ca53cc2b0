/*
 * Shows OS patches split into Pending, Failed and Approved tabs, each tab a
 * SystemOsPatchesPageFragment created with a status string and placed in a child container tagged
 * with the tab's key. On a tab switch, the outgoing page's state is stored in a SparseArray under
 * its tab index and handed back through setInitialSavedState when that tab's page is built again.
 * The array and the current tab index go into the instance-state bundle and are read back in
 * onCreate. The select button toggles editing on the current page, and changing tabs while editing
 * turns editing off. showProgress dims and disables the content while a progress bar fades in.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.controls.TabTitle;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;

import java.util.ArrayList;

public class SystemOsPatchesFragment extends INavigatedFragment {
    /**
     * Tab index: 0 Pending, 1 Failed, 2 Approved, matching the order of tabKeys, the tabs added in
     * initTabs and the switch cases.
     */
    private int currentSelectItemId = 0;
    /**
     * Saved page states keyed by tab index; an index with no entry gives null, and so a fresh
     * page.
     */
    private SparseArray<Fragment.SavedState> savedStateSparseArray;
    private static String SAVED_STATE_CONTAINER_KEY = "OsPatchesContainerKey";
    private static String SAVED_STATE_CURRENT_TAB_KEY = "OsPatchesCurrentTabKey";
    private SystemOsPatchesPageFragment currentFragment;
    private TabLayout tabLayout;
    private TabLayout.Tab tabPending;
    private TabLayout.Tab tabFailed;
    private TabLayout.Tab tabApproved;
    /**
     * Each key is both the tab's label here and the fragment tag used to find its page, so its
     * position must equal the tab's index.
     */
    private ArrayList<String> tabKeys;
    private ProgressBar progressView;
    private LinearLayout contentView;
    private Button selectButton;
    protected boolean isEditing = false;

    public SystemOsPatchesFragment() {
        currentSelectItemId = 0;
        savedStateSparseArray = new SparseArray<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabKeys = new ArrayList<>();
        tabKeys.add("Pending");
        tabKeys.add("Failed");
        tabKeys.add("Approved");

        if(savedInstanceState != null) {
            savedStateSparseArray = savedInstanceState.getSparseParcelableArray(SAVED_STATE_CONTAINER_KEY);
            currentSelectItemId = savedInstanceState.getInt(SAVED_STATE_CURRENT_TAB_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_os_patches, container, false);
        navigationBar = view.findViewById(R.id.os_patches_nav_bar);
        selectButton = view.findViewById(R.id.nav_bar_right_button);
        contentView = view.findViewById(R.id.os_patches_content_layout);
        progressView = view.findViewById(R.id.os_patches_progress_view);
        tabLayout = view.findViewById(R.id.os_patches_tab_layout);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        navigationBar.setTitle(getTitle());
        navigationBar.setSubtitle(getSubTitle());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the button text shrinks from 16 dp down to
            // 10 dp in 1 dp steps to fit.
            selectButton.setAutoSizeTextTypeUniformWithConfiguration(10, 16, 1, 1);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(selectButton, 10, 16, 1, 1);
        }

        selectButton.setOnClickListener((view) -> selectButtonClick());

        // INVISIBLE rather than GONE keeps the button's space in the bar until
        // showSelectButton(true) is called.
        showSelectButton(false);
        progressView.setVisibility(View.GONE);

        // Tabs must exist before onStart, which selects one of them by its field.
        initTabs();
    }

    @Override
    public void onStart() {
        super.onStart();

        // When the wanted tab is already selected, select() reaches onTabReselected, which does
        // nothing. The explicit swapFragments call below makes sure the page is shown in that case
        // too.
        switch (currentSelectItemId) {
            case 1: {
                tabFailed.select();
                break;
            }
            case 2: {
                tabApproved.select();
                break;
            }
            default: {
                tabPending.select();
                break;
            }
        }
        swapFragments(currentSelectItemId, tabKeys.get(currentSelectItemId));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSparseParcelableArray(SAVED_STATE_CONTAINER_KEY, savedStateSparseArray);
        outState.putInt(SAVED_STATE_CURRENT_TAB_KEY, currentSelectItemId);
    }

    private void swapFragments(int tabItem, String key) {
        // An existing page with this tag is reused as is; otherwise the outgoing page's state is
        // saved before the new page replaces it.
        if(getChildFragmentManager().findFragmentByTag(key) == null) {
            savedFragmentState(tabItem);
            createFragment(tabItem, key);
        } else {
            currentFragment = (SystemOsPatchesPageFragment) getChildFragmentManager().findFragmentByTag(key);
        }
    }

    private void savedFragmentState(int itemID) {
        Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.os_patches_tab_content);
        if(currentFragment != null) {
            // Saved under the old index before it is overwritten on the next line. Switching from
            // Pending to Failed stores Pending's state at 0, then sets the index to 1.
            savedStateSparseArray.put(currentSelectItemId, getChildFragmentManager().saveFragmentInstanceState(currentFragment));
        }
        currentSelectItemId = itemID;
    }

    private void createFragment(int tabItem, String key) {
        switch (tabItem) {
            case 1: {
                currentFragment = getFailedPatchesFragment();
                break;
            }
            case 2: {
                currentFragment = getApprovedPatchesFragment();
                break;
            }
            default: {
                currentFragment =  getPendingPatchesFragment();
                break;
            }
        }

        // Must be set before the transaction attaches the fragment, or the stored state is
        // ignored.
        currentFragment.setInitialSavedState(savedStateSparseArray.get(tabItem));

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.os_patches_tab_content, currentFragment, key)
                .commit();
    }

    public void selectButtonClick() {
        // Ensures a page exists before editing is toggled on it.
        if (currentFragment == null) {
            swapFragments(currentSelectItemId, tabKeys.get(currentSelectItemId));
        }

        isEditing = !isEditing;
        currentFragment.setEditing(isEditing);

        if (isEditing) {
            selectButton.setText(R.string.done);
        } else {
            selectButton.setText(R.string.select);
        }
    }

    private void initTabs() {
        tabPending = tabLayout.newTab();
        TabTitle tabPendingTitle = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        tabPendingTitle.setTitle(getString(R.string.title_patch_pending));
        tabPending.setCustomView(tabPendingTitle);
        tabLayout.addTab(tabPending);

        tabFailed = tabLayout.newTab();
        TabTitle tabFailedTitle = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        tabFailedTitle.setTitle(getString(R.string.title_patch_failed));
        tabFailed.setCustomView(tabFailedTitle);
        tabLayout.addTab(tabFailed);

        tabApproved = tabLayout.newTab();
        TabTitle tabApprovedTitle = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        tabApprovedTitle.setTitle(getString(R.string.title_patch_approved));
        tabApproved.setCustomView(tabApprovedTitle);
        tabLayout.addTab(tabApproved);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Toggling here while editing sets editing back to false on the newly shown page
                // and resets the button text to select.
                swapFragments(tab.getPosition(), tabKeys.get(tab.getPosition()));
                if(isEditing) {
                    selectButtonClick();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void showSelectButton(boolean show) {
        selectButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    protected String getTitle() {
        return getString(R.string.global);
    }

    protected String getSubTitle() {
        return getString(R.string.os_patches);
    }

    public void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        selectButton.setEnabled(!show);
        // Only direct children are disabled; taps on them are ignored while progress shows.
        for(int i=0; i<contentView.getChildCount(); i++) {
            View view = contentView.getChildAt(i);
            view.setEnabled(!show);
        }

        contentView.animate().setDuration(shortAnimTime).alpha(
                show ? 0.5f : 1.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the target alpha again at the end so the content stays at 0.5 or 1.0 once
                // the fade finishes.
                contentView.setAlpha(show ? 0.5f : 1.0f);
            }
        });

        // Made visible before fading so a fade-in can be seen; the end listener hides it again
        // after a fade-out to 0.
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1.0f : 0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Subclasses may override these factories to build pages differently; each status string names
     * the patches the page lists.
     */
    protected SystemOsPatchesPageFragment getPendingPatchesFragment() {
        return SystemOsPatchesPageFragment.newInstance("PENDING");
    }

    protected SystemOsPatchesPageFragment getFailedPatchesFragment() {
        return SystemOsPatchesPageFragment.newInstance("FAILED");
    }

    protected SystemOsPatchesPageFragment getApprovedPatchesFragment() {
        return SystemOsPatchesPageFragment.newInstance("APPROVED");
    }
}
