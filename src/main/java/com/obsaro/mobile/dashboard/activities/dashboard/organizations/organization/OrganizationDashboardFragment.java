/*
 * Hosts a three-tab organization screen (overview, devices, activities) under a navigation bar
 * titled with the organization name, and shows one child fragment at a time in the tab content
 * container. Tab positions 0, 1 and 2 are indexes into tabKeys and the child fragment tags. They
 * are also the cases of the onStart switch and of createFragment, so all four must stay in the
 * same order. When the tab changes, the outgoing child's state is saved in savedStateSparseArray
 * under its index. That state is restored when the tab's child is rebuilt, and the array and the
 * current index both go into the instance state bundle.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.IResourceNotFound;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.activities.OrganizationActivitiesFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.DevicesFragment;
import com.obsaro.mobile.dashboard.controls.TabTitle;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;

import java.util.ArrayList;

public class OrganizationDashboardFragment extends INavigatedFragment {

    private String category;
    private int organizationId;
    private String organizationName;

    private static String SAVED_STATE_CONTAINER_KEY =
            "OrganizationDashboardContainerKey";
    private static String SAVED_STATE_CURRENT_TAB_KEY =
            "OrganizationDashboardCurrentTabKey";

    /**
     * Index of the tab whose child is shown; savedFragmentState uses it as the key for the
     * outgoing state before overwriting it with the new index.
     */
    private int currentSelectItemId = 0;

    private TabLayout tabLayout;

    IResourceNotFound resourceHandler;

    private TabLayout.Tab tabOverview;
    private TabLayout.Tab tabDevices;
    private TabLayout.Tab tabActivities;

    private ArrayList<String> tabKeys;
    /**
     * Child states keyed by tab index. An entry is added only when a child is replaced, so a tab
     * never left has none, get returns null, and its child starts fresh.
     */
    private SparseArray<Fragment.SavedState> savedStateSparseArray = new SparseArray<>();

    public static OrganizationDashboardFragment newInstance(String category, int organizationId, String organizationName) {
        OrganizationDashboardFragment fragment = new OrganizationDashboardFragment();
        Bundle args = new Bundle();
        args.putString("cat", category);
        args.putInt("organizationId", organizationId);
        args.putString("organizationName", organizationName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString("cat", "");
            organizationId = getArguments().getInt("organizationId");
            organizationName = getArguments().getString("organizationName");
        }

        tabKeys = new ArrayList<>();
        tabKeys.add("Overview");
        tabKeys.add("Devices");
        tabKeys.add("Activities");

        // Only on recreation: replaces the empty array with the saved one and restores the last
        // tab, which onStart then selects.
        if (savedInstanceState != null) {
            savedStateSparseArray = savedInstanceState.getSparseParcelableArray(SAVED_STATE_CONTAINER_KEY);
            currentSelectItemId = savedInstanceState.getInt(SAVED_STATE_CURRENT_TAB_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organization_dashboard, container, false);

        this.navigationBar = view.findViewById(R.id.organization_dashboard_nav_bar);
        this.tabLayout = view.findViewById(R.id.organization_dashboard_tab_layout);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.navigationBar.setTitle(organizationName);
        initTabs();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A pending pre-open node id overrides the remembered tab. For example, with
        // currentSelectItemId 2 and a node id of 5, Devices (index 1) is shown.
        int selectItemId = currentSelectItemId;
        if (Account.getInstance().getPreOpenNodeId() > 0) {
            selectItemId = 1;
        }

        // select() fires onTabSelected only when the selection changes. The first tab added to the
        // layout is already selected, so selecting Overview fires nothing, and the explicit
        // swapFragments below is what shows its child.
        switch (selectItemId) {
            case 0:
                tabOverview.select();
                break;

            case 1:
                tabDevices.select();
                break;

            case 2:
                tabActivities.select();
                break;

            default:
                tabOverview.select();
                break;
        }

        // selectItemId must be 0, 1 or 2 here, because tabKeys.get throws for any other index.
        swapFragments(selectItemId, tabKeys.get(selectItemId));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSparseParcelableArray(SAVED_STATE_CONTAINER_KEY, savedStateSparseArray);
        outState.putInt(SAVED_STATE_CURRENT_TAB_KEY, currentSelectItemId);
    }

    /**
     * Does nothing while a child tagged with this tab's key is attached. This is why the onStart
     * call after a listener-driven swap does not rebuild the visible tab.
     */
    private void swapFragments(int currentTabId, String currentTabKey) {
        Fragment currentFragment = getChildFragmentManager().findFragmentByTag(currentTabKey);

        if (currentFragment == null) {
            savedFragmentState(currentTabId);
            createFragment(currentTabId, currentTabKey);
        }
    }

    /**
     * Stores the state of whatever child sits in the container under the old index, then moves
     * currentSelectItemId to the next tab. On first display nothing is shown, so only the index
     * changes. This must run before createFragment replaces that child.
     */
    private void savedFragmentState(int nextSelectedTabId) {
        Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.organization_dashboard_tab_content);

        if (currentFragment != null) {
            savedStateSparseArray.put(currentSelectItemId,
                    getChildFragmentManager().saveFragmentInstanceState(currentFragment));
        }

        currentSelectItemId = nextSelectedTabId;
    }

    /**
     * Any index other than 1 or 2 falls back to the overview. The new child starts from the state
     * saved the last time its tab was left.
     */
    private void createFragment(int currentTabId, String currentTabKey) {
        Fragment fragment;
        switch (currentTabId) {
            case 1:
                fragment = DevicesFragment.newInstance(organizationId);
                break;

            case 2:
                fragment = OrganizationActivitiesFragment.newInstance(organizationId);
                break;

            case 0:
            default:
                OrganizationOverviewFragment organizationOverviewFragment = OrganizationOverviewFragment.newInstance(category, organizationId, organizationName);
                // The overview gets the handler held at this moment; a handler set later does not
                // reach an overview already created.
                organizationOverviewFragment.setResourceHandler(this.resourceHandler);
                fragment = organizationOverviewFragment;
                break;
        }
        fragment.setInitialSavedState(savedStateSparseArray.get(currentTabId));
        // replace removes the previous child and its tag, so returning to that tab rebuilds it.
        // commitNow applies synchronously, so the new tag can be found at once.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.organization_dashboard_tab_content, fragment, currentTabKey)
                .commitNow();
    }

    private void initTabs() {
        this.tabOverview = this.tabLayout.newTab();

        TabTitle tabTitle = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        tabTitle.setTitle(this.getString(R.string.title_overview));
        tabOverview.setCustomView(tabTitle);
        this.tabLayout.addTab(this.tabOverview);

        this.tabDevices = this.tabLayout.newTab();
        tabTitle = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        tabTitle.setTitle(this.getString(R.string.title_devices));
        tabDevices.setCustomView(tabTitle);
        this.tabLayout.addTab(this.tabDevices);

        this.tabActivities = this.tabLayout.newTab();
        tabTitle = (TabTitle) LayoutInflater.from(getActivity()).inflate(R.layout.tab_title, null);
        tabTitle.setTitle(this.getString(R.string.activities));
        tabActivities.setCustomView(tabTitle);
        this.tabLayout.addTab(this.tabActivities);

        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Added after the tabs, so the automatic selection of the first added tab does not reach
        // this listener.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

    public void setResourceHandler(IResourceNotFound resourceHandler) {
        this.resourceHandler = resourceHandler;
    }
}
