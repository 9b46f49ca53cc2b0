package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device;

import com.obsaro.mobile.dashboard.AppTestCase;
import static com.obsaro.mobile.dashboard.UserTaps.assertBackAtLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.DashboardScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The remote tools of the manage menu open the session URL in their app, or its store page. */
public class DeviceRemoteToolsTest extends AppTestCase {

    /**
     * Set by openHarborServer, which every test calls before using main or device.
     */
    private MainTabsActivity main;
    private DeviceDashboardFragment device;

    private void openHarborServer() {
        main = signIn();
        device = DashboardScreens.openDevice(main, "Harbor Dental", "HD-DC01");
    }

    /**
     * Without the app the entry offers the store ("Yes" opens its store page); with the app
     * installed it opens the session URL the server gave, in that app. Returns that URL.
     */
    private String storePageThenSession(String entry, String missingTitle, String appPackage) {
        // The dialog present before the tap is kept, so the wait below ends only when a new dialog
        // appears, not on one left over from earlier.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        DashboardScreens.tapManage(device, entry);
        waitFor("store offer", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(missingTitle, shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Tapping "Yes" starts a view of the store page whose data is the market URL for exactly
        // this package.
        assertEquals("market://details?id=" + appPackage, nextStarted(main).getDataString());

        // A PackageInfo and an ApplicationInfo carrying the same package name make the package
        // count as installed, so the second tap takes the session path instead of the store offer.
        PackageInfo app = new PackageInfo();
        app.packageName = appPackage;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = appPackage;
        shadowOf(main.getPackageManager()).installPackage(app);
        DashboardScreens.tapManage(device, entry);
        // With the app present no dialog comes first; the next started intent is the session
        // itself.
        Intent session = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, session.getAction());
        assertEquals(appPackage, session.getPackage());
        return session.getDataString();
    }

    @Test
    public void remoteSupportOpensTheSessionInItsApp() {
        openHarborServer();
        String url = storePageThenSession("Remote Support", "The remote support app is not installed",
                "com.splashtop.remote.rmm");
        // Only the prefix is compared because the URL ends with a token whose value the test does
        // not fix.
        assertTrue(url, url.startsWith("standin-remote://splashtop/1?name=HD-DC01&mode=NORMAL&token="));
    }

    @Test
    public void remoteViewerOpensTheSessionInItsApp() {
        openHarborServer();
        String url = storePageThenSession("Remote Viewer", "The remote viewer app is not installed",
                "com.teamviewer.teamviewer.market.mobile");
        assertTrue(url, url.startsWith("standin-remote://teamviewer/1?name=HD-DC01&mode=NORMAL&token="));
    }

    @Test
    public void remoteConnectOpensTheSessionInThePlayer() {
        openHarborServer();
        String url = storePageThenSession("Remote Connect", "The remote-connect player app is not installed",
                "com.obsaro.mobile.ncplayer");
        // Unlike the other two entries, this session URL has no mode parameter before the token.
        assertTrue(url, url.startsWith("standin-remote://ninjaconnect/1?name=HD-DC01&token="));
    }

    @Test
    public void unreachableServerShowsTheErrorAndKeepsTheScreen() {
        openHarborServer();
        // The server cannot be reached: the error toast, the device screen stays.
        standIn.rest.stop();
        DashboardScreens.tapManage(device, "Remote Viewer");
        waitFor("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text is the app's NO_NETWORK string prefixed with "Error occurred: ", read
        // from resources so it follows the string table.
        assertEquals("Error occurred: " + main.getString(R.string.NO_NETWORK),
                ShadowToast.getTextOfLatestToast());
        assertTrue(device.isAdded());
    }

    @Test
    public void expiredSessionReturnsToLogin() {
        openHarborServer();
        // A zero lifetime means the session has already expired, so the request the entry makes
        // fails and the app is expected back at the login screen.
        standIn.rest.setSessionLifetime(Duration.ZERO);
        DashboardScreens.tapManage(device, "Remote Support");
        assertBackAtLogin(main);
    }
}
