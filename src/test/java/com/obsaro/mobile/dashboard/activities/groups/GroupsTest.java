/*
 * Checks the groups tab: the group list, a group's devices and a device screen, plus a group
 * deleted on the server, a failed refresh, an expired session, and lists left while loading.
 * openGroups signs in, keeps the activity in main and waits for Virtual machines, so tests that
 * call it start on a loaded list. The other tests set main through signIn themselves.
 */
package com.obsaro.mobile.dashboard.activities.groups;

import static com.obsaro.mobile.dashboard.UserTaps.assertBackAtLogin;
import static com.obsaro.mobile.dashboard.UserTaps.openTab;
import static com.obsaro.mobile.dashboard.UserTaps.pullToRefresh;
import static com.obsaro.mobile.dashboard.UserTaps.rowWith;
import static com.obsaro.mobile.dashboard.UserTaps.tapRow;
import static com.obsaro.mobile.dashboard.UserTaps.titleOf;
import static com.obsaro.mobile.dashboard.UserTaps.waitForRow;
import static com.obsaro.mobile.dashboard.UserTaps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;

import org.junit.Test;

import java.time.Duration;

public class GroupsTest extends AppTestCase {

    /**
     * Set by signIn in each test; all the helpers and assertions read the activity from here.
     */
    private MainTabsActivity main;

    private void openGroups() {
        main = signIn();
        openTab(main, R.id.tab_groups, R.id.groups_list);
        waitForRow(main, R.id.groups_list, "Virtual machines");
    }

    @Test
    public void groupsListThenAGroupsDevicesThenADevice() {
        openGroups();
        assertTrue(screenText(main.findViewById(R.id.groups_list)).contains("Hypervisors and their guests"));

        tapRow(main, R.id.groups_list, "Virtual machines");
        waitForRow(main, R.id.group_nodes_list, "NW-SQL02");
        assertEquals("Virtual machines", titleOf(main, R.id.group_nodes_nav_bar));
        // rowWith gives a negative index when no row has the text, so this checks that HD-DC01 is
        // not listed in this group.
        assertTrue(rowWith(main.findViewById(R.id.group_nodes_list), "HD-DC01") < 0);

        tapRow(main, R.id.group_nodes_list, "NW-APP01");
        // The device screen is recognised by its nav bar title.
        waitFor("device screen", () -> "NW-APP01".equals(titleOf(main, R.id.device_dashboard_from_recent_nav_bar)));
    }

    @Test
    public void listsLoadingWhenTheAppIsLeftShowOnReturn() {
        main = signIn();
        leaveAndReturnWhileLoading(() -> openTab(main, R.id.tab_groups, R.id.groups_list));
        waitForRow(main, R.id.groups_list, "Virtual machines");

        leaveAndReturnWhileLoading(() -> tapRow(main, R.id.groups_list, "Virtual machines"));
        waitForRow(main, R.id.group_nodes_list, "NW-SQL02");
    }

    @Test
    public void aGroupDeletedMeanwhilePopsWithGroupNotFoundAndLeavesTheList() {
        openGroups();
        // Deleting the group in the store after the list has loaded makes the tap ask for a group
        // that no longer exists.
        standIn.store().deleteGroup(2);

        tapRow(main, R.id.groups_list, "Virtual machines");
        waitForToast(main.getString(R.string.error_occurred) + ": "
                + main.getString(R.string.group_not_found));
        // The list reloads without the deleted group but keeps the others, and no group devices
        // screen is left open, since titleOf gives null.
        waitFor("groups list without it", () -> rowWith(main.findViewById(R.id.groups_list), "Windows servers") >= 0
                && rowWith(main.findViewById(R.id.groups_list), "Virtual machines") < 0);
        assertNull(titleOf(main, R.id.group_nodes_nav_bar));
    }

    @Test
    public void aFailedRefreshShowsTheErrorAndKeepsTheList() {
        openGroups();
        // Stopping the REST server makes the refresh fail with the no-network error, while the
        // activity stays open and keeps its rows.
        standIn.rest.stop();
        pullToRefresh(main, R.id.groups_swipe_refresh_view);
        waitForToast(main.getString(R.string.error_occurred) + ": "
                + main.getString(R.string.NO_NETWORK));
        assertTrue(rowWith(main.findViewById(R.id.groups_list), "Virtual machines") >= 0);
        assertTrue(!main.isFinishing());
    }

    @Test
    public void anExpiredSessionReturnsToLogin() {
        main = signIn();
        // A zero session lifetime refuses the first request after sign-in, here the one sent by
        // opening the tab.
        standIn.rest.setSessionLifetime(Duration.ZERO);
        openTab(main, R.id.tab_groups, R.id.groups_list);
        assertBackAtLogin(main);
    }
}
