/*
 * Checks MainTabsActivity's tabs. Signing in clears notifications already shown. Each tab keeps
 * its own fragment stack, and tapping the selected tab again pops it to its root. Back pops within
 * the dashboard stack, does not finish the activity at the root, and still works after a
 * recreation. `main`, `tabs`, signIn, openDashboard, screen, tapRow, selectTab and waitForRows
 * come from DashboardTestCase or UserTaps. tapTab and pressBack idle the main looper, so fragment
 * transactions finish before the next check.
 */
package com.obsaro.mobile.dashboard.activities;

import static com.obsaro.mobile.dashboard.UserTaps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.UserTaps;
import com.obsaro.mobile.dashboard.activities.dashboard.DashboardFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.DashboardTestCase;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.OrganizationDashboardFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.activeTasks.OrganizationActiveTasksFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.activeTasks.SystemActiveTasksFragment;
import com.obsaro.mobile.dashboard.activities.groups.GroupsFragment;
import com.obsaro.mobile.dashboard.activities.settings.SettingsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainTabsTest extends DashboardTestCase {

    @Test
    public void openingTheTabsClearsShownNotifications() {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Posts one notification directly through NotificationManager, as if an alert had been
        // shown before the sign-in.
        notifications.notify(7, new Notification.Builder(RuntimeEnvironment.getApplication(), "alerts")
                .setContentTitle("CPU high").setSmallIcon(R.drawable.ic_status_alert).build());
        assertEquals(1, shadowOf(notifications).size());
        signIn();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void tabsKeepTheirStacksReselectPopsToRootAndBackNeverExits() {
        openDashboard();
        // Search is enabled on the dashboard root and disabled on a pushed screen such as Active
        // Tasks, so it marks which level of the stack is shown.
        assertTrue(searchEnabled());
        tapRow(main, R.id.overview_list, "Active Tasks");
        screen(SystemActiveTasksFragment.class);
        assertFalse(searchEnabled());

        tapTab(R.id.tab_groups);
        screen(GroupsFragment.class);
        assertTrue(searchEnabled());
        tapTab(R.id.tab_settings);
        screen(SettingsFragment.class);

        // Coming back to the dashboard tab shows SystemActiveTasksFragment again, proving the tab
        // kept its pushed screen.
        tapTab(R.id.tab_dashboard);
        screen(SystemActiveTasksFragment.class);
        assertFalse(searchEnabled());
        // A second tap on the already selected tab pops its stack to DashboardFragment.
        tapTab(R.id.tab_dashboard);
        screen(DashboardFragment.class);
        assertTrue(searchEnabled());

        selectTab(R.id.dashboard_tab_layout, "Organizations");
        waitForRows(R.id.organizations_list, "organisations", r -> !r.isEmpty());
        tapRow(main, R.id.organizations_list, "Harbor Dental");
        screen(OrganizationDashboardFragment.class);
        // Nine rows mark that the organization overview has loaded, so Active Tasks can be tapped.
        waitForRows(R.id.overview_list, "org overview", r -> r.size() == 9);
        tapRow(main, R.id.overview_list, "Active Tasks");
        screen(OrganizationActiveTasksFragment.class);

        pressBack();
        screen(OrganizationDashboardFragment.class);
        pressBack();
        screen(DashboardFragment.class);
        assertTrue(searchEnabled());
        // At the dashboard root, back leaves the same top fragment and the activity keeps running
        // instead of exiting.
        pressBack();
        assertEquals(DashboardFragment.class, UserTaps.top(main).getClass());
        assertFalse(main.isFinishing());
    }

    @Test
    public void afterARecreationBackStillPopsTheTabsStack() {
        openDashboard();
        tapRow(main, R.id.overview_list, "Active Tasks");
        screen(SystemActiveTasksFragment.class);

        // recreate() replaces the activity, so `main` must be reassigned or later lookups would
        // hit the destroyed instance.
        main = tabs.recreate().get();
        screen(SystemActiveTasksFragment.class);
        pressBack();
        screen(DashboardFragment.class);
    }

    private void tapTab(int itemId) {
        // Clicks the tab item by its view id and idles the looper, so the tab switch has finished
        // when the caller checks.
        main.findViewById(itemId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pressBack() {
        // Sends the full key press, down then up, and idles the main looper, so the fragment pop
        // has run before the caller checks.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean searchEnabled() {
        return main.findViewById(R.id.search_bar_edit_view).isEnabled();
    }
}
