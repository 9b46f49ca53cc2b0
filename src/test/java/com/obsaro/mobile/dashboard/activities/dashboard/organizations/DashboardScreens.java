package com.obsaro.mobile.dashboard.activities.dashboard.organizations;

import static com.obsaro.mobile.dashboard.AppTestCase.screenText;
import static com.obsaro.mobile.dashboard.AppTestCase.waitFor;
import static com.obsaro.mobile.dashboard.UserTaps.tapRow;
import static com.obsaro.mobile.dashboard.UserTaps.tapTab;
import static com.obsaro.mobile.dashboard.UserTaps.top;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.DashboardFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.OrganizationDashboardFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.DeviceDashboardFragment;

import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Taps through the dashboard tab as a user does: organisations, one organisation, its devices, one
 * device and its manage menu. Shared by the organisation and device tests.
 */
public final class DashboardScreens {

    private DashboardScreens() {
    }

    /** Every row of a list, as the user sees it while scrolling through, one text per line. */
    public static String rows(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null) {
                text.append(screenText(row));
            }
        }
        return text.toString();
    }

    /** Taps the back arrow of the screen's navigation bar. */
    public static void tapBack(Fragment screen) {
        screen.getView().findViewById(R.id.nav_bar_back_button).performClick();
        waitFor("back", () -> true);
    }

    /** Dashboard tab (tapped again, it unwinds to its root) → Organizations sub-tab; returns the list once loaded. */
    public static ListView openOrganizations(FragmentActivity main) {
        waitFor("dashboard", () -> top(main) != null && top(main).getView() != null);
        main.findViewById(R.id.tab_dashboard).performClick();
        waitFor("dashboard root", () -> top(main) instanceof DashboardFragment && top(main).getView() != null);
        View dashboard = top(main).getView();
        tapTab(dashboard, R.id.dashboard_tab_layout, 1);
        ListView list = dashboard.findViewById(R.id.organizations_list);
        waitFor("organisations", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    /** Taps an organisation in the organisations list; returns its dashboard. */
    public static OrganizationDashboardFragment openOrganization(FragmentActivity main, String name) {
        tapRow(openOrganizations(main), name);
        waitFor("organisation dashboard", () -> top(main) instanceof OrganizationDashboardFragment);
        return (OrganizationDashboardFragment) top(main);
    }

    /** The organisation's Devices tab; returns its list once it has rows. */
    public static ListView openDevicesTab(OrganizationDashboardFragment org) {
        tapTab(org.getView(), R.id.organization_dashboard_tab_layout, 1);
        waitFor("devices tab", () -> org.getView().findViewById(R.id.devices_list) != null);
        ListView list = org.getView().findViewById(R.id.devices_list);
        waitFor("devices", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Organisation → Devices tab → the device's row; returns the device dashboard once its status loaded. */
    public static DeviceDashboardFragment openDevice(FragmentActivity main, String org, String device) {
        tapRow(openDevicesTab(openOrganization(main, org)), device);
        return deviceOpened(main);
    }

    /** Taps the device's row in the organisation's Devices tab on top; returns its dashboard once its status loaded. */
    public static DeviceDashboardFragment tapDevice(FragmentActivity main, String device) {
        tapRow(main, R.id.devices_list, device);
        return deviceOpened(main);
    }

    /** From the device dashboard on top back to the organisation's devices, then into another device. */
    public static DeviceDashboardFragment switchDevice(FragmentActivity main, String device) {
        tapBack(top(main));
        waitFor("organisation dashboard", () -> top(main) instanceof OrganizationDashboardFragment);
        tapRow(openDevicesTab((OrganizationDashboardFragment) top(main)), device);
        return deviceOpened(main);
    }

    private static DeviceDashboardFragment deviceOpened(FragmentActivity main) {
        waitFor("device dashboard", () -> top(main) instanceof DeviceDashboardFragment && top(main).getView() != null);
        DeviceDashboardFragment device = (DeviceDashboardFragment) top(main);
        ListView status = device.getView().findViewById(R.id.device_status_list);
        waitFor("device status", () -> status != null && status.getAdapter() != null && status.getAdapter().getCount() > 1);
        return device;
    }

    /** Taps the device header's ⋮ button; returns the menu it opens, or null when none opens. */
    private static PopupMenu tapManageButton(DeviceDashboardFragment device) {
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        device.getView().findViewById(R.id.nav_bar_right_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        return menu != before ? menu : null;
    }

    /** Taps the device header's ⋮ button; returns the entries of the menu it opens (empty when none opens). */
    public static List<String> openManageMenu(DeviceDashboardFragment device) {
        List<String> entries = new ArrayList<>();
        PopupMenu menu = tapManageButton(device);
        for (int i = 0; menu != null && i < menu.getMenu().size(); i++) {
            entries.add(menu.getMenu().getItem(i).getTitle().toString());
        }
        return entries;
    }

    /** Once the manage button shows, opens the manage menu and taps the entry with this title. */
    public static void tapManage(DeviceDashboardFragment device, String entry) {
        waitFor("manage button", () -> device.getView().findViewById(R.id.nav_bar_right_button).getVisibility() == View.VISIBLE);
        PopupMenu popup = tapManageButton(device);
        assertNotNull("a new manage menu", popup);
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(entry)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
                waitFor("menu " + entry, () -> true);
                return;
            }
        }
        throw new AssertionError(entry + " not in the manage menu");
    }
}
