/*
 * Checks the pending-approval list from the overview, both system-wide and inside Harbor Dental,
 * and the approve and reject actions on it. Helpers open the list and wait for a known row before
 * returning. approvalStatus reads a node's stored approvalStatus, so each test can compare the
 * screen with stored state. The failure tests first stop the server to get an error toast, then
 * bring it back without sessions to force the return to login.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.pendingApproval;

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
import org.robolectric.shadows.ShadowToast;

/** Devices waiting for approval, and approving and rejecting them. */
public class PendingApprovalTest extends StatusListTestCase {

    /**
     * Returns only once HD-XRAY-PC is listed, so the counts and taps that follow act on loaded
     * rows.
     */
    private ListView pendingApproval(MainTabsActivity main) {
        tapOverviewRow(main, OverviewAdapter.OVERVIEW_PENDING_APPROVE);
        ListView list = shown(main, R.id.pending_approval_list);
        waitForRow(list, "HD-XRAY-PC");
        return list;
    }

    /**
     * Opening the organisation first makes the same overview row show that organisation's list
     * instead of the system-wide one.
     */
    private ListView organizationPendingApproval(MainTabsActivity main) {
        openOrganization(main, "Harbor Dental");
        return pendingApproval(main);
    }

    /**
     * Calls get on whatever nodeData returns, so it fails on a rejected node, whose data is null.
     * For that reason the rejection check uses nodeData directly.
     */
    private String approvalStatus(int nodeId) {
        return standIn.store().nodeData(nodeId).get("approvalStatus").getAsString();
    }

    @Test
    public void listsDevicesWaitingForApprovalSystemWideAndInTheirOrganization() {
        MainTabsActivity main = signIn();
        ListView list = pendingApproval(main);
        assertEquals(2, list.getAdapter().getCount());
        // waitForRow returns the row's position, which is passed to the adapter's getView to
        // render that row and read its text, including the organisation name.
        String row = screenText(list.getAdapter().getView(waitForRow(list, "HD-LAPTOP-07"), null, list));
        assertTrue(row, row.contains("Harbor Dental"));
        assertTrue(shown(main, R.id.nav_bar_right_button).isShown());

        // Back leaves the system list; the organisation path then shows the same two devices, with
        // the organisation as the nav bar title.
        main.onBackPressed();
        list = organizationPendingApproval(main);
        assertEquals(2, list.getAdapter().getCount());
        waitForRow(list, "HD-LAPTOP-07");
        assertEquals("Harbor Dental", ((TextView) shown(main, R.id.nav_bar_title_text_view)).getText().toString());
        assertTrue(shown(main, R.id.nav_bar_right_button).isShown());
    }

    @Test
    public void approvesTheSelectedDeviceAndRejectsAnotherByLongPress() {
        MainTabsActivity main = signIn();
        ListView list = pendingApproval(main);

        // Only HD-LAPTOP-07 is selected, so one stored node becomes APPROVED while the other stays
        // PENDING.
        shown(main, R.id.nav_bar_right_button).performClick();
        tapRow(list, "HD-LAPTOP-07");
        shown(main, R.id.pending_approval_approve_button).performClick();
        waitForToast("Action successfully sent");
        assertEquals("APPROVED", approvalStatus(5));
        assertEquals("PENDING", approvalStatus(17));
        waitFor("reloaded list", () -> list.getAdapter().getCount() == 1);
        // After the action the screen leaves select mode, shown by the right button reading Select
        // again.
        assertEquals("Select", ((TextView) main.findViewById(R.id.nav_bar_right_button)).getText().toString());

        // Clears recorded toasts so the next waitForToast cannot match the toast left by the first
        // action.
        ShadowToast.reset();
        longPressRow(list, "HD-XRAY-PC");
        chooseInDialog("Reject");
        waitForToast("Action successfully sent");
        // A rejected node's data is removed from the store rather than marked REJECTED.
        assertNull(standIn.store().nodeData(17));
        // With no rows left the list shows its empty message and hides the select button.
        waitForRow(list, "No nodes requiring approval");
        assertFalse(main.findViewById(R.id.nav_bar_right_button).isShown());
    }

    @Test
    public void approvesTheSelectedDevicesFromTheirOrganization() {
        MainTabsActivity main = signIn();
        ListView list = organizationPendingApproval(main);

        shown(main, R.id.nav_bar_right_button).performClick();
        tapRow(list, "HD-LAPTOP-07");
        tapRow(list, "HD-XRAY-PC");
        // Both selected devices are approved by one press of the approve button from the
        // organisation view.
        shown(main, R.id.pending_approval_approve_button).performClick();
        waitForToast("Action successfully sent");
        assertEquals("APPROVED", approvalStatus(5));
        assertEquals("APPROVED", approvalStatus(17));
        waitForRow(list, "No nodes requiring approval");
        assertFalse(main.findViewById(R.id.nav_bar_right_button).isShown());
    }

    @Test
    public void failedOperationLeavesSelectModeAndKeepsTheListAndA401ReturnsToLogin() {
        MainTabsActivity main = signIn();
        ListView list = pendingApproval(main);
        shown(main, R.id.nav_bar_right_button).performClick();
        tapRow(list, "HD-LAPTOP-07");

        // The reject fails while the server is down, but the screen must still leave select mode,
        // hide the action buttons and keep both rows.
        serverDown();
        shown(main, R.id.pending_approval_reject_button).performClick();
        waitErrorToast();
        waitText(main, "Select");
        assertFalse(main.findViewById(R.id.pending_approval_actions_buttons_view).isShown());
        assertEquals(2, list.getAdapter().getCount());

        serverBackWithoutSessions();
        // Pull-to-refresh sends a new request, and with no session on the server it must lead back
        // to login.
        pullToRefresh(shown(main, R.id.pending_approval_swipe_refresh_view));
        assertBackAtLogin(main);
    }

    @Test
    public void failedOrganizationReloadKeepsTheListAndA401ReturnsToLogin() {
        MainTabsActivity main = signIn();
        ListView list = organizationPendingApproval(main);

        // A failed reload in the organisation view keeps its two rows.
        serverDown();
        pullToRefresh(shown(main, R.id.pending_approval_swipe_refresh_view));
        waitErrorToast();
        assertEquals(2, list.getAdapter().getCount());

        serverBackWithoutSessions();
        pullToRefresh(shown(main, R.id.pending_approval_swipe_refresh_view));
        assertBackAtLogin(main);
    }

    @Test
    public void devicesLoadingWhenTheAppIsLeftShowOnReturn() {
        // Delegates to the shared helper with this screen's title, overview row, list id and a row
        // to wait for.
        showsAListLoadingWhenTheAppIsLeft("Node Approvals", OverviewAdapter.OVERVIEW_PENDING_APPROVE, R.id.pending_approval_list, "HD-XRAY-PC");
    }
}
