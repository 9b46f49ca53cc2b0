/*
 * Drives the dashboard's Activities sub-tab against the test server. firstPage opens it and waits
 * for the first page; one test scrolls until every page is loaded, the other refreshes while the
 * server is down and then after it has lost the session. row renders a position through the
 * adapter, as the user sees it.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.activities;

import static com.obsaro.mobile.dashboard.UserTaps.*;
import static com.obsaro.mobile.dashboard.activities.dashboard.DashboardSteps.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.StatusListTestCase;

import org.junit.Test;

/** The activity feed, newest first, paged 20 at a time. */
public class ActivitiesTest extends StatusListTestCase {

    /** The Activities tab with its first page: 20 activities and the progress row that asks for more. */
    private ListView firstPage(MainTabsActivity main) {
        tapTab(main, R.id.dashboard_tab_layout, 2);
        ListView list = shown(main, R.id.activities_list);
        // 21 positions are the 20 activities of the first page plus the progress row at the end.
        waitFor("first page", () -> list.getAdapter().getCount() == 21);
        return list;
    }

    private static String row(ListView list, int position) {
        return screenText(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void pagesToOlderActivitiesUntilNoneAreLeft() {
        MainTabsActivity main = signIn();
        ListView list = firstPage(main);
        assertTrue(row(list, 0), row(list, 0).contains("Clear temp files was started by tech@example.com."));
        assertTrue(row(list, 0), row(list, 0).contains("HD-DC01"));

        // Scrolling to the end binds the progress row, which asks for the next page, until a page adds nothing.
        waitFor("all 32 activities", () -> {
            // Each poll jumps to the last position again, because each loaded page pushes the
            // progress row further down. The wait ends at 32 positions with a non-null item at
            // index 31.
            list.setSelection(list.getAdapter().getCount() - 1);
            return list.getAdapter().getCount() == 32 && list.getAdapter().getItem(31) != null;
        });
        // With 20 activities per page, indexes 19 and 20 are the last entry of the first page and
        // the first of the second, so these checks span the page boundary.
        assertTrue(row(list, 19), row(list, 19).contains("Squeeze Archiver 23.01 was installed."));
        assertTrue(row(list, 20), row(list, 20).contains("builder logged in."));
        assertTrue(row(list, 31), row(list, 31).contains("HD-FS01 was registered by the agent installer."));
    }

    @Test
    public void failedReloadKeepsTheListAndA401ReturnsToLogin() {
        MainTabsActivity main = signIn();
        ListView list = firstPage(main);

        serverDown();
        pullToRefresh(shown(main, R.id.activities_swipe_refresh_view));
        waitErrorToast();
        // There are still 20 activities and the progress row, so the failed refresh kept the
        // loaded list.
        assertEquals(21, list.getAdapter().getCount());

        serverBackWithoutSessions();
        // The restarted server knows no session, so this refresh gets a 401 and the app goes back
        // to login.
        pullToRefresh(shown(main, R.id.activities_swipe_refresh_view));
        assertBackAtLogin(main);
    }
}
