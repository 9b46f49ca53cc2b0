/*
 * Hosts a two-tab screen where each tab shows a SystemThreatsPageFragment child in the
 * threats_tab_content container: index 0 for active threats, 1 for quarantined ones. Tab selection
 * and onStart both go through swapFragments. When no child with the tab's tag exists, it saves the
 * hosted child's state under the old index, records the new index and builds a page seeded with
 * any state saved for that index. The saved states and the selected index go into the
 * instance-state bundle and are read back in onCreate. Page children toggle showProgress while an
 * action request runs.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.threats;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.controls.TabTitle;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;

import java.util.ArrayList;

public class SystemThreatsFragment extends INavigatedFragment {

    /**
     * Bundle keys for the per-tab saved states and the selected tab index, written in
     * onSaveInstanceState and read in onCreate.
     */
    private static String SAVED_STATE_CONTAINER_KEY = "ThreatsContainerKey";
    private static String SAVED_STATE_CURRENT_TAB_KEY = "ThreatsCurrentTabKey";

    private TabLayout tabLayout;
    private TabLayout.Tab tabActive;
    private TabLayout.Tab tabQuarantined;

    private ProgressBar progressView;
    private LinearLayout contentView;

    /**
     * Index of the selected tab, 0 or 1; it indexes both tabKeys and savedStateSparseArray.
     */
    private int currentSelectItemId = 0;

    private SystemThreatsPageFragment currentFragment;
    private ArrayList<String> tabKeys;

    /**
     * Saved child states keyed by tab index; a missing key yields null, and a new page then starts
     * with no restored state.
     */
    private SparseArray<SavedState> savedStateSparseArray = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each entry's position matches its tab position, and the entry doubles as the child
        // fragment's tag.
        tabKeys = new ArrayList<>();
        tabKeys.add("Active");
        tabKeys.add("Quarantined");
        if (savedInstanceState != null) {
            savedStateSparseArray = savedInstanceState.getSparseParcelableArray(SAVED_STATE_CONTAINER_KEY);
            currentSelectItemId = savedInstanceState.getInt(SAVED_STATE_CURRENT_TAB_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_threats, container, false);

        navigationBar = view.findViewById(R.id.threats_nav_bar);
        progressView = view.findViewById(R.id.threats_progress_view);
        contentView = view.findViewById(R.id.threats_content_layout);
        tabLayout = view.findViewById(R.id.threats_tab_layout);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        navigationBar.setTitle(getTitle());
        navigationBar.setSubtitle(getSubTitle());
        progressView.setVisibility(View.GONE);
        initTabs();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Adding the first tab to an empty TabLayout selects it, so select() on tab 0 only reports
        // a reselect, which the listener ignores; the explicit swapFragments call below makes sure
        // a page gets attached.
        if (currentSelectItemId == 0) {
            tabActive.select();
        } else {
            tabQuarantined.select();
        }
        swapFragments(currentSelectItemId, tabKeys.get(currentSelectItemId));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSparseParcelableArray(SAVED_STATE_CONTAINER_KEY, savedStateSparseArray);
        outState.putInt(SAVED_STATE_CURRENT_TAB_KEY, currentSelectItemId);
    }

    private void swapFragments(int tabId, String key) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(key);

        if (fragment == null) {
            // Must run before createFragment: the replace transaction removes the hosted child, so
            // its state is captured first, under the index it was shown for.
            savedFragmentState(tabId);
            createFragment(tabId, key);
        } else {
            currentFragment = (SystemThreatsPageFragment) getChildFragmentManager().findFragmentByTag(key);
        }
    }

    /**
     * Example: with the Active page shown (index 0) and the Quarantined tab picked, the Active
     * page's state is stored at key 0 and the index becomes 1; returning to tab 0 later restores
     * from key 0.
     */
    private void savedFragmentState(int tabId) {
        Fragment currentHostFragment = getChildFragmentManager().findFragmentById(R.id.threats_tab_content);
        if (currentHostFragment != null) {
            savedStateSparseArray.put(currentSelectItemId, getChildFragmentManager().saveFragmentInstanceState(currentHostFragment));
        }
        currentSelectItemId = tabId;
    }

    private void createFragment(int tabId, String key) {
        currentFragment = (tabId == 0) ? getActiveThreatsFragment() : getQuarantinedThreatsFragment();
        // setInitialSavedState only works before the fragment is added, so it precedes the
        // transaction; commit() performs the replace asynchronously.
        currentFragment.setInitialSavedState(savedStateSparseArray.get(tabId));
        getChildFragmentManager().beginTransaction().replace(R.id.threats_tab_content, currentFragment, key).commit();
    }

    private void initTabs() {

        tabActive = tabLayout.newTab();

        TabTitle tabTitle = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        tabTitle.setTitle(getString(R.string.title_threats_active));
        tabActive.setCustomView(tabTitle);
        tabLayout.addTab(tabActive);

        tabQuarantined = tabLayout.newTab();

        tabTitle = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        tabTitle.setTitle(getString(R.string.title_threats_quarantined));
        tabQuarantined.setCustomView(tabTitle);
        tabLayout.addTab(tabQuarantined);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Registered after both tabs are added, so the automatic selection of the first tab
        // triggers no swap; onStart performs the initial one.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                swapFragments(tab.getPosition(), tabKeys.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

    }

    protected String getTitle() {
        return getString(R.string.global);
    }

    private String getSubTitle() {
        return getString(R.string.title_threats);
    }

    /**
     * While show is true, dims the content to half opacity, disables its direct children and fades
     * the progress bar in; false reverses all three.
     */
    public void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        for (int i = 0; i < contentView.getChildCount(); i++) {
            contentView.getChildAt(i).setEnabled(!show);
        }
        contentView.animate().setDuration(shortAnimTime).alpha(show ? 0.5F : 1.0F)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        contentView.setAlpha(show ? 0.5F : 1.0F);
                    }
                });

        // Visibility is set before the fade, so a shown bar is visible while its alpha rises, and
        // a hidden bar is already GONE while its alpha falls.
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(show ? 1.0F : 0.0F)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * The status strings passed here decide which threats each page loads; both factories are
     * protected and can be overridden.
     */
    protected SystemThreatsPageFragment getActiveThreatsFragment() {
        return SystemThreatsPageFragment.newInstance("ACTIVE");
    }

    protected SystemThreatsPageFragment getQuarantinedThreatsFragment() {
        return SystemThreatsPageFragment.newInstance("QUARANTINED");
    }

}
