package com.obsaro.mobile.dashboard;

import static com.obsaro.mobile.dashboard.AppTestCase.screenText;
import static com.obsaro.mobile.dashboard.AppTestCase.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.util.ReflectionHelpers;

/** What a user does on the main screen: tap a tab, wait for a list, tap the row that shows a text. */
public final class UserTaps {

    private UserTaps() {
    }

    /** Taps a bottom tab (R.id.tab_*) and waits until its list (R.id.*) is on screen. */
    public static ListView openTab(Activity main, int tabId, int listId) {
        main.findViewById(tabId).performClick();
        waitFor("list of tab", () -> main.findViewById(listId) != null && main.findViewById(listId).isShown());
        return main.findViewById(listId);
    }

    /** Waits until the list's rows show the text. */
    public static void waitForRow(Activity main, int listId, String text) {
        waitFor("row " + text, () -> rowWith(main.findViewById(listId), text) >= 0);
    }

    /** Taps the first row of the list that shows the text, as a finger on that row would. */
    public static void tapRow(Activity main, int listId, String text) {
        waitForRow(main, listId, text);
        ListView list = main.findViewById(listId);
        int position = rowWith(list, text);
        if (!list.getAdapter().isEnabled(position)) {
            throw new AssertionError("row " + text + " is disabled");
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Position of the first row showing the text, or -1. */
    public static int rowWith(ListView list, String text) {
        if (list == null || !list.isShown()) {
            return -1;
        }
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null && screenText(row).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Pulls the list down: runs the refresh listener the app registered (setRefreshing(true) would not). */
    public static void pullToRefresh(Activity main, int swipeId) {
        SwipeRefreshLayout swipe = main.findViewById(swipeId);
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        swipe.setRefreshing(true);
        listener.onRefresh();
    }

    /** The title a navigation bar (R.id.*_nav_bar) shows, or null when that screen is not shown. */
    public static String titleOf(Activity main, int navBarId) {
        View bar = main.findViewById(navBarId);
        return bar == null || !bar.isShown() ? null
                : ((TextView) bar.findViewById(R.id.nav_bar_title_text_view)).getText().toString();
    }
}
