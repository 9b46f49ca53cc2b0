/*
 * Checks the system overview list against standIn's data. It covers the nine summary rows and
 * their order, how the rows reorder and still open the right screen once all active tasks are
 * reset, a failed refresh, an expired session, and rows loaded while the app is in the background.
 * Rows are read as "title|summary" strings from the overview list.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview;

import static com.obsaro.mobile.dashboard.UserTaps.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.DashboardFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.DashboardTestCase;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.activeTasks.SystemActiveTasksFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.pendingApproval.SystemNodesPendingApprovalFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.pendingReboot.SystemNodesPendingRebootFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class OverviewTest extends DashboardTestCase {

    @Test
    public void rowsCountTheStandInWithProblemsFirst() {
        openDashboard();
        // Rows with problems come first in a fixed order, and each row's summary counts devices
        // from the store.
        assertEquals(List.of(
                "Active Tasks|3 devices have active tasks",
                "Threats Detected|2 devices with active threats, 2 devices with quarantined threats",
                "Servers Down|2 servers down",
                "OS Patches|2 devices with failed patches, 3 devices with pending patches",
                "Software Patches|2 devices with failed patches, 3 devices with pending patches",
                "Alerts in Progress|4 devices with triggered alerts",
                "Pending Reboot|2 devices need to be rebooted",
                "Node Approvals|2 devices awaiting approval",
                "Maintenance Mode|1 device under active maintenance"), rows(R.id.overview_list));
    }

    /** Without running tasks the row map is built around a stray entry: rows and taps must still match. */
    @Test
    public void withoutActiveTasksTheirRowComesLastAndEveryRowOpensItsScreen() {
        openDashboard();
        // Resetting these three jobs clears every active task that standIn lists, which leaves the
        // Active Tasks row with nothing to report.
        standIn.store().resetJob(1, "3d0f1c2e-0001-4a6b-9c11-000000000001");
        standIn.store().resetJob(6, "3d0f1c2e-0002-4a6b-9c11-000000000002");
        standIn.store().resetJob(10, "3d0f1c2e-0003-4a6b-9c11-000000000003");
        pullToRefresh(main, R.id.overview_swipe_refresh_view);
        // With no active tasks the row moves from index 0 to index 8, the last of nine.
        waitForRows(R.id.overview_list, "active tasks row last", r -> r.get(8).equals("Active Tasks|No active tasks"));
        // The rows behind it move up by one: Pending Reboot from 6 to 5 and Node Approvals from 7
        // to 6. A tap must still open the screen of the moved row.
        assertEquals("Pending Reboot|2 devices need to be rebooted", rows(R.id.overview_list).get(5));
        assertEquals("Node Approvals|2 devices awaiting approval", rows(R.id.overview_list).get(6));

        tapRow(main, R.id.overview_list, "Node Approvals");
        // popView goes back to the dashboard, which the next line waits for before tapping another
        // row.
        screen(SystemNodesPendingApprovalFragment.class).popView();
        screen(DashboardFragment.class);
        tapRow(main, R.id.overview_list, "Pending Reboot");
        screen(SystemNodesPendingRebootFragment.class).popView();
        screen(DashboardFragment.class);
        tapRow(main, R.id.overview_list, "Active Tasks");
        screen(SystemActiveTasksFragment.class);
        // "All jobs successful" is the single row the active tasks list shows when it is empty.
        waitForRows(R.id.active_tasks_list, "no tasks", r -> r.equals(List.of("All jobs successful")));
    }

    @Test
    public void refreshWithoutNetworkToastsAndKeepsTheRows() {
        openDashboard();
        List<String> before = rows(R.id.overview_list);
        serverDown();
        pullToRefresh(main, R.id.overview_swipe_refresh_view);
        waitForToast("Error occurred: No network connection");
        // Waits for the spinner to stop so the comparison runs after the failed load has finished.
        waitUntilRefreshed(R.id.overview_swipe_refresh_view);
        assertEquals(before, rows(R.id.overview_list));
    }

    @Test
    public void expiredSessionReturnsToLogin() {
        openDashboard();
        expireSession();
        pullToRefresh(main, R.id.overview_swipe_refresh_view);
        assertBackAtLogin(main);
    }

    @Test
    public void rowsLoadingWhenTheAppIsLeftShowOnReturn() {
        Intent intent = signInThroughForm(launcherIntent());
        // The activity is built inside the helper, so the rows load while the app is away. tabs is
        // assigned in the lambda and read just after.
        leaveAndReturnWhileLoading(() -> tabs = Robolectric.buildActivity(MainTabsActivity.class, intent).setup());
        main = tabs.get();
        // Nine rows means every summary arrived after the return.
        waitForRows(R.id.overview_list, "overview rows", r -> r.size() == 9);
    }
}
