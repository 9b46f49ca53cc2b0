/*
 * Shows the dashboard as three tabs, Overview, Organizations and Activities, each backed by a
 * child fragment placed in dashboard_tab_content. Every tab change, from the user or from onStart,
 * goes through swapFragments. It saves the outgoing child's state by tab index and builds the
 * incoming child with any state saved for its own index. The saved states and the current index
 * are written to the instance Bundle and read back in onCreate, so a recreated fragment reopens on
 * the same tab. initTabs must run before onStart, because onStart selects the Tab objects it
 * stores.
 */
package com.obsaro.mobile.dashboard.activities.dashboard;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.activities.ActivitiesFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.OrganizationsFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.OverviewFragment;
import com.obsaro.mobile.dashboard.controls.TabTitle;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;

import java.util.ArrayList;

public class DashboardFragment extends INavigatedFragment {

    /**
     * Child fragment tags indexed by tab position, filled in the same order the tabs are added in
     * initTabs, so tabKeys.get(tab.getPosition()) is the tag for that tab.
     */
    private ArrayList<String> tabKeys;

    /**
     * Index of the shown tab (0 Overview, 1 Organizations, 2 Activities), not a view id; only
     * savedFragmentState changes it.
     */
    private int currentSelectItemId = 0;

    private TabLayout tabLayout;

    /**
     * Saved state of each child fragment keyed by tab index, so leaving a tab and coming back
     * restores its views.
     */
    private SparseArray<Fragment.SavedState> savedStateSparseArray = new SparseArray<>();

    private static String SAVED_STATE_CONTAINER_KEY = "SystemDashboardContainerKey";
    private static String SAVED_STATE_CURRENT_TAB_KEY = "SystemDashboardCurrentTabKey";

    private TabLayout.Tab tabOverview;
    private TabLayout.Tab tabOrganizations;
    private TabLayout.Tab tabActivities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragment tags of the tabs, by tab index.
        tabKeys = new ArrayList<>();
        tabKeys.add("Overview");
        tabKeys.add("Organizations");
        tabKeys.add("Activities");

        // Restore state.
        if (savedInstanceState != null) {
            // Replaces the empty array with the one written in onSaveInstanceState; the tab index
            // is 0 if none was stored.
            savedStateSparseArray =
                    savedInstanceState.getSparseParcelableArray(SAVED_STATE_CONTAINER_KEY);
            currentSelectItemId = savedInstanceState.getInt(SAVED_STATE_CURRENT_TAB_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        tabLayout = view.findViewById(R.id.dashboard_tab_layout);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tabs are built here, after onCreateView has set tabLayout and before onStart uses the
        // Tab fields.
        initTabs();
    }

    @Override
    public void onStart() {
        super.onStart();

        int selectItemId = currentSelectItemId;
        // A pending organization or activity to open forces the matching tab, and a positive
        // organization id wins over an activity id; for example, pre-open org id 5 with
        // currentSelectItemId 0 selects tab 1.
        if ( Account.getInstance().getPreOpenOrgId() > 0 )
        {
            selectItemId = 1;
        }
        else if ( Account.getInstance().getPreOpenActId() > 0 )
        {
            selectItemId = 2;
        }
        // A different tab is selected below, so its listener does the swap.
        boolean swappedBySelect = selectItemId != currentSelectItemId;

        switch (selectItemId) {
            case 1:
                tabOrganizations.select();
                break;
            case 2:
                tabActivities.select();
                break;
            case 0:
            default:
                tabOverview.select();
                break;
        }

        // When the index is unchanged the tab listener may not have swapped, so swapFragments is
        // called directly; it creates nothing if a fragment with that tag already exists.
        if (!swappedBySelect) {
            swapFragments(selectItemId, tabKeys.get(selectItemId));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save fragment's instant states and the index of current select list.
        outState.putSparseParcelableArray(SAVED_STATE_CONTAINER_KEY, savedStateSparseArray);
        outState.putInt(SAVED_STATE_CURRENT_TAB_KEY, currentSelectItemId);
    }

    // Swap different fragment using newIndex and newKey
    private void swapFragments(int newIndex, String newKey) {

        // A swap happens only for an absent tag: replace removes the previous tab's fragment, so
        // returning to a tab rebuilds it from saved state, while the tab already shown is left
        // alone.
        Fragment f = getChildFragmentManager().findFragmentByTag(newKey);

        // Saving comes before creating because the replace in createFragment removes the fragment
        // whose state is being saved.
        if (f == null) {
            // Save state of current fragment
            savedFragmentState(newIndex);

            // Start a new fragment
            createFragment(newIndex, newKey);
        }
    }

    private void savedFragmentState(int newIndex) {
        // Get the current fragment.
        Fragment currentFragment = getChildFragmentManager()
                .findFragmentById(R.id.dashboard_tab_content);
        // Null on the first swap, when the container is empty, so only the index moves; going from
        // Overview to Activities stores Overview's state under key 0 and sets the index to 2.
        if (currentFragment != null ) {
            // Save the instance state of current fragment.
            savedStateSparseArray.put(currentSelectItemId,
                    getChildFragmentManager().saveFragmentInstanceState(currentFragment));
        }

        // Set current select index to ordered index.
        currentSelectItemId = newIndex;
    }

    // Create the fragment based on input index and key.
    private void createFragment(int newIndex, String newKey) {

        Fragment fragment;

        // Cases match the order of tabKeys; any index other than 1 or 2 yields OverviewFragment.
        switch (newIndex) {
            case 1:
                fragment = new OrganizationsFragment();
                break;
            case 2:
                fragment = new ActivitiesFragment();
                break;
            case 0:
            default:
                fragment = new OverviewFragment();
                break;
        }

        // Set the saved instance state which holds the top level view of current tab.
        fragment.setInitialSavedState(savedStateSparseArray.get(newIndex));

        // For a tab never saved the state is null and the fragment starts fresh; the newKey tag
        // lets swapFragments find it later, and the transaction is not added to the back stack.
        getChildFragmentManager().beginTransaction().replace(
                R.id.dashboard_tab_content, fragment, newKey)
                .commit();
    }

    /**
     * Adds tabs at positions 0, 1 and 2 with custom TabTitle views, then registers the listener,
     * so adding the tabs triggers no swap.
     */
    private void initTabs() {

        // Overview Tab.
        tabOverview = tabLayout.newTab();
        // Inflated with no parent because setCustomView attaches the view to the tab.
        TabTitle tabOverviewTitle = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        tabOverviewTitle.setTitle(getString(R.string.title_overview));
        tabOverview.setCustomView(tabOverviewTitle);
        tabLayout.addTab(tabOverview);

        // Organizations Tab.
        tabOrganizations = tabLayout.newTab();
        TabTitle tabDeviceTitle = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        tabDeviceTitle.setTitle(getString(R.string.organizations));
        tabOrganizations.setCustomView(tabDeviceTitle);
        tabLayout.addTab(tabOrganizations);

        // Activities Tab.
        tabActivities = tabLayout.newTab();
        TabTitle tabActivitiesTitle = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        tabActivitiesTitle.setTitle(getString(R.string.activities));
        tabActivities.setCustomView(tabActivitiesTitle);
        tabLayout.addTab(tabActivities);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Add tab select listener.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is the same index used for tabKeys, the saved states and
                // createFragment.
                swapFragments(tab.getPosition(), tabKeys.get(tab.getPosition()));
            }

            // Leaving or reselecting a tab needs no action; the outgoing state is saved when the
            // next tab is swapped in.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
