/*
 * Tests ScriptActivity, started from the manage menu entry "Run a script" of HD-DC01. openScripts
 * builds the started activity and waits for its list. pickScript taps a script and waits for the
 * screen showing it. choose opens a row's option list and picks one. Views are looked up by id
 * again after each step because the activity swaps between the script list, the script's rows and
 * an option list. Success is checked through the last activity message standIn's store holds for
 * node 1, failures through toasts, the screen staying open or the return to login.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.script;

import static com.obsaro.mobile.dashboard.UserTaps.*;
import static com.obsaro.mobile.dashboard.activities.dashboard.organizations.DashboardScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.DeviceDashboardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Run a script or built-in action from the device's manage menu (ScriptActivity), and its error paths. */
public class ScriptTest extends AppTestCase {

    /** Manage menu → "Run a script"; returns the script screen the device dashboard starts. */
    private static ScriptActivity openScripts(MainTabsActivity main, DeviceDashboardFragment device) {
        tapManage(device, "Run a script");
        Intent intent = nextStarted(main);
        ScriptActivity scripts = Robolectric.buildActivity(ScriptActivity.class, intent).setup().get();
        ListView list = scripts.findViewById(R.id.script_list_list_view);
        // The adapter fills asynchronously; waiting for more than one entry means the scripts have
        // arrived before any tap.
        waitFor("scripts", () -> list.getAdapter().getCount() > 1);
        return scripts;
    }

    /** Taps a script in the list; returns the rows of the screen it opens. */
    private static ListView pickScript(ScriptActivity scripts, String name) {
        tapRow(scripts.findViewById(R.id.script_list_list_view), name);
        // The script's own list replaces the script list, so its presence marks that the screen
        // has switched.
        waitFor("script screen", () -> scripts.findViewById(R.id.script_main_list) != null);
        ListView rows = scripts.findViewById(R.id.script_main_list);
        // The rows must also contain the picked name, so a list still showing an earlier script is
        // not taken.
        waitFor("script rows", () -> rows(rows).contains(name));
        return rows;
    }

    /** Taps a row of the script screen and picks an option on the screen it opens. */
    private static void choose(ScriptActivity scripts, String row, String option) {
        tapRow(scripts.findViewById(R.id.script_main_list), row);
        waitFor("options", () -> scripts.findViewById(R.id.script_select_options_list_view) != null);
        tapRow(scripts.findViewById(R.id.script_select_options_list_view), option);
        // The row's label followed by the picked option confirms the choice was applied and the
        // screen switched back before the next step.
        waitFor("back on the script screen", () -> scripts.findViewById(R.id.script_main_list) != null
                && rows(scripts.findViewById(R.id.script_main_list)).contains(row + "\n" + option + "\n"));
    }

    private String lastActivity(int nodeId) {
        JsonArray activities = standIn.store().nodeActivities(nodeId);
        // The newest message is the last element of the array; an empty array would make get fail,
        // so the node must already have activity.
        return activities.get(activities.size() - 1).getAsJsonObject().get("message").getAsString();
    }

    @Test
    public void runsAFilteredScriptWithPresetParametersAndACredential() {
        MainTabsActivity main = signIn();
        ScriptActivity scripts = openScripts(main, openDevice(main, "Harbor Dental", "HD-DC01"));
        ListView list = scripts.findViewById(R.id.script_list_list_view);
        // Categories appear as headings, each followed by its scripts, with "No category" last.
        assertEquals("Maintenance\nClear temp files\nRun disk check\n"
                + "Diagnostics\nFlush DNS cache\nCollect system information\n"
                + "No category\nRestart print queue\n", rows(list));

        ((EditText) scripts.findViewById(R.id.script_list_filter_edit_text)).setText("TEMP");
        waitFor("filtered", () -> rows(list).equals("Maintenance\nClear temp files\n"));
        ListView rows = pickScript(scripts, "Clear temp files");
        // Before any choice the script runs without preset parameters and with the "RDP access
        // role" credential.
        assertEquals("Script\nClear temp files\nPreset parameters\nNone\nCredential\nRDP access role\n", rows(rows));
        choose(scripts, "Preset parameters", "-OlderThanDays 7");
        choose(scripts, "Credential", "Clinic administrator");
        scripts.findViewById(R.id.script_main_run_button).performClick();
        waitForToast("Script successfully sent");
        assertTrue(scripts.isFinishing());
        // The preset parameters are appended to the script name in the logged message.
        assertEquals("Clear temp files -OlderThanDays 7 was started by tech@example.com as 1.", lastActivity(1));
    }

    @Test
    public void withoutCategoriesEveryScriptIsListedUnderNoCategory() {
        // With no categories stored, every script falls under "No category", in an order different
        // from the grouped list.
        standIn.store().deleteScriptCategories();
        MainTabsActivity main = signIn();
        ScriptActivity scripts = openScripts(main, openDevice(main, "Harbor Dental", "HD-DC01"));
        assertEquals("No category\nClear temp files\nFlush DNS cache\nCollect system information\n"
                + "Restart print queue\nRun disk check\n", rows(scripts.findViewById(R.id.script_list_list_view)));
        pickScript(scripts, "Run disk check");
    }

    @Test
    public void builtInActionRunsByUidAndOptionsAreFetchedOnce() {
        MainTabsActivity main = signIn();
        DeviceDashboardFragment device = openDevice(main, "Harbor Dental", "HD-DC01");
        ScriptActivity scripts = openScripts(main, device);
        pickScript(scripts, "Run disk check");
        scripts.findViewById(R.id.script_main_run_button).performClick();
        waitFor("sent", () -> scripts.isFinishing());
        // No credential was chosen, so the default role is what the message names.
        assertEquals("Run disk check was started by tech@example.com as SR_RDP_ACCESS.", lastActivity(1));

        // The server is stopped after the first run, yet opening the scripts again still fills the
        // list, which shows the options are not fetched a second time; only the run then fails
        // with the network error.
        standIn.rest.stop();
        ScriptActivity again = openScripts(main, device);
        pickScript(again, "Flush DNS cache");
        again.findViewById(R.id.script_main_run_button).performClick();
        waitForToast("Error occurred: No network connection");
        assertFalse(again.isFinishing());
    }

    @Test
    public void expiredSessionOnRunReturnsToLogin() {
        MainTabsActivity main = signIn();
        ScriptActivity scripts = openScripts(main, openDevice(main, "Harbor Dental", "HD-DC01"));
        pickScript(scripts, "Flush DNS cache");
        // The activity count taken before running must be the same afterwards, showing the
        // expired-session run started nothing.
        int before = standIn.store().nodeActivities(1).size();

        standIn.rest.setSessionLifetime(Duration.ZERO);
        scripts.findViewById(R.id.script_main_run_button).performClick();
        assertBackAtLogin(scripts);
        assertEquals(before, standIn.store().nodeActivities(1).size());
    }
}
