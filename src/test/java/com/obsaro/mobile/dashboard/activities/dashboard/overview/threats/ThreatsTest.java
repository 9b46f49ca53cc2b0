/*
 * Checks the system threats screen: the rows on its Active and Quarantined tabs, quarantining a
 * threat from the long-press dialog, keeping rows when a refresh fails, and returning to login
 * when an action meets an expired session. openThreats waits for a non-empty active list, so every
 * test starts from loaded data. storedStatus finds a threat by name in the store's system-wide
 * list, so the screen can be compared with stored state.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.threats;

import static com.obsaro.mobile.dashboard.UserTaps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.DashboardTestCase;

import org.junit.Test;

import java.util.List;

import standin.Store;

public class ThreatsTest extends DashboardTestCase {

    private void openThreats() {
        openDashboard();
        tapRow(main, R.id.overview_list, "Threats Detected");
        screen(SystemThreatsFragment.class);
        waitForRows(R.id.threats_page_list, "active threats", r -> !r.isEmpty());
    }

    /**
     * Scans the system scope by name and returns null if no threat matches.
     */
    private String storedStatus(String threatName) {
        for (JsonElement t : standIn.store().threats(Store.Scope.SYSTEM, 0)) {
            if (t.getAsJsonObject().get("name").getAsString().equals(threatName)) {
                return t.getAsJsonObject().get("status").getAsString();
            }
        }
        return null;
    }

    @Test
    public void activeAndQuarantinedTabsListTheirThreats() {
        openThreats();
        // Each row is the threat name, device and organisation joined by |, in the listed order.
        assertEquals(List.of("PUP.Optional.CoinMiner|BC-TILL01|Bluebird Cafe", "Trojan.Generic.1234|HD-DC01|Harbor Dental"),
                rows(R.id.threats_page_list));
        selectTab(R.id.threats_tab_layout, "Quarantined");
        // The Quarantined tab loads its own rows, so they are waited for rather than read at once.
        waitForRows(R.id.threats_page_list, "quarantined threats", r -> r.equals(List.of(
                "OSX.Adloader.C|HD-IMAGING-MAC|Harbor Dental", "Adware.Toolbar.B|HD-RECEPTION|Harbor Dental")));
    }

    @Test
    public void quarantiningAnActiveThreatMovesItToTheQuarantinedTab() {
        openThreats();
        longPressRow(main, R.id.threats_page_list, "Trojan.Generic.1234");
        // The dialog offers exactly these two actions, in this order.
        assertEquals(List.of("QUARANTINE", "DELETE"), dialogItems());
        chooseInDialog("QUARANTINE");
        waitForToast("Action successfully sent");
        assertEquals("QUARANTINED", storedStatus("Trojan.Generic.1234"));
        // The quarantined threat leaves the active tab and appears on the Quarantined tab, which
        // then holds three rows.
        waitForRows(R.id.threats_page_list, "active after action", r -> r.equals(List.of("PUP.Optional.CoinMiner|BC-TILL01|Bluebird Cafe")));

        selectTab(R.id.threats_tab_layout, "Quarantined");
        waitForRows(R.id.threats_page_list, "quarantined after action", r -> r.size() == 3);
        assertTrue(rows(R.id.threats_page_list).contains("Trojan.Generic.1234|HD-DC01|Harbor Dental"));
    }

    @Test
    public void refreshWithoutNetworkToastsAndKeepsTheThreats() {
        openThreats();
        List<String> before = rows(R.id.threats_page_list);
        serverDown();
        pullToRefresh(main, R.id.threats_page_swipe_refresh_view);
        waitForToast("Error occurred: No network connection");
        // Waits for the refresh indicator to stop, so the row comparison sees the state after the
        // failure has been handled.
        waitUntilRefreshed(R.id.threats_page_swipe_refresh_view);
        assertEquals(before, rows(R.id.threats_page_list));
    }

    @Test
    public void actionWithAnExpiredSessionReturnsToLogin() {
        openThreats();
        longPressRow(main, R.id.threats_page_list, "PUP.Optional.CoinMiner");
        // The session expires after the dialog opens and before the choice, so the DELETE request
        // itself is refused and the threat stays ACTIVE in the store.
        expireSession();
        chooseInDialog("DELETE");
        assertBackAtLogin(main);
        assertEquals("ACTIVE", storedStatus("PUP.Optional.CoinMiner"));
    }

    @Test
    public void threatsLoadingWhenTheAppIsLeftShowOnReturn() {
        openDashboard();
        leaveAndReturnWhileLoading(() -> tapRow(main, R.id.overview_list, "Threats Detected"));
        waitForRows(R.id.threats_page_list, "threats", r -> !r.isEmpty());
    }
}
