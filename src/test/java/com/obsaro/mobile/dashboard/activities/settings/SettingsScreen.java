package com.obsaro.mobile.dashboard.activities.settings;

import static com.obsaro.mobile.dashboard.UserTaps.openTab;
import static com.obsaro.mobile.dashboard.UserTaps.pullToRefresh;
import static com.obsaro.mobile.dashboard.UserTaps.waitForRow;

import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;

/** The Settings tab as the user meets it, for the settings tests. */
public abstract class SettingsScreen extends AppTestCase {

    protected MainTabsActivity main;

    /** Signs in and opens the Settings tab once the preferences have arrived (seed: priority Medium). */
    protected ListView openSettings() {
        main = signIn();
        ListView list = openTab(main, R.id.tab_settings, R.id.settings_list_view);
        waitForRow(main, R.id.settings_list_view, "Medium");
        return list;
    }

    /** The settings list of the screen shown now. */
    protected ListView list() {
        return main.findViewById(R.id.settings_list_view);
    }

    /** The row on screen at that position of the list (fresh from the adapter when scrolled away). */
    protected static View row(ListView list, int position) {
        int shown = position - list.getFirstVisiblePosition();
        return shown >= 0 && shown < list.getChildCount() ? list.getChildAt(shown)
                : list.getAdapter().getView(position, null, list);
    }

    /** Taps the row at that position, as long as it takes taps. */
    protected static void tapRowAt(ListView list, int position) {
        if (!list.getAdapter().isEnabled(position)) {
            throw new AssertionError("row " + position + " is disabled");
        }
        list.performItemClick(row(list, position), position, position);
    }

    protected Switch switchOf(int position) {
        return row(list(), position).findViewById(R.id.row_settings_notification_switch_control);
    }

    /** Pulls the settings down and waits until the stand-in's copy is shown. */
    protected void reload() {
        pullToRefresh(main, R.id.settings_swipe_layout);
        SwipeRefreshLayout swipe = main.findViewById(R.id.settings_swipe_layout);
        waitFor("preferences reloaded", () -> !swipe.isRefreshing());
    }

    /** What the stand-in has stored for the signed-in user. */
    protected JsonObject stored() {
        return standIn.store().preferencesOf(USER);
    }

    protected JsonObject storedNotification() {
        return stored().getAsJsonObject("notification");
    }
}
