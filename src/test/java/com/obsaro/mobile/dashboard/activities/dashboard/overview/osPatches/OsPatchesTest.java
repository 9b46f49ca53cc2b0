/*
 * Checks the OS patches screen at system and organisation level. It covers the Pending, Failed and
 * Approved tabs, the empty-tab message, and a select button that is shown only when a tab has
 * patches. Rows are read with dates replaced by "<date>", so listed values stay fixed while shown
 * dates vary.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches;

import static com.obsaro.mobile.dashboard.UserTaps.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.DashboardTestCase;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.OrganizationDashboardFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.osPatches.OrganizationOsPatchesFragment;

import org.junit.Test;

import java.util.List;

public class OsPatchesTest extends DashboardTestCase {

    private List<String> showTab(String tab) {
        selectTab(R.id.os_patches_tab_layout, tab);
        // Every tab shows at least one row, either patches or the empty message, so this wait
        // works for empty tabs too.
        waitForRows(R.id.os_patches_page_list, tab + " patches", r -> !r.isEmpty());
        return rowsWithoutDates(R.id.os_patches_page_list);
    }

    private void openSystemOsPatches() {
        openDashboard();
        tapRow(main, R.id.overview_list, "OS Patches");
        screen(SystemOsPatchesFragment.class);
    }

    private int selectButton() {
        // Visibility of the right nav-bar button, which the tests use as the select button.
        return main.findViewById(R.id.nav_bar_right_button).getVisibility();
    }

    @Test
    public void pendingFailedAndApprovedTabsListTheirPatches() {
        openSystemOsPatches();
        assertEquals(List.of("2024-01 cumulative update for server (KB9000101)",
                "2024-01 cumulative update for workstations (KB9000103)", "Recovery environment update (KB9000102)"), showTab("Pending"));
        assertEquals(View.VISIBLE, selectButton());
        // Failed rows carry a date, and Pending rows here do not.
        assertEquals(List.of("2024-01 cumulative update for server (KB9000101)|<date>",
                "2024-01 cumulative update for workstations (KB9000103)|<date>"), showTab("Failed"));
        // Approved rows carry a date only for some patches, so one row has no "<date>".
        assertEquals(List.of("Malicious software removal tool (KB9000104)|<date>", "Recovery environment update (KB9000102)"),
                showTab("Approved"));
    }

    @Test
    public void anEmptyOrganisationTabShowsItsMessageWithoutSelect() {
        openDashboard();
        selectTab(R.id.dashboard_tab_layout, "Organizations");
        waitForRows(R.id.organizations_list, "organisations", r -> !r.isEmpty());
        // Bluebird Cafe has a single pending patch and no approved ones.
        tapRow(main, R.id.organizations_list, "Bluebird Cafe");
        screen(OrganizationDashboardFragment.class);
        waitForRows(R.id.overview_list, "organisation overview", r -> r.size() == 9);
        tapRow(main, R.id.overview_list, "OS Patches");
        screen(OrganizationOsPatchesFragment.class);
        assertEquals(List.of("Recovery environment update (KB9000102)"), showTab("Pending"));
        // The button follows the shown tab. It is visible while Pending has a patch.
        waitFor("select shown", () -> selectButton() == View.VISIBLE);
        assertEquals(List.of("No OS patches"), showTab("Approved"));
        // The button becomes INVISIBLE, not GONE, once the tab shows only its empty message.
        waitFor("select hidden", () -> selectButton() == View.INVISIBLE);
    }

    @Test
    public void refreshWithoutNetworkToastsAndKeepsThePatches() {
        openSystemOsPatches();
        List<String> pending = showTab("Pending");
        serverDown();
        pullToRefresh(main, R.id.os_patches_page_swipe_refresh_view);
        waitForToast("Error occurred: No network connection");
        waitUntilRefreshed(R.id.os_patches_page_swipe_refresh_view);
        // After the failed refresh, the Pending tab's rows are unchanged.
        assertEquals(pending, rowsWithoutDates(R.id.os_patches_page_list));
    }

    @Test
    public void patchesLoadingWhenTheAppIsLeftShowOnReturn() {
        openDashboard();
        leaveAndReturnWhileLoading(() -> tapRow(main, R.id.overview_list, "OS Patches"));
        // The patches loaded while the app was away are shown on return.
        waitForRows(R.id.os_patches_page_list, "patches", r -> !r.isEmpty());
    }
}
