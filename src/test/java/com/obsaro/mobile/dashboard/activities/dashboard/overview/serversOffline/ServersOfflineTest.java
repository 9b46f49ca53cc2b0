/*
 * Checks the servers-down list, which uses the active_tasks views, both system-wide and inside one
 * organisation, and that tapping a row opens that server's status screen. The error test stops the
 * server and then restores it without sessions, in that order. This shows first the kept list and
 * then the return to login.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.serversOffline;

import static com.obsaro.mobile.dashboard.UserTaps.*;
import static com.obsaro.mobile.dashboard.activities.dashboard.DashboardSteps.*;
import static com.obsaro.mobile.dashboard.activities.dashboard.organizations.DashboardScreens.openOrganization;
import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.StatusListTestCase;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.OverviewAdapter;

import org.junit.Test;

/** Servers that are down, system-wide and in an organisation. */
public class ServersOfflineTest extends StatusListTestCase {

    /**
     * Waits for HD-FS01, so later counts and taps see loaded rows.
     */
    private ListView serversDown(MainTabsActivity main) {
        tapOverviewRow(main, OverviewAdapter.OVERVIEW_SERVER_DOWN);
        ListView list = shown(main, R.id.active_tasks_list);
        waitForRow(list, "HD-FS01");
        return list;
    }

    @Test
    public void listsServersDownAndOpensOne() {
        MainTabsActivity main = signIn();
        ListView list = serversDown(main);
        assertEquals(2, list.getAdapter().getCount());
        // waitForRow returns the row's position, which getView renders so the test can read its
        // organisation name.
        String row = screenText(list.getAdapter().getView(waitForRow(list, "NW-BUILD-MAC"), null, list));
        assertTrue(row, row.contains("Northwind Freight"));

        // Tapping a server opens its status list, titled with the server name.
        tapRow(list, "HD-FS01");
        shown(main, R.id.device_status_list);
        assertEquals("HD-FS01", ((TextView) shown(main, R.id.nav_bar_title_text_view)).getText().toString());

        // Two back presses leave the device screen and then the list before an organisation is
        // opened.
        main.onBackPressed();
        main.onBackPressed();
        openOrganization(main, "Northwind Freight");
        tapOverviewRow(main, OverviewAdapter.OVERVIEW_SERVER_DOWN);
        list = shown(main, R.id.active_tasks_list);
        waitForRow(list, "NW-BUILD-MAC");
        // Inside Northwind Freight only its own server is listed: one row, against two
        // system-wide.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void failedReloadKeepsTheListAndA401ReturnsToLogin() {
        MainTabsActivity main = signIn();
        ListView list = serversDown(main);

        // A failed refresh shows an error toast and keeps both rows.
        serverDown();
        pullToRefresh(shown(main, R.id.active_tasks_swipe_refresh_view));
        waitErrorToast();
        assertEquals(2, list.getAdapter().getCount());

        serverBackWithoutSessions();
        pullToRefresh(shown(main, R.id.active_tasks_swipe_refresh_view));
        assertBackAtLogin(main);
    }

    @Test
    public void serversLoadingWhenTheAppIsLeftShowOnReturn() {
        showsAListLoadingWhenTheAppIsLeft("Servers Down", OverviewAdapter.OVERVIEW_SERVER_DOWN, R.id.active_tasks_list, "HD-FS01");
    }
}
