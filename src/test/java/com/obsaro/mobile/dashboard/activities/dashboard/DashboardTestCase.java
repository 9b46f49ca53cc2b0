package com.obsaro.mobile.dashboard.activities.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.UserTaps;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the dashboard tab's tests: the shown screen, its list rows and tabs. */
public abstract class DashboardTestCase extends StatusListTestCase {

    protected MainTabsActivity main;

    /** Signs in and waits for the overview rows of the dashboard tab. */
    protected void openDashboard() {
        main = signIn();
        waitFor("overview rows", () -> rows(R.id.overview_list).size() == 9);
    }

    /** Waits until a screen of the class is on top with its view, and returns it. */
    protected <T extends Fragment> T screen(Class<T> type) {
        waitFor(type.getSimpleName() + " on top", () -> type.isInstance(UserTaps.top(main)) && UserTaps.top(main).getView() != null);
        return type.cast(UserTaps.top(main));
    }

    /** The shown screen, which must be of the class. */
    protected <T extends Fragment> T top(Class<T> type) {
        return type.cast(UserTaps.top(main));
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

    protected void waitForRows(int listId, String what, java.util.function.Predicate<List<String>> condition) {
        waitFor(what, () -> condition.test(rows(listId)));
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
}
