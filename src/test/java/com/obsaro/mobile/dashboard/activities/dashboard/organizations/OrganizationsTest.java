/*
 * Tests the organisations list of the dashboard tab and what opens from it, using the
 * DashboardScreens helpers. It covers the rows as shown, an organisation's overview and devices
 * tabs, and the app's reaction when the test server denies, deletes, ends the session or stops.
 * Each test signs in fresh and changes the server's store between taps, so that the next request
 * fails in a chosen way. Lists fill asynchronously, so checks first wait for a row that only
 * appears once loading is done.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations;

import static com.obsaro.mobile.dashboard.UserTaps.*;
import static com.obsaro.mobile.dashboard.activities.dashboard.organizations.DashboardScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.DashboardFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.OrganizationDashboardFragment;
import com.obsaro.mobile.dashboard.client.model.organizations.OrganizationDashboard;
import com.obsaro.mobile.dashboard.models.Recent;

import org.junit.Test;

import java.time.Duration;

/** The organisations list, an organisation's overview tab, its devices tab, and their error paths. */
public class OrganizationsTest extends AppTestCase {

    @Test
    public void organisationsListShowsHealthOrderAndDeviceCounts() {
        MainTabsActivity main = signIn();
        ListView list = openOrganizations(main);

        // rows joins the text of every row. The last organisation has no device count line, so its
        // row is only its name.
        assertEquals("Bluebird Cafe\n2 desktops\n"
                + "Harbor Dental\n2 servers; 2 desktops\n"
                + "Northwind Freight\n2 servers; 1 desktop; 2 remotes; 1 cloud\n"
                + "Quiet Library\n", rows(list));
        tapRow(list, "Northwind Freight");
        waitFor("organisation dashboard", () -> top(main) instanceof OrganizationDashboardFragment);
        // The organisation dashboard's text begins with the name of the tapped row.
        assertTrue(screenText(top(main).getView()).startsWith("Northwind Freight\n"));
    }

    @Test
    public void organisationOverviewShowsItsRowsAndJoinsRecent() {
        MainTabsActivity main = signIn();
        OrganizationDashboardFragment org = openOrganization(main, "Harbor Dental");
        ListView overview = org.getView().findViewById(R.id.overview_list);
        // Waits for one known row, so the checks below see the loaded overview and not an earlier
        // partial list.
        waitFor("overview rows", () -> rows(overview).contains("Servers Down"));

        String shown = rows(overview);
        assertTrue(shown, shown.contains("Active Tasks\n1 device has active tasks\n"));
        assertTrue(shown, shown.contains("Servers Down\n1 server down\n"));
        assertTrue(shown, shown.contains("Threats Detected\n1 device with active threats, 2 devices with quarantined threats\n"));
        // Opening an organisation also adds its OrganizationDashboard to the shared Recent list.
        assertTrue(Recent.getInstance().getList().stream().anyMatch(o -> o instanceof OrganizationDashboard
                && ((OrganizationDashboard) o).getName().equals("Harbor Dental")));
    }

    @Test
    public void organisationDevicesListsApprovedNodesOrNoDevices() {
        MainTabsActivity main = signIn();
        ListView devices = openDevicesTab(openOrganization(main, "Harbor Dental"));
        waitFor("all devices", () -> rows(devices).contains("HD-RECEPTION"));

        assertEquals("HD-DC01\nConnected\nServer\n"
                + "HD-FS01\n3 days ago\nServer\n"
                + "HD-IMAGING-MAC\nConnected\nDesktop Computer\n"
                + "HD-RECEPTION\nConnected\nWorkstation\n", rows(devices));
        // Goes back so that openOrganization can start again from the organisations list. An
        // organisation without devices shows a single "No devices" row.
        tapBack(top(main));
        ListView empty = openDevicesTab(openOrganization(main, "Quiet Library"));
        assertEquals("No devices\n", rows(empty));
    }

    @Test
    public void forbiddenAndDeletedOrganisationsPopBackToTheList() {
        MainTabsActivity main = signIn();
        ListView list = openOrganizations(main);

        // After the store denies the user an organisation, tapping it must end in an access-denied
        // toast and a pop back to the DashboardFragment.
        standIn.store().denyOrganization(USER, 2);
        tapRow(list, "Northwind Freight");
        waitForToast("Error occurred: ACCESS_DENIED");
        waitFor("back at the list", () -> top(main) instanceof DashboardFragment);

        // A deleted organisation gives a not-found toast. The list shown after the pop back is
        // reloaded without it, while the other organisations remain.
        standIn.store().deleteOrganization(3);
        ListView again = openOrganizations(main);
        tapRow(again, "Bluebird Cafe");
        waitForToast("Error occurred: Organization not found");
        waitFor("back at the list", () -> top(main) instanceof DashboardFragment);
        ListView refreshed = top(main).getView().findViewById(R.id.organizations_list);
        waitFor("list without it", () -> !rows(refreshed).contains("Bluebird Cafe"));
        assertTrue(rows(refreshed).contains("Northwind Freight"));
    }

    @Test
    public void expiredSessionReturnsToLogin() {
        MainTabsActivity main = signIn();
        ListView list = openOrganizations(main);

        // A zero session lifetime ends the session, so the request from the next tap answers 401
        // and the app shows login.
        standIn.rest.setSessionLifetime(Duration.ZERO);
        tapRow(list, "Harbor Dental");
        assertBackAtLogin(main);
    }

    @Test
    public void unreachableServerKeepsTheDevicesWithAToast() {
        MainTabsActivity main = signIn();
        OrganizationDashboardFragment org = openOrganization(main, "Harbor Dental");
        ListView devices = openDevicesTab(org);
        waitFor("all devices", () -> rows(devices).contains("HD-RECEPTION"));

        // With the REST server stopped, the refresh cannot connect. The devices already shown stay
        // in the list, and the activity does not finish.
        standIn.rest.stop();
        pullToRefresh(org.getView().findViewById(R.id.devices_swipe_refresh_view));
        waitForToast("Error occurred: No network connection");
        assertTrue(rows(devices).contains("HD-DC01\nConnected\nServer\n"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void listsLoadingWhenTheAppIsLeftShowOnReturn() {
        MainTabsActivity main = signIn();
        waitFor("dashboard", () -> top(main) instanceof DashboardFragment && top(main).getView() != null);
        // The tap runs while the app is left and returned to during loading; the organisations
        // must still show afterwards.
        leaveAndReturnWhileLoading(() -> tapTab(top(main).getView(), R.id.dashboard_tab_layout, 1));
        ListView list = main.findViewById(R.id.organizations_list);
        waitForRow(list, "Harbor Dental");

        // The same holds for an organisation's overview, checked by its Node Approvals row.
        leaveAndReturnWhileLoading(() -> tapRow(list, "Harbor Dental"));
        waitFor("organisation overview", () -> rowWith(main.findViewById(R.id.overview_list), "Node Approvals") >= 0);
    }
}
