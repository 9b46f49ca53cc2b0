/*
 * Drives the live task manager of device HD-DC01 end to end: a signed-in activity, a WAMP session,
 * and data pushed from standIn's router. openTaskManager must run first in every test, because it
 * sets main, which every helper reads. Actions go through the same path each time. A long-press
 * opens an action dialog, an item click sends the request, and the result is checked three ways:
 * by the toast, by the JSON kept in standIn's store for device 1, and by the next live update on
 * screen. Two tests stop the router to cover the disconnected path and the reconnect path.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.taskManager;

import static com.obsaro.mobile.dashboard.UserTaps.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.UserTaps;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.DashboardScreens;
import com.obsaro.mobile.dashboard.client.api.WampManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.wamp.WampRouter;

/** The live task manager over WAMP (a screen tall enough for every row). */
@Config(qualifiers = "h1000dp")
public class TaskManagerTest extends AppTestCase {

    /**
     * Set by openTaskManager and read by every helper, so no helper works before that call.
     */
    private MainTabsActivity main;

    /** Signs in, opens HD-DC01 and, once WAMP is up, its task manager; waits for the first live data. */
    private void openTaskManager() {
        main = signIn();
        // The task manager is opened only after the session is up, so its screen can take live
        // data from the start.
        waitFor("WAMP session", () -> WampManager.getInstance().isWampSessionEstablished());
        DashboardScreens.tapManage(DashboardScreens.openDevice(main, "Harbor Dental", "HD-DC01"), "Task Manager");
        // "Adapter 1" is the network row of the overview, so its text on screen shows that the
        // first live update has been drawn.
        waitFor("live overview", () -> shown().contains("Adapter 1"));
    }

    private String shown() {
        // Text of the whole activity window, so checks see every tab and header, not just one
        // list.
        return screenText(main.getWindow().getDecorView());
    }

    /** Opens the tab (1 processes, 2 services) and waits for the row. */
    private void tab(int index, String row) {
        ((TabLayout) main.findViewById(R.id.task_manager_tab_layout)).getTabAt(index).select();
        // Waiting for the row text makes sure the tab's list is filled before a caller
        // long-presses in it.
        waitFor(row, () -> shown().contains(row));
    }

    /** Long-presses the row showing the text and returns the action dialog. */
    private AlertDialog longPress(int listId, String text) {
        // Taken before the press, so the inequality check below proves a new dialog opened and not
        // one left from an earlier step.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        UserTaps.longPressRow(main, listId, text);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals("action dialog", before, dialog);
        return dialog;
    }

    /** Long-presses the service, picks the action and waits for the answer's toast. */
    private void serviceAction(String service, String[] offered, int pick) {
        AlertDialog actions = longPress(R.id.task_manager_services_list_view, service);
        // The offered items must match exactly and in order, so pick is an index into offered.
        assertArrayEquals(offered, UserTaps.dialogItems(actions).toArray());
        // Clears earlier toasts so the wait below can only be met by the answer to this click.
        ShadowToast.reset();
        shadowOf(actions).clickOnItem(pick);
        waitFor("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Action successfully sent", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Linear scan of a stored JSON array that returns the first object whose key holds value as a
     * string, or null when none does. Each element must have key, otherwise get returns null and
     * getAsString throws.
     */
    private JsonObject stored(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void liveOverviewShowsCpuMemoryDisksAndNetwork() {
        openTaskManager();
        String overview = shown();
        // (?s) lets . cross newlines, so any text before the device name and after the network
        // line is allowed, and readings that change between updates are matched by patterns. For
        // example "Memory (45%)" and "14.3 / 32.0 GB" both pass.
        assertTrue(overview, overview.matches("(?s).*HD-DC01\nOverview\nProcesses\nServices\n"
                + "CPU \\(\\d+%\\)\n8 Processors\nMemory \\(\\d+%\\)\n\\d+\\.\\d / 32\\.0 GB\n"
                + "Disk I/O \\(C:\\) \\(\\d+%\\)\nR: [\\d.]+ W: [\\d.]+ [KM]?B\n"
                + "Disk I/O \\(D: E:\\) \\(\\d+%\\)\nR: [\\d.]+ W: [\\d.]+ [KM]?B\n"
                + "Adapter 1\nS: [\\d.]+ R: [\\d.]+ [KM]?bps\n.*"));
    }

    @Test
    public void endAProcess() throws InterruptedException {
        openTaskManager();
        tab(1, "texteditor.exe");
        AlertDialog actions = longPress(R.id.task_manager_processes_list_view, "texteditor.exe");
        assertArrayEquals(new String[] {"End task"}, UserTaps.dialogItems(actions).toArray());
        // Live data that comes while the dialog is open still waits on the main thread when the answer comes.
        Thread.sleep(1500);
        shadowOf(actions).clickOnItem(0);
        waitForToast("Action successfully sent");
        // The row only leaves the list once a later live update no longer carries the process.
        waitFor("process gone", () -> !shown().contains("texteditor.exe"));
        // 6200 is the pid under which the store holds texteditor.exe, the same pid the
        // already-ended test terminates.
        assertEquals(null, stored(standIn.store().processes(1), "pid", "6200"));
    }

    @Test
    public void startStopAndRestartServices() {
        openTaskManager();
        tab(2, "Spooler");
        // Spooler is running, so it offers Stop, and pick 0 stops it.
        serviceAction("Spooler", new String[] {"Stop", "Restart", "Change start type"}, 0);
        assertEquals("stopped", stored(standIn.store().services(1), "name", "Spooler").get("status").getAsString());
        // UpdateSvc is stopped, so it offers Start instead of Stop and Restart.
        serviceAction("UpdateSvc", new String[] {"Start", "Change start type"}, 0);
        assertEquals("running", stored(standIn.store().services(1), "name", "UpdateSvc").get("status").getAsString());
        // The pid is read before the restart, so the check below can prove the service came back
        // as a new process.
        int pid = stored(standIn.store().services(1), "name", "TimeSync").get("pid").getAsInt();
        serviceAction("TimeSync", new String[] {"Stop", "Restart", "Change start type"}, 1);
        JsonObject restarted = stored(standIn.store().services(1), "name", "TimeSync");
        assertEquals("running", restarted.get("status").getAsString());
        assertNotEquals(pid, restarted.get("pid").getAsInt());
        // The live row also has to catch up with the Spooler stop. This wait checks the lines
        // after the name: the start type, 0, and the status.
        waitFor("live status", () -> shown().contains("Spooler\nAutomatic\n0\nStopped"));
    }

    @Test
    public void changeAServiceStartType() {
        openTaskManager();
        tab(2, "BackupSvc");
        AlertDialog actions = longPress(R.id.task_manager_services_list_view, "BackupSvc");
        shadowOf(actions).clickOnItem(1);
        // The start-type dialog is built after the click. Idling the main looper lets it be shown
        // before getLatestAlertDialog reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new String[] {"Disabled", "Manual", "Automatic", "Automatic (Delayed Start)"}, UserTaps.dialogItems(types).toArray());
        // Index 1 is "Manual" in the list asserted above.
        shadowOf(types).clickOnItem(1);
        waitForToast("Action successfully sent");
        assertEquals("Manual", stored(standIn.store().services(1), "name", "BackupSvc").get("start_type").getAsString());
        waitFor("live start type", () -> shown().contains("BackupSvc\nManual"));
    }

    /** The names of the list's rows, in order. */
    private String names(int listId) {
        // Row views come straight from the adapter, using getView with no recycled view, so rows
        // scrolled off screen are counted too.
        ListView list = main.findViewById(listId);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The first line of each row's text is its name, and names are joined with single
            // spaces.
            names.append(screenText(list.getAdapter().getView(i, null, list)).split("\n")[0]).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void headerTapsSortTheRows() {
        openTaskManager();
        tab(1, "texteditor.exe");
        main.findViewById(R.id.task_manager_process_header_memory_button).performClick();
        // The first tap on the memory header sorts the largest first.
        waitFor("largest first", () -> names(R.id.task_manager_processes_list_view).equals(
                "acmebrowser.exe desktop-shell.exe standin-agent.exe servicehost.exe texteditor.exe System"));
        main.findViewById(R.id.task_manager_process_header_memory_button).performClick();
        // A second tap on the same header reverses the order, so the two smallest lead.
        waitFor("smallest first", () -> names(R.id.task_manager_processes_list_view).startsWith("System texteditor.exe"));
        tab(2, "Spooler");
        main.findViewById(R.id.task_manager_services_header_status_button).performClick();
        // Both stopped services must lead. Either order between them is accepted because the
        // status sort does not rank them against each other.
        waitFor("stopped first", () -> names(R.id.task_manager_services_list_view).matches("(BackupSvc|UpdateSvc) (BackupSvc|UpdateSvc) .*"));
    }

    @Test
    public void endingAProcessThatAlreadyEndedShowsTheAgentsError() {
        openTaskManager();
        tab(1, "texteditor.exe");
        // The process is ended in the store only. The row is still on screen, so the app sends the
        // request and the agent answers with an error.
        standIn.store().terminateProcess(1, 6200);
        shadowOf(longPress(R.id.task_manager_processes_list_view, "texteditor.exe")).clickOnItem(0);
        waitFor("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        // The agent's error code is shown in the toast after the app's prefix.
        assertEquals("Error occurred: rmm.error.no_such_process", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWampNothingIsSent() {
        openTaskManager();
        tab(2, "Spooler");
        // Stopping the router drops the session, and the wait below confirms the client has
        // noticed.
        standIn.wamp.stop();
        waitFor("WAMP gone", () -> !WampManager.getInstance().isWampSessionEstablished());
        shadowOf(longPress(R.id.task_manager_services_list_view, "Spooler")).clickOnItem(0);
        tab(1, "texteditor.exe");
        shadowOf(longPress(R.id.task_manager_processes_list_view, "texteditor.exe")).clickOnItem(0);
        // Only the latest toast is checked, and the store checks below show that neither action
        // reached standIn.
        assertEquals("Disconnected. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("running", stored(standIn.store().services(1), "name", "Spooler").get("status").getAsString());
        assertTrue(stored(standIn.store().processes(1), "pid", "6200") != null);
    }

    @Test
    public void afterAWampDropTheLiveDataComesBack() throws Exception {
        openTaskManager();
        // The port is kept so the new router listens where the client will try to reconnect.
        int port = standIn.wamp.port();
        standIn.wamp.stop();
        waitForToast("Disconnected");
        WampRouter again = new WampRouter(port, standIn);
        again.start();
        try {
            waitForToast("Connecting…");
            String before = shown();
            // The text is snapshotted after reconnecting, and any later change counts as live data
            // flowing again.
            waitFor("live data again", () -> !shown().equals(before));
        } finally {
            // Stopped in finally so the port is freed even when a wait fails.
            again.stop();
        }
    }
}
