/*
 * Opens the system alerts list from the overview and checks its order and columns. It then resets
 * one alert from its long-press dialog and checks that the alert has left both the store's ALERT
 * list and the reloaded screen.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.alerts;

import static com.obsaro.mobile.dashboard.UserTaps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.DashboardTestCase;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import standin.Store;

public class AlertsTest extends DashboardTestCase {

    @Test
    public void alertsNewestFirstAndResetOneFromItsDialog() {
        openDashboard();
        tapRow(main, R.id.overview_list, "Alerts in Progress");
        screen(SystemAlertsFragment.class);
        // Alerts are shown in the list view with the active tasks id.
        waitForRows(R.id.active_tasks_list, "alerts", r -> r.size() == 4);
        assertEquals("CPU above 90% for 5 minutes|HD-DC01|15 minutes ago|Harbor Dental", rows(R.id.active_tasks_list).get(0));
        assertEquals(List.of("CPU above 90% for 5 minutes", "Datastore 'ssd1' is over 85% full",
                "Printer does not answer ping", "Device has been offline for more than 15 minutes"), titles());

        longPressRow(main, R.id.active_tasks_list, "Printer does not answer ping");
        chooseInDialog("RESET");
        waitForToast("Job successfully reset");
        assertFalse(standIn.store().jobs("ALERT", Store.Scope.SYSTEM, 0).toString().contains("Printer does not answer ping"));
        waitForRows(R.id.active_tasks_list, "alerts after reset", r -> r.size() == 3);
        assertFalse(titles().contains("Printer does not answer ping"));
    }

    private List<String> titles() {
        // Keeps the text before the first "|", which is escaped because split takes a regex.
        return rows(R.id.active_tasks_list).stream().map(r -> r.split("\\|")[0]).collect(Collectors.toList());
    }
}
