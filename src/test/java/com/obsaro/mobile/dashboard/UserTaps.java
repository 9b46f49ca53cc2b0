package com.obsaro.mobile.dashboard;

import static com.obsaro.mobile.dashboard.AppTestCase.screenText;
import static com.obsaro.mobile.dashboard.AppTestCase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationFragment;
import com.obsaro.mobile.dashboard.models.Account;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** What a user does on any screen: tabs, list rows, pull-to-refresh, dialogs, toasts; shared by all tests. */
public final class UserTaps {

    private UserTaps() {
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a bottom tab (R.id.tab_*) and waits until its list (R.id.*) is on screen. */
    public static ListView openTab(Activity main, int tabId, int listId) {
        main.findViewById(tabId).performClick();
        waitFor("list of tab", () -> main.findViewById(listId) != null && main.findViewById(listId).isShown());
        return main.findViewById(listId);
    }

    /** Taps the tab at this position of the tab bar with this id under the root, once that bar shows. */
    public static void tapTab(View root, int tabLayoutId, int position) {
        waitFor("tab bar " + tabLayoutId, () -> root.findViewById(tabLayoutId) != null
                && root.findViewById(tabLayoutId).isShown());
        ((TabLayout) root.findViewById(tabLayoutId)).getTabAt(position).view.performClick();
        idle();
    }

    public static void tapTab(Activity activity, int tabLayoutId, int position) {
        tapTab(activity.getWindow().getDecorView(), tabLayoutId, position);
    }

    /** The screen on top of the shown bottom tab's navigation stack, or null. */
    public static Fragment top(FragmentActivity main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        if (!(tab instanceof NavigationFragment)) {
            return null;
        }
        List<Fragment> shown = tab.getChildFragmentManager().getFragments();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Position of the first row showing the text, or -1. */
    public static int rowWith(ListView list, String text) {
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null && screenText(row).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Waits until a row of the list shows the text; returns its position. */
    public static int waitForRow(ListView list, String text) {
        int[] at = {-1};
        waitFor("row " + text, () -> (at[0] = rowWith(list, text)) >= 0);
        return at[0];
    }

    /** Waits until the list with this id is shown and a row of it shows the text; returns its position. */
    public static int waitForRow(Activity main, int listId, String text) {
        int[] at = {-1};
        waitFor("row " + text, () -> main.findViewById(listId) != null && main.findViewById(listId).isShown()
                && (at[0] = rowWith(main.findViewById(listId), text)) >= 0);
        return at[0];
    }

    /** The row's view as laid out on screen (or as the adapter renders it when it is not laid out). */
    private static View rowView(ListView list, int position) {
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        return child != null ? child : list.getAdapter().getView(position, null, list);
    }

    /** Taps the row at this position, as a finger on that row would; it must be enabled. */
    public static void tapRow(ListView list, int position) {
        assertTrue("row " + position + " enabled", list.getAdapter().isEnabled(position));
        list.performItemClick(rowView(list, position), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Taps the first row of the list that shows the text, once it shows. */
    public static void tapRow(ListView list, String text) {
        tapRow(list, waitForRow(list, text));
    }

    /** Taps the first row showing the text of the list with this id, once the list and the row show. */
    public static void tapRow(Activity main, int listId, String text) {
        int position = waitForRow(main, listId, text);
        tapRow((ListView) main.findViewById(listId), position);
    }

    /** A long press on the row with this text, through the listener the screen registered. */
    public static void longPressRow(ListView list, String text) {
        int position = waitForRow(list, text);
        list.getOnItemLongClickListener().onItemLongClick(list, rowView(list, position), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    public static void longPressRow(Activity main, int listId, String text) {
        waitForRow(main, listId, text);
        longPressRow((ListView) main.findViewById(listId), text);
    }

    /**
     * Pulls down: runs the refresh listener the app registered (setRefreshing(true) alone would not) on this
     * pull-to-refresh view, or on the first shown one inside this view.
     */
    public static void pullToRefresh(View view) {
        SwipeRefreshLayout swipe = refreshLayoutIn(view);
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        swipe.setRefreshing(true);
        listener.onRefresh();
    }

    public static void pullToRefresh(Activity main, int swipeId) {
        pullToRefresh(main.findViewById(swipeId));
    }

    private static SwipeRefreshLayout refreshLayoutIn(View view) {
        if (view instanceof SwipeRefreshLayout) {
            return (SwipeRefreshLayout) view;
        }
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SwipeRefreshLayout found = refreshLayoutIn(((ViewGroup) view).getChildAt(i));
                if (found != null && found.isShown()) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The items of the dialog just shown. */
    public static List<String> dialogItems() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("dialog shown", dialog != null && dialog.isShowing());
        return dialogItems(dialog);
    }

    /** The items of this dialog. */
    public static List<String> dialogItems(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            items.add(item.toString());
        }
        return items;
    }

    /** Taps the item with this text in the dialog just shown. */
    public static void chooseInDialog(String item) {
        int index = dialogItems().indexOf(item);
        assertTrue("dialog item " + item + " in " + dialogItems(), index >= 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /** Waits until the latest toast says this text. */
    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a new "Error occurred: ..." toast. */
    public static void waitErrorToast() {
        ShadowToast.reset();
        waitFor("error toast", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Error occurred: "));
    }

    /**
     * A 401: the session is dropped, the login screen is started with the error, this screen finishes,
     * and the login screen shows the unauthorized toast.
     */
    public static void assertBackAtLogin(Activity screen) {
        Intent login = AppTestCase.nextStarted(screen);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(401, login.getIntExtra("error", 0));
        assertNull(Account.getInstance().getAppSession());
        waitFor("screen finishing", () -> screen.isFinishing());
        AppTestCase.launch(login);
        assertEquals("Unauthorized: Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }

    /** The title a navigation bar (R.id.*_nav_bar) shows, or null when that screen is not shown. */
    public static String titleOf(Activity main, int navBarId) {
        View bar = main.findViewById(navBarId);
        return bar == null || !bar.isShown() ? null
                : ((TextView) bar.findViewById(R.id.nav_bar_title_text_view)).getText().toString();
    }
}
