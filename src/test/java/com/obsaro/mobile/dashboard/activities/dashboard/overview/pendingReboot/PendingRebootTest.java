/*
 * Checks the pending-reboot list from the overview: its rows and their organisations, rebooting
 * one device through a long-press dialog and others through select mode, and the error and
 * session-loss paths. pendingReboot opens the list and waits for HD-DC01. lastRebootMode reads
 * what the store recorded for a node, so each reboot is checked both on screen and in stored data.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.pendingReboot;

import static com.obsaro.mobile.dashboard.UserTaps.*;
import static com.obsaro.mobile.dashboard.activities.dashboard.DashboardSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.StatusListTestCase;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.OverviewAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Devices pending reboot, and rebooting them. */
public class PendingRebootTest extends StatusListTestCase {

    /**
     * Returns only after HD-DC01 appears, so the counts that follow see loaded rows.
     */
    private ListView pendingReboot(MainTabsActivity main) {
        tapOverviewRow(main, OverviewAdapter.OVERVIEW_PENDING_REBOOT);
        ListView list = shown(main, R.id.pending_reboot_list);
        waitForRow(list, "HD-DC01");
        return list;
    }

    /**
     * Returns null when the node has no lastRebootMode field, which lets a test assert that an
     * action left a node untouched.
     */
    private String lastRebootMode(int nodeId) {
        return standIn.store().nodeData(nodeId).has("lastRebootMode")
                ? standIn.store().nodeData(nodeId).get("lastRebootMode").getAsString() : null;
    }

    @Test
    public void listsDevicesPendingRebootWithTheirOrganizations() {
        MainTabsActivity main = signIn();
        ListView list = pendingReboot(main);

        assertEquals(2, list.getAdapter().getCount());
        String bc = screenText(list.getAdapter().getView(waitForRow(list, "BC-TILL01"), null, list));
        assertTrue(bc, bc.contains("Bluebird Cafe"));
        String hd = screenText(list.getAdapter().getView(waitForRow(list, "HD-DC01"), null, list));
        assertTrue(hd, hd.contains("Harbor Dental"));
        assertTrue(shown(main, R.id.nav_bar_right_button).isShown());
    }

    @Test
    public void rebootsOneDeviceForcedThenTheSelectedOnesNormally() {
        MainTabsActivity main = signIn();
        ListView list = pendingReboot(main);

        // The long press offers reboot modes. Choosing Forced records FORCED on one node and
        // leaves the other with no mode, and the list then reloads to one row.
        longPressRow(list, "HD-DC01");
        chooseInDialog("Forced");
        waitForToast("Action successfully sent");
        assertEquals("FORCED", lastRebootMode(1));
        assertNull(lastRebootMode(16));
        waitFor("reloaded list", () -> list.getAdapter().getCount() == 1);

        shown(main, R.id.nav_bar_right_button).performClick();
        tapRow(list, "BC-TILL01");
        // The action button asks for a mode in a dialog whose title carries the number of selected
        // devices, here 1.
        shown(main, R.id.pending_reboot_action_button).performClick();
        assertEquals("Reboot 1 device(s)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        chooseInDialog("Normal");
        // waitFor polls the store until the normal reboot is recorded, and after that the node's
        // needsReboot flag must be false.
        waitFor("BC-TILL01 rebooted", () -> "NORMAL".equals(lastRebootMode(16)));
        assertFalse(standIn.store().nodeData(16).get("needsReboot").getAsBoolean());
        // No servers is the empty-list message, and the select button is hidden once nothing is
        // left.
        waitForRow(list, "No servers");
        assertFalse(main.findViewById(R.id.nav_bar_right_button).isShown());
    }

    @Test
    public void failedRebootLeavesSelectModeAndKeepsTheListAndA401ReturnsToLogin() {
        MainTabsActivity main = signIn();
        ListView list = pendingReboot(main);
        View select = shown(main, R.id.nav_bar_right_button);
        select.performClick();
        tapRow(list, "HD-DC01");

        // With the server down the reboot fails, yet the screen drops select mode (the right
        // button reads Select and the action button hides) and keeps both rows.
        serverDown();
        shown(main, R.id.pending_reboot_action_button).performClick();
        chooseInDialog("Normal");
        waitErrorToast();
        waitText(main, "Select");
        assertFalse(main.findViewById(R.id.pending_reboot_action_button).isShown());
        assertEquals(2, list.getAdapter().getCount());

        // A refresh with the server back but without sessions must end at login.
        serverBackWithoutSessions();
        pullToRefresh(shown(main, R.id.pending_reboot_swipe_refresh_view));
        assertBackAtLogin(main);
    }

    @Test
    public void devicesLoadingWhenTheAppIsLeftShowOnReturn() {
        showsAListLoadingWhenTheAppIsLeft("Pending Reboot", OverviewAdapter.OVERVIEW_PENDING_REBOOT, R.id.pending_reboot_list, "HD-DC01");
    }
}
