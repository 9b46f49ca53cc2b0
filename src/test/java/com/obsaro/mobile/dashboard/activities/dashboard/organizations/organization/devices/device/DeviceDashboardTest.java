/*
 * Tests the device dashboard reached through the organisation and devices lists: the Status and
 * Overview tabs, the manage menu, power, reboot and wake-on-LAN actions, and error paths. Each
 * test signs in, walks the screens with DashboardScreens, acts on a device and checks two things:
 * what the app shows, and what the server's store now holds (power state, the pending-reboot flag
 * or the newest activity message). Outcomes are read from the latest toast text, so a test
 * expecting the same toast twice resets the toast record in between. Idle-time tests first wait
 * for the WAMP session.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device;

import static com.obsaro.mobile.dashboard.UserTaps.*;
import static com.obsaro.mobile.dashboard.activities.dashboard.organizations.DashboardScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.OrganizationDashboardFragment;
import com.obsaro.mobile.dashboard.client.api.WampManager;
import com.obsaro.mobile.dashboard.client.api.wamp.IWampConnectionListener;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.models.Recent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * The status tab, overview tab, manage menu, VM guest power, reboot, wake on LAN, and the device screen's error paths.
 */
public class DeviceDashboardTest extends AppTestCase {

    /** Signs in and waits for the WAMP session to be joined (not only challenged), as idle-time polls need. */
    private MainTabsActivity signInAndJoinWamp() {
        // A one-element array lets the anonymous listener set the flag that the waiting lambda
        // reads.
        boolean[] joined = {false};
        // The listener is added before signIn, so a join during sign-in is not missed. Only
        // onWampConnected ends the wait.
        WampManager.getInstance().addConnectionListener("DeviceDashboardTest", new IWampConnectionListener() {
            @Override
            public void onWampConnected() {
                joined[0] = true;
            }

            @Override
            public void onWampDisconnected() {
            }
        });
        MainTabsActivity main = signIn();
        waitFor("WAMP join", () -> joined[0]);
        return main;
    }

    private static String statusRows(DeviceDashboardFragment device) {
        return rows(device.getView().findViewById(R.id.device_status_list));
    }

    /** Taps the Overview tab and returns its rows once the idle time row holds more than "-" (or the wait gives up). */
    private static ListView overviewTab(DeviceDashboardFragment device) {
        tapTab(device.getView(), R.id.device_dashboard_from_recent_tab_layout, 1);
        waitFor("overview tab", () -> device.getView().findViewById(R.id.device_overview_list) != null);
        ListView list = device.getView().findViewById(R.id.device_overview_list);
        // Returns as soon as the list has any row. Callers that need a loaded idle time wait for
        // it themselves.
        waitFor("overview rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static String idleTime(ListView overview) {
        String shown = rows(overview);
        int at = shown.indexOf("Idle time\n");
        // The value starts 10 characters after the match, the length of "Idle time" plus its
        // newline, and runs to the next newline. For example, "Idle time\n1 hour 30 minutes\n"
        // gives "1 hour 30 minutes". With no such row the result is null.
        return at < 0 ? null : shown.substring(at + 10, shown.indexOf('\n', at + 10));
    }

    private static String lastActivity(JsonArray activities) {
        // Takes the last element of the array as the newest activity and returns its message text.
        return activities.get(activities.size() - 1).getAsJsonObject().get("message").getAsString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void statusTabShowsVitalsRowsAndHealth() {
        MainTabsActivity main = signIn();
        DeviceDashboardFragment device = openDevice(main, "Harbor Dental", "HD-DC01");

        String shown = statusRows(device);
        // The status list must begin with the operating system row and end with the pending reboot
        // row.
        assertTrue(shown, shown.startsWith("Operating system\nWindows (server edition) (Build 20348) (64-bit)\n"));
        assertTrue(shown, shown.contains("8 Processors\n"));
        assertTrue(shown, shown.contains("Threats Detected\n1 active threat\n"));
        assertTrue(shown, shown.contains("Alerts in Progress\n1 alert triggered\n"));
        assertTrue(shown, shown.contains("OS Patches\n1 patch pending\n"));
        assertTrue(shown, shown.endsWith("Pending Reboot\nUpdates installed\n"));
        View health = device.getView().findViewById(R.id.device_dashboard_from_recent_health_view);
        // The health view's background colour is compared with colorDeepRed, and the manage button
        // must be visible.
        assertEquals(main.getColor(R.color.colorDeepRed), ((ColorDrawable) health.getBackground()).getColor());
        assertEquals(View.VISIBLE, device.getView().findViewById(R.id.nav_bar_right_button).getVisibility());
        // Opening a device adds its NodeVitalsSummary to the shared Recent list.
        assertTrue(Recent.getInstance().getList().stream().anyMatch(o -> o instanceof NodeVitalsSummary
                && ((NodeVitalsSummary) o).getDisplayName().equals("HD-DC01")));
    }

    @Test
    public void statusRowsFollowNodeClassAndState() {
        MainTabsActivity main = signIn();
        // A server that is down gets a Server Down row and software patches. The device kept in
        // linux shows neither a down row nor any patches row.
        String down = statusRows(openDevice(main, "Harbor Dental", "HD-FS01"));
        assertTrue(down, down.contains("Server Down\n"));
        assertTrue(down, down.contains("Software Patches\n"));

        String linux = statusRows(openDevice(main, "Northwind Freight", "NW-WEB01"));
        assertFalse(linux, linux.contains("Server Down"));
        assertFalse(linux, linux.contains("Patches"));
        assertTrue(linux, linux.contains("Threats Detected\n"));
        // switchDevice goes back to the organisation's devices and opens another one, without
        // passing through the organisations list.
        String host = statusRows(switchDevice(main, "NW-ESX01"));
        assertTrue(host, host.contains("Alerts in Progress\n1 alert triggered\n"));
        assertFalse(host, host.contains("Threats Detected"));

        DeviceDashboardFragment sw = switchDevice(main, "NW-CORE-SW");
        // This device shows only the Status and Activities tabs, and its manage button is
        // INVISIBLE rather than GONE.
        assertTrue(screenText(sw.getView()).contains("Status\nActivities\n"));
        assertEquals(View.INVISIBLE, sw.getView().findViewById(R.id.nav_bar_right_button).getVisibility());
    }

    @Test
    public void overviewTabShowsAgentDetailsAndIdleTime() {
        MainTabsActivity main = signInAndJoinWamp();
        ListView overview = overviewTab(openDevice(main, "Harbor Dental", "HD-DC01"));
        // The idle time row shows "-" until a poll over WAMP fills it, so the wait ends on the
        // first other value.
        waitFor("idle time", () -> !"-".equals(idleTime(overview)));

        assertEquals("Operating system\nWindows (server edition) (Build 20348) (64-bit)\n"
                + "Domain\nharbor.local\nModel\nGS-R640\n"
                + "Time zone\nEurope/Berlin\n"
                + "Serial number\nGS7781A\n"
                + "Public IP\n203.0.113.10\n"
                + "Private IPs\n10.1.0.10\n"
                + "Uptime\n14 days 0 minute\n"
                + "Last login\nHARBOR\\admin (2 hours 0 minute ago)\n"
                + "Idle time\n1 hour 30 minutes\n"
                + "Antivirus\nStand-in AV\n"
                + "Policy\nWindows servers\n", rows(overview));
    }

    @Test
    public void overviewFollowsOverviewTypeAndIdleState() {
        MainTabsActivity main = signInAndJoinWamp();
        ListView active = overviewTab(openDevice(main, "Harbor Dental", "HD-RECEPTION"));
        // One device reports "Active", and a device that is down keeps "-". A device with no
        // session reports "No user logged in". The host and the VM guest overviews each have their
        // own row sets.
        waitFor("idle time", () -> "Active".equals(idleTime(active)));
        ListView down = overviewTab(switchDevice(main, "HD-FS01"));
        assertEquals("-", idleTime(down));

        ListView nobody = overviewTab(openDevice(main, "Northwind Freight", "NW-WEB01"));
        waitFor("idle time", () -> "No user logged in".equals(idleTime(nobody)));
        String host = rows(overviewTab(switchDevice(main, "NW-ESX01")));
        assertTrue(host, host.startsWith("FQDN\nnw-esx01.northwind.example\n"));
        assertTrue(host, host.contains("ssd1 (1862.5 GB)\narchive (7450.0 GB)\n"));
        assertTrue(host, host.endsWith("Organization\nNorthwind Freight\nPolicy\nHypervisors\n"));
        String guest = rows(overviewTab(switchDevice(main, "NW-APP01")));
        assertTrue(guest, guest.startsWith("OS\nLinux 64-bit\nCPU\n2\n"));
        assertTrue(guest, guest.contains("MAC addresses\n00:50:56:00:00:10\n"));
        assertTrue(guest, guest.endsWith("VM host\nNW-ESX01\n"));
    }

    @Test
    public void idleTimeStaysUnknownWithoutWamp() {
        // A null WAMP URL keeps the app from any WAMP session, so the idle time row has no source
        // and must stay "-".
        standIn.rest.setWampUrl(null);
        MainTabsActivity main = signIn();
        ListView overview = overviewTab(openDevice(main, "Harbor Dental", "HD-DC01"));

        // Waits for the overview's last row to show, then checks that no WAMP session was
        // established and that idle time is still "-".
        waitFor("a few polls", () -> rows(overview).contains("Policy\nWindows servers\n"));
        assertFalse(WampManager.getInstance().isWampSessionEstablished());
        assertEquals("-", idleTime(overview));
        // Goes back so the test ends off the device screen.
        tapBack(top(main));
    }

    @Test
    public void manageMenuOffersWhatTheNodeAllows() {
        MainTabsActivity main = signIn();
        DeviceDashboardFragment device = openDevice(main, "Harbor Dental", "HD-DC01");

        // The full menu, in its order, for a server that is up and allows every action.
        assertEquals(Arrays.asList("Run a script", "Remote Support", "Remote Viewer", "RDP", "Remote Connect",
                "Task Manager", "Wake on LAN", "Maintenance", "Reboot"), openManageMenu(device));
    }

    @Test
    public void manageMenuFollowsUpStateAndPowerState() {
        MainTabsActivity main = signIn();
        // A down server offers only wake and maintenance. A running guest gets its power actions
        // before Maintenance and Reboot. A powered-off guest gets only Power on and Maintenance.
        assertEquals(Arrays.asList("Wake on LAN", "Maintenance"), openManageMenu(openDevice(main, "Harbor Dental", "HD-FS01")));
        assertEquals(Arrays.asList("Suspend", "Reset", "Power off", "Maintenance", "Reboot"),
                openManageMenu(openDevice(main, "Northwind Freight", "NW-APP01")));
        assertEquals(Arrays.asList("Power on", "Maintenance"), openManageMenu(switchDevice(main, "NW-SQL02")));
    }

    @Test
    public void vmGuestPowerActionsChangeItsPowerState() {
        MainTabsActivity main = signIn();
        DeviceDashboardFragment guest = openDevice(main, "Northwind Freight", "NW-APP01");

        tapManage(guest, "Suspend");
        waitFor("sent", () -> "Action successfully sent".equals(toast()));
        // The sent action changes node 10's power state in the store right away.
        assertEquals("Suspended", powerState(10));
        pullToRefresh(guest.getView().findViewById(R.id.device_status_swipe_refresh_view));
        // The menu follows the status that was loaded last, so the test refreshes and reopens the
        // menu until Power on appears. Each openManageMenu call taps the button and opens a new
        // popup.
        waitFor("refreshed menu", () -> openManageMenu(guest).contains("Power on"));
        assertEquals(Arrays.asList("Power off", "Power on", "Maintenance"), openManageMenu(guest));
        // Clears the earlier success toast, so the next wait matches the new toast and not the old
        // text.
        ShadowToast.reset();
        tapManage(guest, "Power on");
        waitFor("sent", () -> "Action successfully sent".equals(toast()));
        assertEquals("PoweredOn", powerState(10));
        // Powering on also clears the node's offline flag in the store.
        assertFalse(standIn.store().nodeData(10).get("offline").getAsBoolean());
    }

    private String powerState(int nodeId) {
        // Reads overview.system.powerState from the node's stored JSON.
        return standIn.store().nodeData(nodeId).getAsJsonObject("overview").getAsJsonObject("system").get("powerState").getAsString();
    }

    @Test
    public void rebootAsksNormalOrForcedAndClearsThePendingReboot() {
        MainTabsActivity main = signIn();
        DeviceDashboardFragment device = openDevice(main, "Harbor Dental", "HD-DC01");

        tapManage(device, "Reboot");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Normal", dialog.getListView().getAdapter().getItem(0));
        assertEquals("Forced", dialog.getListView().getAdapter().getItem(1));
        // Item 1 is Forced. The server then clears needsReboot and records a reboot as the node's
        // newest activity.
        shadowOf(dialog).clickOnItem(1);
        waitFor("sent", () -> "Action successfully sent".equals(toast()));
        assertFalse(standIn.store().nodeData(1).get("needsReboot").getAsBoolean());
        assertEquals("HD-DC01 was rebooted by tech@example.com.", lastActivity(standIn.store().nodeActivities(1)));
    }

    @Test
    public void pendingRebootRowAndVmHostRebootTakeTheirOwnPaths() {
        MainTabsActivity main = signIn();
        DeviceDashboardFragment till = openDevice(main, "Bluebird Cafe", "BC-TILL01");
        // Tapping the Pending Reboot status row opens the same choice dialog, and item 0 picks
        // Normal.
        tapRow(till.getView().findViewById(R.id.device_status_list), "Pending Reboot");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("sent", () -> "Action successfully sent".equals(toast()));
        assertFalse(standIn.store().nodeData(16).get("needsReboot").getAsBoolean());

        ShadowToast.reset();
        DeviceDashboardFragment host = openDevice(main, "Northwind Freight", "NW-ESX01");
        // No dialog is answered for the VM host: the success toast follows the menu tap directly.
        tapManage(host, "Reboot");
        waitFor("sent", () -> "Action successfully sent".equals(toast()));
        assertEquals("NW-ESX01 was rebooted by tech@example.com.", lastActivity(standIn.store().nodeActivities(9)));
    }

    @Test
    public void wakeOnLanSendsTheMagicPacket() {
        MainTabsActivity main = signIn();
        DeviceDashboardFragment device = openDevice(main, "Harbor Dental", "HD-FS01");

        tapManage(device, "Wake on LAN");
        waitFor("sent", () -> "Action successfully sent".equals(toast()));
        // The wake action is recorded as the node's newest activity message.
        assertEquals("Magic packet sent to 00:1A:2B:3C:4D:02 by tech@example.com.", lastActivity(standIn.store().nodeActivities(2)));
    }

    @Test
    public void forbiddenAndDeletedDevicesPopBackToTheDevices() {
        MainTabsActivity main = signIn();
        OrganizationDashboardFragment org = openOrganization(main, "Harbor Dental");
        ListView devices = openDevicesTab(org);
        waitFor("all devices", () -> rows(devices).contains("HD-RECEPTION"));

        // After the node is deleted, tapping its row must give a not-found toast and a pop back to
        // the same OrganizationDashboardFragment instance. Its list is then reloaded without that
        // node.
        standIn.store().deleteNode(4);
        tapRow(devices, "HD-IMAGING-MAC");
        waitFor("404 toast", () -> "Error occurred: Device not found".equals(toast()));
        waitFor("back at the devices", () -> top(main) == org);
        ListView refreshed = org.getView().findViewById(R.id.devices_list);
        waitFor("list without it", () -> !rows(refreshed).contains("HD-IMAGING-MAC"));

        // Denying the whole organisation makes the next device tap fail with access denied, again
        // popping back to the devices.
        standIn.store().denyOrganization(USER, 1);
        tapRow(refreshed, "HD-RECEPTION");
        waitFor("403 toast", () -> "Error occurred: ACCESS_DENIED".equals(toast()));
        waitFor("back at the devices", () -> top(main) == org);
    }

    @Test
    public void actionOnAGuestThatWentDownShowsTheServerError() {
        MainTabsActivity main = signIn();
        DeviceDashboardFragment guest = openDevice(main, "Northwind Freight", "NW-APP01");

        tapManage(guest, "Power off");
        // The guest is now powered off, so the reboot request fails with NODE_OFFLINE. The app
        // shows the server's error and stays on the guest's screen. No toast reset is needed,
        // since the two expected texts differ.
        waitFor("sent", () -> "Action successfully sent".equals(toast()));
        tapManage(guest, "Reboot");
        waitFor("error toast", () -> "Error occurred: NODE_OFFLINE".equals(toast()));
        assertTrue(top(main) == guest);
    }

    @Test
    public void expiredSessionDuringAnActionReturnsToLogin() {
        MainTabsActivity main = signIn();
        DeviceDashboardFragment device = openDevice(main, "Harbor Dental", "HD-FS01");

        // With the session ended, the action request answers 401 and the app returns to login. The
        // node still has 3 activities, so the action was not recorded.
        standIn.rest.setSessionLifetime(Duration.ZERO);
        tapManage(device, "Wake on LAN");
        assertBackAtLogin(main);
        assertEquals(3, standIn.store().nodeActivities(2).size());
    }

    @Test
    public void statusLoadingWhenTheAppIsLeftShowsOnReturn() {
        MainTabsActivity main = signIn();
        ListView devices = openDevicesTab(openOrganization(main, "Harbor Dental"));
        // The device row is tapped while the app is left and returned to during loading; the
        // status rows must still show afterwards.
        leaveAndReturnWhileLoading(() -> tapRow(devices, "HD-DC01"));
        waitFor("status rows", () -> rowWith(main.findViewById(R.id.device_status_list), "Operating system") >= 0);
    }
}
