/*
 * Tests the maintenance dialog and MaintenanceActivity for Harbor Dental devices; the stored data
 * of HD-RECEPTION is read as node 3 and that of HD-DC01 as node 1. A test signs in, opens a device
 * and taps "Maintenance". configure then clicks the dialog's first item and builds the started
 * MaintenanceActivity by hand. openPicker, pickTomorrow and tapSet drive the time picker. Results
 * are checked in the dialog title and items, in toasts, in whether the screen finishes, and in the
 * maintenance info held by standIn's store. The h1000dp qualifier keeps every list row laid out as
 * a child view, which the child-index lookups rely on.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.maintenance;

import static com.obsaro.mobile.dashboard.UserTaps.assertBackAtLogin;
import static com.obsaro.mobile.dashboard.UserTaps.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.UserTaps;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.DashboardScreens;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.DeviceDashboardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

/** See, schedule and disable a device's maintenance mode (a screen tall enough for every row). */
@Config(qualifiers = "h1000dp")
public class MaintenanceTest extends AppTestCase {

    /**
     * Set by maintenanceMenu(String); the no-argument maintenanceMenu and configure use them, so a
     * test must open a device through the former first.
     */
    private MainTabsActivity main;
    private DeviceDashboardFragment device;

    /** Signs in, opens the device and taps "Maintenance"; returns the maintenance dialog. */
    private AlertDialog maintenanceMenu(String name) {
        main = signIn();
        device = DashboardScreens.openDevice(main, "Harbor Dental", name);
        return maintenanceMenu();
    }

    private AlertDialog maintenanceMenu() {
        // The dialog present before the tap is kept, so the wait ends only when a new dialog
        // appears, not on one from earlier.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        DashboardScreens.tapManage(device, "Maintenance");
        waitFor("maintenance dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The server gives epoch seconds and Date takes milliseconds, hence the factor 1000; the short
     * date and time style matches the expected dialog title.
     */
    private static String when(long seconds) {
        return SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT)
                .format(new Date(seconds * 1000));
    }

    /** "Configure" in the dialog: the maintenance screen it starts, its rows shown. */
    private MaintenanceActivity configure(AlertDialog menu) {
        // Item 0 is "Configure" in both menus the tests see, with or without maintenance on.
        shadowOf(menu).clickOnItem(0);
        Intent intent = nextStarted(main);
        assertEquals(MaintenanceActivity.class.getName(), intent.getComponent().getClassName());
        MaintenanceActivity screen = Robolectric.buildActivity(MaintenanceActivity.class, intent).setup().get();
        // The list fills asynchronously; waiting for more than three children makes sure rows past
        // the first few exist before a test taps or reads them.
        waitFor("maintenance rows", () -> rows(screen).getChildCount() > 3);
        return screen;
    }

    private static ListView rows(MaintenanceActivity screen) {
        return screen.findViewById(R.id.maintenance_main_list);
    }

    private static void flipFeature(MaintenanceActivity screen, String feature) {
        ListView rows = rows(screen);
        // The index from rowWith is used directly as a child index, which only holds while every
        // row is laid out as a child.
        rows.getChildAt(UserTaps.rowWith(rows, feature))
                .findViewById(R.id.row_settings_notification_switch_control).performClick();
    }

    /** Taps the Start (0) or End (1) row: the time picker. */
    private static void openPicker(MaintenanceActivity screen, int row) {
        // Row 0 taps "Start"; any other value taps "End".
        UserTaps.tapRow(screen, R.id.maintenance_main_list, row == 0 ? "Start" : "End");
        // The set button exists only while the picker is shown, so its presence marks the picker
        // as open.
        waitFor("time picker", () -> screen.findViewById(R.id.maintenance_time_set_button) != null);
    }

    private static void tapSet(MaintenanceActivity screen) {
        screen.findViewById(R.id.maintenance_time_set_button).performClick();
        // Idling the main looper runs the work the button posted, so the list shows the new time
        // before the caller checks it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the Start (0) or End (1) row and sets the picker to tomorrow at the time given. */
    private static void pickTomorrow(MaintenanceActivity screen, int row, int hour, int minute) throws Exception {
        openPicker(screen, row);
        if (row == 1) {
            // The End row starts at "Never"; this switch is flipped first so the picked date and
            // time can take effect, which the "Never" row disappearing in the scheduling test
            // confirms.
            screen.findViewById(R.id.maintenance_time_never_switch_control).performClick();
        }
        // The day wheel turned by one, as a swipe ends: a value change the picker is told of.
        Method setValue = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        setValue.setAccessible(true);
        // setValueInternal with true also calls the value-change listener, which
        // NumberPicker.setValue does not; it is private, hence the reflection.
        setValue.invoke(screen.findViewById(R.id.date_picker), 2, true);
        TimePicker time = screen.findViewById(R.id.time_picker);
        // setHour takes a 24-hour value whatever the display mode, so 10 and 30 mean 10:30 in the
        // morning.
        time.setHour(hour);
        time.setMinute(minute);
        tapSet(screen);
    }

    /**
     * Epoch seconds of tomorrow at hour:minute with seconds and milliseconds zeroed, in the
     * default time zone; for example (10, 30) gives tomorrow at 10:30:00.
     */
    private static long tomorrowAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void deviceInMaintenanceShowsItsWindow() {
        AlertDialog menu = maintenanceMenu("HD-RECEPTION");
        // Node 3's stored startTime and endTime are epoch seconds; formatting them with when
        // builds the title the dialog must show.
        JsonObject info = standIn.store().maintenanceInfo(3);
        assertEquals("Maintenance mode on: " + when(info.get("startTime").getAsLong()) + " - "
                + when(info.get("endTime").getAsLong()), shadowOf(menu).getTitle().toString());
        assertArrayEquals(new String[] {"Configure", "Disable"}, UserTaps.dialogItems(menu).toArray());
    }

    @Test
    public void scheduleMaintenanceFromNowUntilTomorrow() throws Exception {
        AlertDialog menu = maintenanceMenu("HD-DC01");
        assertEquals("Maintenance mode is off", shadowOf(menu).getTitle().toString());
        assertArrayEquals(new String[] {"Configure"}, UserTaps.dialogItems(menu).toArray());
        MaintenanceActivity screen = configure(menu);
        // The screen text is matched as one newline-joined string, so contains checks that the
        // labels and values appear in this order.
        String shown = screenText(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Start\nNow\nEnd\nNever\nFeatures to suppress\nNotifications\nAlerts\nPatching\n"
                + "Antivirus scans\nTasks\n"));

        // Every feature starts switched on; turning Patching off leaves only the other four in
        // disabledOptions, in the order shown.
        flipFeature(screen, "Patching");
        pickTomorrow(screen, 1, 10, 30);
        // rowWith returns a negative index once no row contains "Never", that is, once End shows
        // the picked time.
        waitFor("end row", () -> UserTaps.rowWith(rows(screen), "Never") < 0);
        screen.findViewById(R.id.maintenance_save_button).performClick();
        waitForToast("Maintenance configuration saved");
        assertTrue(screen.isFinishing());

        JsonObject info = standIn.store().maintenanceInfo(1);
        // Start was left at "Now", so the saved startTime must be within a minute of the current
        // time.
        assertTrue(Math.abs(info.get("startTime").getAsLong() - System.currentTimeMillis() / 1000) < 60);
        // end is how many seconds the saved end lies after tomorrow at 10:30; for example 15
        // passes, while -1 or 60 fail.
        long end = info.get("endTime").getAsLong() - tomorrowAt(10, 30);
        assertTrue("end off by " + end + " s", end >= 0 && end < 60);
        assertEquals("[\"NOTIFICATIONS\",\"ALERTS\",\"AVSCANS\",\"TASKS\"]", info.get("disabledOptions").toString());
    }

    @Test
    public void disableMaintenance() {
        AlertDialog menu = maintenanceMenu("HD-RECEPTION");
        // Item 1 is "Disable", which is offered only while the device is in maintenance.
        shadowOf(menu).clickOnItem(1);
        waitForToast("Maintenance mode disabled");
        // After disabling, node 3's info no longer has a startTime key at all.
        assertFalse(standIn.store().maintenanceInfo(3).has("startTime"));
    }

    @Test
    public void closeAndSaveAskOrSendOnlyForEdits() {
        AlertDialog menu = maintenanceMenu("HD-RECEPTION");
        // The stored info as JSON text, compared at the end to show nothing was saved.
        String seeded = standIn.store().maintenanceInfo(3).toString();
        // Unchanged: close and save both just leave, nothing is sent.
        MaintenanceActivity screen = configure(menu);
        screen.findViewById(R.id.maintenance_close_button).performClick();
        assertTrue(screen.isFinishing());
        // maintenanceMenu() reuses the device opened by the first call.
        MaintenanceActivity unchanged = configure(maintenanceMenu());
        unchanged.findViewById(R.id.maintenance_save_button).performClick();
        assertTrue(unchanged.isFinishing());

        // A start picked within a minute of now becomes "Now"; closing then asks first.
        MaintenanceActivity edited = configure(maintenanceMenu());
        // HD-RECEPTION's window has a set start, so at first no row reads "Now".
        assertEquals(-1, UserTaps.rowWith(rows(edited), "Now"));
        openPicker(edited, 0);
        // Tapping Set without touching the wheels keeps the picker at the current time, which the
        // screen turns into "Now".
        tapSet(edited);
        waitFor("start now", () -> UserTaps.rowWith(rows(edited), "Start\nNow") == 0);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        edited.findViewById(R.id.maintenance_close_button).performClick();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(leave != before);
        assertEquals("Leave this screen?", shadowOf(leave).getTitle().toString());
        // The negative button of the leave question keeps the user on the edited screen.
        leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(edited.isFinishing());
        edited.findViewById(R.id.maintenance_close_button).performClick();
        // The positive button confirms leaving, so the edit is dropped unsaved.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(edited.isFinishing());
        assertEquals(seeded, standIn.store().maintenanceInfo(3).toString());
        // Requests run one after another, so a save sent above would have shown its toast by now.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void refusedSaveKeepsTheScreenAndExpiredSessionReturnsToLogin() throws Exception {
        MaintenanceActivity screen = configure(maintenanceMenu("HD-DC01"));
        // Start tomorrow at 12:00 and end tomorrow at 11:00 put the end before the start.
        pickTomorrow(screen, 0, 12, 0);
        pickTomorrow(screen, 1, 11, 0);
        screen.findViewById(R.id.maintenance_save_button).performClick();
        waitFor("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error occurred: INVALID_END_TIME", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The refused save stored nothing for node 1.
        assertFalse(standIn.store().maintenanceInfo(1).has("startTime"));

        // The same edits are sent again, this time with the session already expired.
        standIn.rest.setSessionLifetime(Duration.ZERO);
        screen.findViewById(R.id.maintenance_save_button).performClick();
        assertBackAtLogin(screen);
    }
}
