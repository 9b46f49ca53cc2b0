/*
 * Checks the maintenance-mode device list reached from the overview, both system-wide and inside
 * Harbor Dental. It checks that the list opens a device, survives a failed reload, sends the app
 * back to login on a 401, and shows rows loaded while the app is away.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.inMaintenance;

import static com.obsaro.mobile.dashboard.UserTaps.*;
import static com.obsaro.mobile.dashboard.activities.dashboard.DashboardSteps.*;
import static com.obsaro.mobile.dashboard.activities.dashboard.organizations.DashboardScreens.openOrganization;
import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.StatusListTestCase;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.OverviewAdapter;

import org.junit.Test;

/** Devices in maintenance mode, system-wide and in an organisation. */
public class InMaintenanceTest extends StatusListTestCase {

    private ListView inMaintenance(MainTabsActivity main) {
        // Taps the overview row through its adapter constant and returns the list only once
        // HD-RECEPTION is shown.
        tapOverviewRow(main, OverviewAdapter.OVERVIEW_MAINTENANCE_MODE);
        ListView list = shown(main, R.id.active_tasks_list);
        waitForRow(list, "HD-RECEPTION");
        return list;
    }

    @Test
    public void listsDevicesInMaintenanceAndOpensOne() {
        MainTabsActivity main = signIn();
        ListView list = inMaintenance(main);
        // NW-HV01's window starts tomorrow: not in maintenance yet.
        assertEquals(1, list.getAdapter().getCount());

        // Goes back to the overview so the organisation screen can be opened from there.
        main.onBackPressed();
        openOrganization(main, "Harbor Dental");
        list = inMaintenance(main);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the device opens its status screen, whose title must be the device name.
        tapRow(list, "HD-RECEPTION");
        shown(main, R.id.device_status_list);
        assertEquals("HD-RECEPTION", ((TextView) shown(main, R.id.nav_bar_title_text_view)).getText().toString());
    }

    @Test
    public void failedReloadKeepsTheListAndA401ReturnsToLogin() {
        MainTabsActivity main = signIn();
        ListView list = inMaintenance(main);

        serverDown();
        pullToRefresh(shown(main, R.id.active_tasks_swipe_refresh_view));
        waitErrorToast();
        // The failed reload leaves the one row in place.
        assertEquals(1, list.getAdapter().getCount());
        waitForRow(list, "HD-RECEPTION");

        serverBackWithoutSessions();
        // The server answers without sessions, so this refresh gets a 401, and the app goes back
        // to login.
        pullToRefresh(shown(main, R.id.active_tasks_swipe_refresh_view));
        assertBackAtLogin(main);
    }

    @Test
    public void devicesLoadingWhenTheAppIsLeftShowOnReturn() {
        showsAListLoadingWhenTheAppIsLeft("Maintenance Mode", OverviewAdapter.OVERVIEW_MAINTENANCE_MODE, R.id.active_tasks_list, "HD-RECEPTION");
    }
}
