package com.obsaro.mobile.dashboard.activities;

import android.app.NotificationManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.DashboardNavFragment;
import com.obsaro.mobile.dashboard.activities.groups.GroupsNavFragment;
import com.obsaro.mobile.dashboard.activities.recent.RecentNavFragment;
import com.obsaro.mobile.dashboard.activities.settings.SettingsNavFragment;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationFragment;
import com.obsaro.mobile.dashboard.controls.search.SearchBar;

/**
 * Hosts four bottom tabs in one container and keeps each tab's fragment state across switches, so
 * a tab returns where it was left.
 */
public class MainTabsActivity extends AppCompatActivity {

    /**
     * Saved fragment state per tab index (0 to 3); written when leaving a tab and read when the
     * tab is created again.
     */
    private SparseArray<Fragment.SavedState> savedStateSparseArray = new SparseArray<>();

    private static String SAVED_STATE_CONTAINER_KEY = "ContainerKey";
    private static String SAVED_STATE_CURRENT_TAB_KEY = "CurrentTabKey";

    private int currentSelectIndex = 0;

    LinearLayout searchBarView;
    // Hold current string key of the fragment.
    private String currentKey;
    // Hold current fragment
    private NavigationFragment currentNavigationFragment;

    SearchBar searchBar;

    // Array of all the keys which used for saving fragment of each list
    private String[] keys =
            new String[]{"Dashboard", "Groups", "Recent", "Profile"};


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {

        int newSelectedIndex = getIndexByItemId(item.getItemId());

        // Reselecting the shown tab does not swap; it unwinds that tab's stack instead.
        if ( currentSelectIndex == newSelectedIndex)
        {
            popToRoot();
            return false;

        }
        return swapFragments(newSelectedIndex, keys[newSelectedIndex]);
    };

    // Swap different fragment using newIndex and newKey
    private boolean swapFragments(int newIndex, String newKey) {

        // When a fragment with newKey already exists it is not recreated; only currentKey and the
        // held reference are set, so repeated calls from onStart are harmless.
        Fragment f = getSupportFragmentManager().findFragmentByTag(newKey);
        // Only create the fragment if none with newKey exists yet.
        if ( f == null )
        {
            // Save state of current fragment
            savedFragmentState(newIndex);

            // Start a new fragment
            createFragment(newIndex, newKey);

            // Set current key to newKey.
            currentKey = newKey;
        }
        else if ( f instanceof NavigationFragment )
        {
            currentKey = newKey;
            currentNavigationFragment = (NavigationFragment) f;
        }

        // Always true, so the bottom bar shows the tapped item as selected.
        return true;
    }

    // Save State of a specific fragment.
    private void savedFragmentState(int newIndex)
    {
        // Get The current fragment.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        // Nothing to save on the first start, when the container is still empty.
        if ( currentFragment != null )
        {
            // Save the instance state of current fragment.
            savedStateSparseArray.put(currentSelectIndex, getSupportFragmentManager().saveFragmentInstanceState(currentFragment));
        }
        // Set current select index to ordered index.
        currentSelectIndex = newIndex;
    }

    // Create the fragment based on input index and key.
    private void createFragment(int newIndex, String newKey)
    {
        // Create an instance of the NavigationFragment which will hold
        // all the views for a separate NavigationView.
        switch ( currentSelectIndex )
        {
            // Indices must line up with keys and getItemIdByIndex; any index outside 1 to 3 falls
            // back to the dashboard.
            case 1:
                currentNavigationFragment = new GroupsNavFragment();
                break;
            case 2:
                currentNavigationFragment = new RecentNavFragment();
                break;
            case 3:
                currentNavigationFragment = new SettingsNavFragment();
                break;
            case 0:
            default:
                currentNavigationFragment = new DashboardNavFragment();
                break;
        }

        // Set the saved instance state which holds all the different views.
        currentNavigationFragment.setInitialSavedState(savedStateSparseArray.get(newIndex));

        // Add Fragment into Container which we will see on screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment
                , currentNavigationFragment
                , newKey)
                .commit();

    }


    // Function for enable or disable search box.
    public void enableSearchBox(boolean enable) {
        searchBar.editView.setEnabled(enable);
        // Clearing focusable-in-touch-mode as well keeps a disabled box from taking focus when
        // touched.
        searchBar.editView.setFocusableInTouchMode(enable);
    }

    private void popToRoot() {
        // Pop the current navigation stack back to its root.
        if (currentNavigationFragment != null)
        {
            currentNavigationFragment.popToRoot();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the current tab's navigation stack when one exists.
        if (currentNavigationFragment != null) {
            currentNavigationFragment.popView();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed when a navigation fragment exists; otherwise default key handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentNavigationFragment != null) {
                currentNavigationFragment.popView();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get saved fragment's instant states and the index of current select list.
        if ( savedInstanceState != null ) {
            // Restore state.
            savedStateSparseArray = savedInstanceState.getSparseParcelableArray(SAVED_STATE_CONTAINER_KEY);
            currentSelectIndex = savedInstanceState.getInt(SAVED_STATE_CURRENT_TAB_KEY);
        }

        // Set content view of Activity Main Tabs.
        setContentView(R.layout.activity_main_tabs);

        searchBarView = findViewById(R.id.search_bar_view);

        // Handle touch of user action on items of BottomNavigationView.
        BottomNavigationView navigationView = findViewById(R.id.main_navigation_view);

        // The listener is set before the default item is selected, so the selection is routed
        // through it.
        navigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Set default select item.
        navigationView.setSelectedItemId(getItemIdByIndex(currentSelectIndex));

        // Get SearchBar instance.
        searchBar = new SearchBar(this, this);
        searchBar.setNavigation(navigationView);
        // Set necessary content views.
        searchBar.setContentViews((EditText) findViewById(R.id.search_bar_edit_view),
                (ImageButton) findViewById(R.id.search_bar_clear_text_button),
                (Button) findViewById(R.id.search_bar_done_button),
                (ListView) findViewById(R.id.search_result_view),
                (SwipeRefreshLayout) findViewById(R.id.search_swipe_refresh_view));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save fragment's instant states and the index of current select list.
        outState.putSparseParcelableArray(SAVED_STATE_CONTAINER_KEY, savedStateSparseArray);
        outState.putInt(SAVED_STATE_CURRENT_TAB_KEY, currentSelectIndex);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Create the fragment of the current tab if it does not exist yet.
        swapFragments(currentSelectIndex, keys[currentSelectIndex]);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cancel all notifications;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if ( notificationManager != null )
            notificationManager.cancelAll();
    }

    //region Nav Push View.
    /**
     * When current fragment's child item clicked
     * should push view.
     *
     * @param f NavigatedFragment
     * @param name Fragment Tag
     */
    public void pushViewFromSearch(Fragment f, String name)
    {
        // Pushes onto the fragment tagged with the last created key; does nothing if none is
        // found.
        NavigationFragment fragment = (NavigationFragment) getSupportFragmentManager().findFragmentByTag(currentKey);

        if ( fragment != null )
        {
            fragment.pushView(f, name);
        }
    }
    //endregion

    //region HashMapping of Item ID and index
    private int getIndexByItemId(int itemId)
    {
        // Unknown ids fall through to index 0, the dashboard.
        switch ( itemId )
        {
            case R.id.tab_groups:
                return 1;
            case R.id.tab_recent:
                return 2;
            case R.id.tab_settings:
                return 3;
            case R.id.tab_dashboard:
            default:
        }
        return 0;
    }

    private int getItemIdByIndex(int index)
    {
        // Any index outside 1 to 3 maps to the dashboard item.
        switch ( index )
        {
            case 1:
                return R.id.tab_groups;
            case 2:
                return R.id.tab_recent;
            case 3:
                return R.id.tab_settings;
            case 0:
            default:
        }

        return R.id.tab_dashboard;
    }
    //endregion
}
