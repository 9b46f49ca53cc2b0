package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp;

import static com.obsaro.mobile.dashboard.UserTaps.assertBackAtLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.UserTaps;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.DashboardScreens;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.DeviceDashboardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Remote desktop options, provisioning and connect. */
public class RdpActivityTest extends AppTestCase {

    /**
     * The package that the store offer names and that the connect intent targets.
     */
    private static final String RDP_APP = "com.microsoft.rdc.android";

    /**
     * Kept after openRdp to register the package and to go back to the device list.
     */
    private MainTabsActivity main;

    /** Signs in, opens HD-DC01's manage menu entry "RDP" and the options screen it starts. */
    private RdpActivity openRdp() {
        main = signIn();
        DeviceDashboardFragment device = DashboardScreens.openDevice(main, "Harbor Dental", "HD-DC01");
        DashboardScreens.tapManage(device, "RDP");
        Intent intent = nextStarted(main);
        assertEquals(RdpActivity.class.getName(), intent.getComponent().getClassName());
        RdpActivity rdp = Robolectric.buildActivity(RdpActivity.class, intent).setup().get();
        // The list fills asynchronously; four children mean the Credential and Gateway rows and
        // both switch rows are laid out.
        waitFor("option rows", () -> ((ListView) rdp.findViewById(R.id.rdp_main_list)).getChildCount() == 4);
        return rdp;
    }

    private static void flipSwitch(RdpActivity rdp, int row) {
        ListView rows = rdp.findViewById(R.id.rdp_main_list);
        // row is a child index, so it works only for rows currently laid out.
        rows.getChildAt(row).findViewById(R.id.row_rdp_switch_control).performClick();
    }

    private static void installRdpApp(MainTabsActivity main) {
        PackageInfo app = new PackageInfo();
        app.packageName = RDP_APP;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = RDP_APP;
        shadowOf(main.getPackageManager()).installPackage(app);
    }

    @Test
    public void connectProvisionsAndOpensTheSessionInTheRemoteDesktopApp() {
        RdpActivity rdp = openRdp();
        String shown = screenText(rdp.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Credential\nRDP access role\nGateway\neu-central\n"));
        // Connect starts disabled, before any switch is flipped or the machine is provisioned.
        assertFalse(rdp.findViewById(R.id.rdp_main_connect_button).isEnabled());

        UserTaps.tapRow(rdp, R.id.rdp_main_list, "Credential");
        UserTaps.tapRow(rdp, R.id.rdp_select_options_list_view, "Clinic administrator");
        waitFor("chosen credential", () -> screenText(rdp.getWindow().getDecorView()).contains("Credential\nClinic administrator"));
        // Judging by the URLs the tests expect, row 2 turns on the administrative session (i:1)
        // and row 3 asks for provisioning, which alone enables connect.
        flipSwitch(rdp, 2);
        flipSwitch(rdp, 3);
        assertTrue(rdp.findViewById(R.id.rdp_main_connect_button).isEnabled());

        // Without the remote desktop app: its store page is offered.
        rdp.findViewById(R.id.rdp_main_connect_button).performClick();
        waitFor("store offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The remote desktop app is not installed", shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=" + RDP_APP, nextStarted(rdp).getDataString());
        // Provisioning was done on the server before the store was offered, so the flag is already
        // true though no session opened.
        assertTrue(standIn.store().rdpOptions(1).get("provisioned").getAsBoolean());

        installRdpApp(main);
        rdp.findViewById(R.id.rdp_main_connect_button).performClick();
        Intent session = nextStarted(rdp);
        assertEquals(RDP_APP, session.getPackage());
        // The URL holds the device name with port 3389, the gateway host made from the region
        // shown, the admin flag and the chosen credential with its space encoded as +.
        assertEquals("rdp://full%20address=s:HD-DC01:3389&gatewayhostname=s:eu-central.gateway.standin.example"
                + "&administrative%20session=i:1&username=s:Clinic+administrator", session.getDataString());
    }

    @Test
    public void connectIsOnlyOfferedWithProvisioningOrAProvisionedMachine() {
        RdpActivity rdp = openRdp();
        flipSwitch(rdp, 3);
        assertTrue(rdp.findViewById(R.id.rdp_main_connect_button).isEnabled());
        flipSwitch(rdp, 3);
        // Turning row 3 off again disables connect while the machine is not yet provisioned.
        assertFalse(rdp.findViewById(R.id.rdp_main_connect_button).isEnabled());

        // Once provisioned, the next visit locks "configure automatically" on and can connect at once.
        flipSwitch(rdp, 3);
        installRdpApp(main);
        rdp.findViewById(R.id.rdp_main_connect_button).performClick();
        String url = nextStarted(rdp).getDataString();
        // Row 2 was left off and no credential was chosen, so the URL ends with admin i:0 and the
        // default role.
        assertTrue(url, url.endsWith("&administrative%20session=i:0&username=s:SR_RDP_ACCESS"));
        rdp.findViewById(R.id.rdp_close_button).performClick();
        // Back from the device screen to the device list, so tapDevice can open HD-DC01 again and
        // a fresh RDP screen reloads the provisioned state.
        main.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DashboardScreens.tapManage(DashboardScreens.tapDevice(main, "HD-DC01"), "RDP");
        RdpActivity again = Robolectric.buildActivity(RdpActivity.class, nextStarted(main)).setup().get();
        waitFor("ready machine", () -> screenText(again.getWindow().getDecorView())
                .contains("Machine is ready to accept RDP connection"));
        assertTrue(again.findViewById(R.id.rdp_main_connect_button).isEnabled());
    }

    @Test
    public void comingBackFromTheRemoteDesktopAppShowsTheOptionsOnce() {
        main = signIn();
        DashboardScreens.tapManage(DashboardScreens.openDevice(main, "Harbor Dental", "HD-DC01"), "RDP");
        // The controller is kept so the lifecycle can be driven as if another app covered the
        // screen and then returned.
        ActivityController<RdpActivity> controller = Robolectric.buildActivity(RdpActivity.class, nextStarted(main)).setup();
        RdpActivity rdp = controller.get();
        waitFor("option rows", () -> ((ListView) rdp.findViewById(R.id.rdp_main_list)).getChildCount() == 4);
        flipSwitch(rdp, 3);
        installRdpApp(main);
        rdp.findViewById(R.id.rdp_main_connect_button).performClick();
        nextStarted(rdp);
        // The remote desktop app takes over the screen; later the user comes back and presses back once.
        controller.pause().stop().restart().start().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rdp.onBackPressed();
        // A single back press after returning is enough to finish the options screen.
        assertTrue(rdp.isFinishing());
    }

    @Test
    public void expiredSessionReturnsToLogin() {
        RdpActivity rdp = openRdp();
        flipSwitch(rdp, 3);
        // The session expires just before connect, so the request it makes fails and the screen is
        // expected back at login.
        standIn.rest.setSessionLifetime(Duration.ZERO);
        rdp.findViewById(R.id.rdp_main_connect_button).performClick();
        assertBackAtLogin(rdp);
    }
}
