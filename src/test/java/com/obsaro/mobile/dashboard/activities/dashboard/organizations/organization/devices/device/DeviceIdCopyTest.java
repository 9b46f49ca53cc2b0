/*
 * Checks that a long press on the device screen's title copies the device id, but only after QA
 * mode was turned on at login. Each test goes through deviceTitle. It launches the login screen
 * and, when asked, taps the QA button five times. It then signs in and builds the main tabs
 * activity from the intent login asked to start. Finally it opens device NW-WEB01 of Northwind
 * Freight and returns that screen's title view. The field main is set on the way, so clipboard()
 * must only be called after deviceTitle.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device;

import com.obsaro.mobile.dashboard.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.DashboardScreens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** In QA mode a long press on the device title copies the device id. */
public class DeviceIdCopyTest extends AppTestCase {

    /**
     * Set by deviceTitle; clipboard() reads the system clipboard through it.
     */
    private MainTabsActivity main;

    /** Signs in through the login form, first turning QA mode on with five quick taps on the logo when asked. */
    private TextView deviceTitle(boolean qaMode) {
        LoginActivity login = launch(launcherIntent()).get();
        // qaMode is checked first in the loop condition, so with false no tap is made; five taps
        // in a row are what the toast check below expects.
        for (int i = 0; qaMode && i < 5; i++) {
            login.findViewById(R.id.login_qa_button).performClick();
        }
        if (qaMode) {
            assertEquals("QA mode enabled", ShadowToast.getTextOfLatestToast());
        }
        submitLogin(login, USER, PASSWORD);
        // Under Robolectric a started activity is only recorded, so the intent login asked for is
        // taken and built into MainTabsActivity by hand.
        Intent next = nextStarted(login);
        main = Robolectric.buildActivity(MainTabsActivity.class, next).setup().get();
        DeviceDashboardFragment device = DashboardScreens.openDevice(main, "Northwind Freight", "NW-WEB01");
        return device.getView().findViewById(R.id.nav_bar_title_text_view);
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void longPressOnTheTitleCopiesTheDeviceId() {
        TextView title = deviceTitle(true);
        // The long press shows the id in the title for a while; waitFor then polls until the
        // device name is back.
        title.performLongClick();
        assertEquals("Device Id", clipboard().getPrimaryClip().getDescription().getLabel().toString());
        assertEquals("6", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        assertEquals("Device ID 6", title.getText().toString());
        waitFor("name back in the title", () -> title.getText().toString().equals("NW-WEB01"));
    }

    @Test
    public void withoutQaModeTheTitleCopiesNothing() {
        TextView title = deviceTitle(false);
        // performLongClick returns false when no listener handled the press, so without QA mode
        // the title does not react and the clipboard stays empty.
        assertFalse(title.performLongClick());
        assertNull(clipboard().getPrimaryClip());
        assertEquals("NW-WEB01", title.getText().toString());
    }
}
