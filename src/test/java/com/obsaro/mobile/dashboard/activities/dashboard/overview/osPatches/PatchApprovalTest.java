/*
 * Drives the patch screens through a signed-in MainTabsActivity and checks both what the list
 * shows and what standIn's store records after each action. Each test starts with signIn. The list
 * is reached either from the overview row or through an organisation's device screen. Several
 * patches are acted on by pressing the nav bar's right button before tapping rows, and a single
 * patch by a long press and a dialog choice. Stored results are read back with patchStatus, given
 * a patch key and a numeric id.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches;

import static com.obsaro.mobile.dashboard.UserTaps.*;
import static com.obsaro.mobile.dashboard.activities.dashboard.DashboardSteps.*;
import static com.obsaro.mobile.dashboard.activities.dashboard.organizations.DashboardScreens.openOrganization;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.StatusListTestCase;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.OverviewAdapter;

import org.junit.Test;

/** Approve or reject OS / software patches, across devices and for one device. */
public class PatchApprovalTest extends StatusListTestCase {

    /**
     * Waits for KB9000103 before returning, so callers get a list whose rows are already shown and
     * can tap them at once.
     */
    private ListView systemPendingOsPatches(MainTabsActivity main) {
        tapOverviewRow(main, OverviewAdapter.OVERVIEW_OS_PATCHES);
        ListView list = shown(main, R.id.os_patches_page_list);
        waitForRow(list, "KB9000103");
        return list;
    }

    @Test
    public void approvesSelectedOsPatchesOnTheirDevices() {
        MainTabsActivity main = signIn();
        ListView list = systemPendingOsPatches(main);

        // The right nav button switches the list into selection mode, and waiting for Done
        // confirms the switch before any row is tapped.
        shown(main, R.id.nav_bar_right_button).performClick();
        waitText(main, "Done");
        tapRow(list, "KB9000101");
        tapRow(list, "KB9000102");
        shown(main, R.id.os_patches_page_action_button).performClick();

        waitForToast("Action successfully sent");
        // Only the selected patches change, and only on their own ids, while the unselected
        // KB9000103 stays PENDING.
        assertEquals("APPROVED", standIn.store().patchStatus("KB9000101", 1));
        assertEquals("APPROVED", standIn.store().patchStatus("KB9000102", 16));
        assertEquals("FAILED", standIn.store().patchStatus("KB9000101", 2));
        assertEquals("PENDING", standIn.store().patchStatus("KB9000103", 3));
        // The list reloads after the action, and a count of one leaves only the unselected patch.
        waitFor("reloaded list", () -> list.getAdapter().getCount() == 1);
        waitForRow(list, "KB9000103");
    }

    @Test
    public void rejectsASoftwarePatchOfOneDevice() {
        MainTabsActivity main = signIn();
        openOrganization(main, "Harbor Dental");
        tapTab(main, R.id.organization_dashboard_tab_layout, 1);
        tapRow(shown(main, R.id.devices_list), "HD-RECEPTION");
        tapRow(shown(main, R.id.device_status_list), "Software Patches");
        ListView list = shown(main, R.id.os_patches_page_list);

        // Here the second action button is used, and the result is a rejection rather than an
        // approval.
        shown(main, R.id.nav_bar_right_button).performClick();
        tapRow(list, "Acme Browser 121.0.2");
        shown(main, R.id.os_patches_page_action2_button).performClick();

        waitForToast("Action successfully sent");
        // The rejection is per id: the same software patch stays PENDING under the other id.
        assertEquals("REJECTED", standIn.store().patchStatus("sw-browser-121", 3));
        assertEquals("PENDING", standIn.store().patchStatus("sw-browser-121", 1));
        waitForRow(list, "No software patches");
    }

    @Test
    public void failedActionKeepsTheListAndA401ReturnsToLogin() {
        MainTabsActivity main = signIn();
        ListView list = systemPendingOsPatches(main);

        // With the server down, the long-press approval fails with an error toast, yet the list
        // keeps its three rows and the select button stays enabled.
        serverDown();
        longPressRow(list, "KB9000103");
        chooseInDialog("Approve");
        waitErrorToast();
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(shown(main, R.id.nav_bar_right_button).isEnabled());

        // The server returns with no live sessions, so the same action is refused and must end on
        // the login screen.
        serverBackWithoutSessions();
        longPressRow(list, "KB9000103");
        chooseInDialog("Approve");
        assertBackAtLogin(main);
    }
}
