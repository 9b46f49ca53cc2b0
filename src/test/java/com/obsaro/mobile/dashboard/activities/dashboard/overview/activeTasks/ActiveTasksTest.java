/*
 * Covers active-task lists at system, organisation and device level, and resetting a job from the
 * long-press dialog. The system list is opened from the overview row. The organisation and device
 * lists are reached through their dashboards, and each level drops the columns it already implies.
 * A reset is checked in three ways: by its toast, by the job leaving the store's system-wide JOB
 * list, and by the list reloading without it.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.activeTasks;

import static com.obsaro.mobile.dashboard.UserTaps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.DashboardTestCase;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.OrganizationDashboardFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.activeTasks.OrganizationActiveTasksFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.DeviceDashboardFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.activeTasks.DeviceActiveTasksFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.Store;

public class ActiveTasksTest extends DashboardTestCase {

    /**
     * Uid of the 'Clear temp files' script job that the reset tests remove.
     */
    private static final String SCRIPT_JOB = "3d0f1c2e-0001-4a6b-9c11-000000000001";
    /**
     * Uid of the 'Installing 3 OS updates' job, which one test resets in the store behind the
     * app's back.
     */
    private static final String UPDATE_JOB = "3d0f1c2e-0002-4a6b-9c11-000000000002";

    private void openSystemTasks() {
        openDashboard();
        tapRow(main, R.id.overview_list, "Active Tasks");
        screen(SystemActiveTasksFragment.class);
        // Three rows means the whole system-wide list has loaded.
        waitForRows(R.id.active_tasks_list, "active tasks", r -> r.size() == 3);
    }

    private boolean jobStored(String uid) {
        // Searches the printed JSON of the system-wide JOB list for the uid, so any field that
        // holds the uid counts.
        return standIn.store().jobs("JOB", Store.Scope.SYSTEM, 0).toString().contains(uid);
    }

    @Test
    public void tasksLoadingWhenTheAppIsLeftShowOnReturn() {
        openDashboard();
        leaveAndReturnWhileLoading(() -> tapRow(main, R.id.overview_list, "Active Tasks"));
        waitForRows(R.id.active_tasks_list, "active tasks", r -> r.size() == 3);
    }

    @Test
    public void systemTasksNewestFirstWithDeviceAndOrganization() {
        openSystemTasks();
        // Each row is title|device|age|organisation, newest first.
        assertEquals(List.of(
                "Taking a VM snapshot|NW-APP01|a minute ago|Northwind Freight",
                "Running script 'Clear temp files'|HD-DC01|2 minutes ago|Harbor Dental",
                "Installing 3 OS updates|NW-WEB01|5 minutes ago|Northwind Freight"), rows(R.id.active_tasks_list));
    }

    @Test
    public void organisationAndDeviceTasksAndResetOnTheDevice() {
        openDashboard();
        selectTab(R.id.dashboard_tab_layout, "Organizations");
        waitForRows(R.id.organizations_list, "organisations", r -> !r.isEmpty());
        tapRow(main, R.id.organizations_list, "Harbor Dental");
        screen(OrganizationDashboardFragment.class);
        waitForRows(R.id.overview_list, "organisation overview", r -> r.size() == 9);
        tapRow(main, R.id.overview_list, "Active Tasks");
        screen(OrganizationActiveTasksFragment.class);
        waitForRows(R.id.active_tasks_list, "organisation tasks", r -> !r.isEmpty());
        // On the organisation screen the organisation column is left out.
        assertEquals(List.of("Running script 'Clear temp files'|HD-DC01|2 minutes ago"), rows(R.id.active_tasks_list));

        top(OrganizationActiveTasksFragment.class).popView();
        screen(OrganizationDashboardFragment.class);
        selectTab(R.id.organization_dashboard_tab_layout, "Devices");
        waitForRows(R.id.devices_list, "devices", r -> !r.isEmpty());
        tapRow(main, R.id.devices_list, "HD-DC01");
        screen(DeviceDashboardFragment.class);
        waitForRows(R.id.device_status_list, "device status", r -> r.size() > 1);
        tapRow(main, R.id.device_status_list, "Active Tasks");
        screen(DeviceActiveTasksFragment.class);
        waitForRows(R.id.active_tasks_list, "device tasks", r -> !r.isEmpty());
        // On the device screen the device column is left out too, leaving title and age.
        assertEquals(List.of("Running script 'Clear temp files'|2 minutes ago"), rows(R.id.active_tasks_list));

        longPressRow(main, R.id.active_tasks_list, "Clear temp files");
        chooseInDialog("RESET");
        waitForToast("Job successfully reset");
        assertFalse(jobStored(SCRIPT_JOB));
        waitForRows(R.id.active_tasks_list, "list after reset", r -> r.equals(List.of("All jobs successful")));
    }

    @Test
    public void resetFromTheLongPressDialogRemovesTheJob() {
        openSystemTasks();
        longPressRow(main, R.id.active_tasks_list, "Taking a VM snapshot");
        // The snapshot task has no actions, so no dialog has been shown at all so far in this
        // test.
        assertNull("no actions, no dialog", ShadowAlertDialog.getLatestAlertDialog());

        longPressRow(main, R.id.active_tasks_list, "Clear temp files");
        assertEquals(List.of("RESET"), dialogItems());
        chooseInDialog("RESET");
        waitForToast("Job successfully reset");
        assertFalse(jobStored(SCRIPT_JOB));
        waitForRows(R.id.active_tasks_list, "list after reset", r -> r.size() == 2);
        assertFalse(String.join(",", rows(R.id.active_tasks_list)).contains("Clear temp files"));
    }

    @Test
    public void failedResetKeepsTheListAndExpiredSessionReturnsToLogin() {
        openSystemTasks();
        longPressRow(main, R.id.active_tasks_list, "Installing 3 OS updates");
        // The job is reset in the store after the dialog opens and before RESET is chosen, so the
        // app's request fails with the server's error.
        standIn.store().resetJob(6, UPDATE_JOB);
        chooseInDialog("RESET");
        waitForToast("Error occurred: JOB_NOT_FOUND");
        // The list still holds all three rows after the failed reset.
        assertEquals(3, rows(R.id.active_tasks_list).size());

        expireSession();
        pullToRefresh(main, R.id.active_tasks_swipe_refresh_view);
        assertBackAtLogin(main);
    }
}
