package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device;

import static com.obsaro.mobile.dashboard.AppTestCase.screenText;
import static com.obsaro.mobile.dashboard.AppTestCase.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.obsaro.mobile.dashboard.R;

import org.robolectric.shadows.ShadowPopupMenu;

/** The user's way to a device screen and through its manage menu, shared by the device job tests. */
public final class DeviceScreens {

    private DeviceScreens() {
    }

    /**
     * From the main tabs: Dashboard's Organizations tab, the organisation's row, its Devices tab and
     * the device's row; returns the device screen once its manage button shows.
     */
    public static DeviceDashboardFragment openDevice(FragmentActivity main, String organization, String device) {
        waitFor("dashboard tabs", () -> main.findViewById(R.id.dashboard_tab_layout) != null);
        ((TabLayout) main.findViewById(R.id.dashboard_tab_layout)).getTabAt(1).select();
        clickRow(main, R.id.organizations_list, organization);
        waitFor("organisation tabs", () -> main.findViewById(R.id.organization_dashboard_tab_layout) != null);
        ((TabLayout) main.findViewById(R.id.organization_dashboard_tab_layout)).getTabAt(1).select();
        return tapDevice(main, device);
    }

    /** Taps the device's row in the organisation's Devices tab; returns its screen once its manage button shows. */
    public static DeviceDashboardFragment tapDevice(FragmentActivity main, String device) {
        clickRow(main, R.id.devices_list, device);
        DeviceDashboardFragment[] screen = new DeviceDashboardFragment[1];
        waitFor("manage button of " + device, () -> (screen[0] = find(main.getSupportFragmentManager(),
                DeviceDashboardFragment.class)) != null && screen[0].getView() != null
                && screen[0].getView().findViewById(R.id.nav_bar_right_button).getVisibility() == View.VISIBLE);
        return screen[0];
    }

    /** Waits for a row showing the text in the list and taps it. */
    public static void clickRow(Activity activity, int listId, String text) {
        int[] position = {-1};
        waitFor("row " + text, () -> (position[0] = rowWith(activity.findViewById(listId), text)) >= 0);
        ListView list = activity.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position[0], null, list), position[0],
                list.getAdapter().getItemId(position[0]));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The position of the first row whose texts contain the text, or -1. */
    public static int rowWith(ListView list, String text) {
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (screenText(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the device screen's manage (⋮) button and returns the menu it shows. */
    public static PopupMenu openManageMenu(DeviceDashboardFragment screen) {
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        screen.getView().findViewById(R.id.nav_bar_right_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("manage menu", menu);
        assertNotSame("a new manage menu", before, menu);
        return menu;
    }

    /** Opens the manage menu and taps its entry with this title. */
    public static void pick(DeviceDashboardFragment screen, String title) {
        PopupMenu menu = openManageMenu(screen);
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (title.contentEquals(item.getTitle())) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** The first added fragment of the class in this manager or below it. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
