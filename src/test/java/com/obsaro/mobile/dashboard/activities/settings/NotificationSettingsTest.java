/*
 * Robolectric tests of the notification part of the Settings tab. Each test opens the tab through
 * SettingsScreen, changes a row by tapping it or its switch, and checks two things: the JSON the
 * server now holds for the user, read through stored() and storedNotification(), and that the
 * value is still shown after a pull-to-refresh reload. Rows are addressed by list position. Row 1
 * is the notifications switch, which writes "enabled". Row 2 is the per-device switch, which
 * writes "source". Rows 3, 4 and 5 are schedule, minimum priority and minimum severity, and they
 * only take taps once row 2 is on.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import static com.obsaro.mobile.dashboard.UserTaps.tapRow;
import static com.obsaro.mobile.dashboard.UserTaps.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.models.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class NotificationSettingsTest extends SettingsScreen {

    @Test
    public void preferencesLoadAndRefresh() {
        ListView list = openSettings();
        // The seeded preferences start with notifications on and a minimum severity of Moderate.
        assertTrue(switchOf(1).isChecked());
        assertTrue(screenText(row(list, 5)).contains("Moderate"));

        // These edits change the server's copy directly and bypass the app, so only the reload
        // below can bring them onto the screen.
        storedNotification().addProperty("enabled", false);
        storedNotification().addProperty("minSeverity", "CRITICAL");
        reload();
        // The list and row are looked up again on every poll, so the check reads the rows built
        // after the reload rather than a view held from before it.
        waitFor("refreshed rows", () -> screenText(row(list(), 5)).contains("Critical"));
        assertFalse(switchOf(1).isChecked());
    }

    @Test
    public void notificationsOffReachTheServerAndStayOff() {
        openSettings();
        switchOf(1).performClick();
        // The switch change reaches the server in the background, so the test polls the server's
        // copy instead of asserting at once.
        waitFor("stored off", () -> !storedNotification().get("enabled").getAsBoolean());
        reload();
        assertFalse(switchOf(1).isChecked());
    }

    @Test
    public void customisingForThisDeviceOpensTheRowsAndStays() {
        ListView list = openSettings();
        // Position 4 is disabled while the device switch is off, and tapRowAt would throw an
        // AssertionError on it.
        assertFalse(list.getAdapter().isEnabled(4));
        switchOf(2).performClick();
        // "source" sits on the top-level preferences object, not inside "notification".
        waitFor("stored DEVICE", () -> "DEVICE".equals(stored().get("source").getAsString()));
        reload();
        assertTrue(switchOf(2).isChecked());
        assertTrue(list().getAdapter().isEnabled(4));
    }

    /** Opens Settings with "Customize for this device" on, which the schedule, priority, severity and sounds rows need. */
    private void openCustomised() {
        openSettings();
        switchOf(2).performClick();
        waitFor("stored DEVICE", () -> "DEVICE".equals(stored().get("source").getAsString()));
    }

    /** Taps the settings row, then the picker's option with that text. */
    private void pick(int settingsRow, String option) {
        // tapRowAt throws on a disabled row, so callers must run openCustomised first.
        tapRowAt(list(), settingsRow);
        tapRow(main, R.id.script_select_options_list_view, option);
        // list() is null while the picker screen is shown, because the settings list view is not
        // in the hierarchy then; that is why it is checked before isShown().
        waitFor("back in Settings", () -> list() != null && list().isShown());
    }

    @Test
    public void aSchedulePresetReachesTheServerOnReturn() {
        openCustomised();
        pick(3, main.getString(R.string.schedule_option_weekdays));
        // A startHour of 9 marks the weekdays preset as stored; the preset means Monday to Friday,
        // 9 to 17.
        waitFor("stored weekdays", () -> storedNotification().getAsJsonObject("schedule").get("startHour").getAsInt() == 9);
        // The JSON array text is compared exactly, so the order of the days matters as well as
        // which days are present.
        assertEquals("[\"MON\",\"TUE\",\"WED\",\"THU\",\"FRI\"]",
                storedNotification().getAsJsonObject("schedule").get("weekDays").toString());
        assertEquals(17, storedNotification().getAsJsonObject("schedule").get("endHour").getAsInt());
        reload();
        assertTrue(screenText(row(list(), 3)).contains(main.getString(R.string.schedule_option_weekdays)));
    }

    @Test
    public void minimumPriorityReachesTheServerOnReturn() {
        openCustomised();
        pick(4, main.getString(R.string.high));
        waitFor("stored HIGH", () -> "HIGH".equals(storedNotification().get("minPriority").getAsString()));
        reload();
        assertTrue(screenText(row(list(), 4)).contains(main.getString(R.string.high)));
    }

    @Test
    public void minimumSeverityReachesTheServerOnReturn() {
        openCustomised();
        pick(5, main.getString(R.string.major));
        waitFor("stored MAJOR", () -> "MAJOR".equals(storedNotification().get("minSeverity").getAsString()));
        pick(5, main.getString(R.string.all));
        // Choosing All clears the minimum, and the server may then drop the key or hold JSON null,
        // so either one counts.
        waitFor("stored all", () -> !storedNotification().has("minSeverity") || storedNotification().get("minSeverity").isJsonNull());
        reload();
        assertTrue(screenText(row(list(), 5)).contains(main.getString(R.string.all)));
    }

    @Test
    public void aCustomScheduleSendsEachDayAndHour() {
        openCustomised();
        tapRowAt(list(), 3);
        tapRow(main, R.id.script_select_options_list_view, main.getString(R.string.schedule_option_custom));
        // The custom schedule screen lists days and hours. Saturday is on by default, so this tap
        // turns it off, and the change is sent at once rather than on return.
        tapRow(main, R.id.settings_schedule_list_view, "Saturday");
        waitFor("stored without Saturday", () -> !schedule().get("weekDays").toString().contains("SAT"));

        tapRow(main, R.id.settings_schedule_list_view, main.getString(R.string.starts));
        // The latest dialog is the time picker opened by the Starts row; updateTime sets 8:00
        // before OK confirms it.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("stored start 8", () -> schedule().get("startHour").getAsInt() == 8);
        // Sunday is still listed, which shows that only the tapped day changed.
        assertTrue(schedule().get("weekDays").toString().contains("SUN"));

        // Tapping the Settings tab leaves the schedule screen and returns to the settings list.
        main.findViewById(R.id.tab_settings).performClick();
        reload();
        assertTrue(screenText(row(list(), 3)).contains(main.getString(R.string.schedule_option_custom)));
    }

    private JsonObject schedule() {
        // The schedule is read from the server on each call, so polling lambdas see every update.
        return storedNotification().getAsJsonObject("schedule");
    }

    @Test
    public void loadAndSyncFailuresAreShownAndTheRowsKept() {
        openSettings();
        String loadError = main.getString(R.string.get_mobile_preferences_error);
        // Without its "notification" object the stored preferences no longer load, so the reload
        // shows the load error.
        stored().remove("notification");
        reload();
        assertEquals(loadError, ShadowToast.getTextOfLatestToast());
        // A failed load keeps the rows that were already shown, here the seeded priority Medium.
        assertTrue(screenText(row(list(), 4)).contains("Medium"));

        // With the REST server stopped, the same load error gets the no-network reason on a second
        // line.
        standIn.rest.stop();
        reload();
        assertEquals(loadError + "\n" + main.getString(R.string.NO_NETWORK), ShadowToast.getTextOfLatestToast());

        // A change made while offline opens a sync dialog that carries the no-network reason.
        switchOf(1).performClick();
        waitFor("sync dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog sync = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.sync_with_server), shadowOf(sync).getTitle().toString());
        assertEquals(main.getString(R.string.NO_NETWORK), shadowOf(sync).getMessage().toString());
        sync.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server is still stopped, so the retry fails as well; a new dialog replacing this one
        // shows that the send was tried again.
        waitFor("sent again", () -> ShadowAlertDialog.getLatestAlertDialog() != sync);
    }

    @Test
    public void anExpiredSessionReturnsToLogin() {
        openSettings();
        // A zero session lifetime makes the next authenticated call come back 401.
        standIn.rest.setSessionLifetime(Duration.ZERO);
        switchOf(1).performClick();
        // The 401 from the switch change starts LoginActivity with the status in the "error" extra
        // and clears the stored app session.
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(401, login.getIntExtra("error", 0));
        assertNull(Account.getInstance().getAppSession());

        // A reload also ends at login, and the main activity finishes instead of staying behind
        // it.
        reload();
        assertEquals(401, nextStarted(main).getIntExtra("error", 0));
        assertTrue(main.isFinishing());
    }
}
