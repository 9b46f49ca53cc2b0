/*
 * Checks the system-wide software patches screen's Pending, Failed and Approved tabs by their row
 * text, plus the session-expiry and leave-while-loading paths. showTab switches to a tab, waits
 * until its list is non-empty, and returns rows in which dates read as <date>, so the expected
 * lists do not depend on the clock.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.softwarePatches;

import static com.obsaro.mobile.dashboard.UserTaps.*;
import static org.junit.Assert.assertEquals;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.DashboardTestCase;

import org.junit.Test;

import java.util.List;

public class SoftwarePatchesTest extends DashboardTestCase {

    private List<String> showTab(String tab) {
        selectTab(R.id.os_patches_tab_layout, tab);
        waitForRows(R.id.os_patches_page_list, tab + " patches", r -> !r.isEmpty());
        return rowsWithoutDates(R.id.os_patches_page_list);
    }

    private void openSystemSoftwarePatches() {
        openDashboard();
        tapRow(main, R.id.overview_list, "Software Patches");
        screen(SystemSoftwarePatchesFragment.class);
    }

    @Test
    public void pendingFailedAndApprovedTabsListTheirPatchesByTitle() {
        openSystemSoftwarePatches();
        // Each row is its visible texts joined by |, for example a title and a device count, or a
        // title alone.
        assertEquals(List.of("Acme Browser 121.0.2|2 devices", "Desk Office Suite 16.0.17"), showTab("Pending"));
        assertEquals(List.of("Desk Office Suite 16.0.17|<date>", "Paper PDF Reader 24.1|<date>"), showTab("Failed"));
        assertEquals(List.of("Acme Browser 121.0.2|<date>", "Paper PDF Reader 24.1", "Squeeze Archiver 23.01|<date>"),
                showTab("Approved"));
    }

    @Test
    public void expiredSessionReturnsToLogin() {
        openSystemSoftwarePatches();
        showTab("Pending");
        // The session expires before the refresh, so the refresh request is refused and must lead
        // back to login.
        expireSession();
        pullToRefresh(main, R.id.os_patches_page_swipe_refresh_view);
        assertBackAtLogin(main);
    }

    @Test
    public void patchesLoadingWhenTheAppIsLeftShowOnReturn() {
        openDashboard();
        leaveAndReturnWhileLoading(() -> tapRow(main, R.id.overview_list, "Software Patches"));
        waitForRows(R.id.os_patches_page_list, "patches", r -> !r.isEmpty());
    }
}
