package com.obsaro.mobile.dashboard.activities.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.controls.navigation.NavigationFragment;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps shared by the dashboard tab's tests: the shown screen, its list rows, taps, dialogs and refreshes. */
public abstract class DashboardTestCase extends AppTestCase {

    protected MainTabsActivity main;

    /** Signs in and waits for the overview rows of the dashboard tab. */
    protected void openDashboard() {
        main = signIn();
        waitFor("overview rows", () -> rows(R.id.overview_list).size() == 9);
    }

    /** The screen on top of the shown tab's stack. */
    protected Fragment top() {
        NavigationFragment tab = (NavigationFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        List<Fragment> shown = tab.getChildFragmentManager().getFragments();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Waits until a screen of the class is on top with its view, and returns it. */
    protected <T extends Fragment> T screen(Class<T> type) {
        waitFor(type.getSimpleName() + " on top", () -> type.isInstance(top()) && top().getView() != null);
        return type.cast(top());
    }

    /** The shown screen, which must be of the class. */
    protected <T extends Fragment> T top(Class<T> type) {
        return type.cast(top());
    }

    /** The list with this id on the shown screen (the tab's own content included). */
    protected ListView list(int id) {
        return main.findViewById(id);
    }

    /** The text of each row of the list, as its adapter renders it. */
    protected List<String> rows(int listId) {
        ListView list = list(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(screenText(list.getAdapter().getView(i, null, list)).trim().replace('\n', '|'));
        }
        return rows;
    }

    /** The rows with every short date (e.g. 12/31/26) written as "<date>". */
    protected List<String> rowsWithoutDates(int listId) {
        List<String> rows = new ArrayList<>();
        for (String row : rows(listId)) {
            rows.add(row.replaceAll("\\d{1,2}/\\d{1,2}/\\d{2}", "<date>"));
        }
        return rows;
    }

    /** Position of the first row containing the text. */
    protected int rowWith(int listId, String text) {
        List<String> rows = rows(listId);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows);
    }

    protected void waitForRows(int listId, String what, java.util.function.Predicate<List<String>> condition) {
        waitFor(what, () -> condition.test(rows(listId)));
    }

    /** Taps the row that contains the text. */
    protected void tapRow(int listId, String text) {
        ListView list = list(listId);
        int position = rowWith(listId, text);
        assertTrue("row enabled: " + text, list.getAdapter().isEnabled(position));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Long-presses the row that contains the text, as the list reports it to the app. */
    protected void longPressRow(int listId, String text) {
        ListView list = list(listId);
        int position = rowWith(listId, text);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position - list.getFirstVisiblePosition()),
                position, list.getItemIdAtPosition(position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The items of the dialog just shown. */
    protected List<String> dialogItems() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("dialog shown", dialog != null && dialog.isShowing());
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) {
            items.add(item.toString());
        }
        return items;
    }

    protected void chooseInDialog(String item) {
        int index = dialogItems().indexOf(item);
        assertTrue("dialog item " + item + " in " + dialogItems(), index >= 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Pulls to refresh: calls the listener the screen registered on its refresh layout. */
    protected void pullToRefresh(int refreshLayoutId) {
        SwipeRefreshLayout layout = main.findViewById(refreshLayoutId);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected void waitUntilRefreshed(int refreshLayoutId) {
        waitFor("refresh done", () -> !((SwipeRefreshLayout) main.findViewById(refreshLayoutId)).isRefreshing());
    }

    /** Selects the tab with this title in the tab layout. */
    protected void selectTab(int tabLayoutId, String title) {
        TabLayout tabs = main.findViewById(tabLayoutId);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (screenText(tabs.getTabAt(i).getCustomView()).trim().equals(title)) {
                tabs.getTabAt(i).select();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Ends every session on the stand-in, so the next request answers 401. */
    protected void expireSession() {
        standIn.rest.setSessionLifetime(Duration.ZERO);
    }

    /** Stops the stand-in's REST server, so the next request cannot connect. */
    protected void cutNetwork() {
        standIn.rest.stop();
    }

    /** Waits for the 401 path: the tabs finish and the login screen opens with the unauthorized toast. */
    protected void assertBackAtLogin() {
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        waitFor("main tabs finishing", () -> main.isFinishing());
        launch(login);
        assertEquals("Unauthorized: Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }
}
