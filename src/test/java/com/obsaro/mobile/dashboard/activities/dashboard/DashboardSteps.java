package com.obsaro.mobile.dashboard.activities.dashboard;

import static com.obsaro.mobile.dashboard.AppTestCase.screenText;
import static com.obsaro.mobile.dashboard.AppTestCase.waitFor;
import static com.obsaro.mobile.dashboard.UserTaps.tapRow;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.OverviewAdapter;

/** What the dashboard screens show and the overview rows, shared by the tests of the dashboard jobs. */
public final class DashboardSteps {

    private DashboardSteps() {
    }

    /** Waits until a view with this id is shown and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(Activity activity, int id) {
        View[] found = new View[1];
        waitFor("view " + activity.getResources().getResourceEntryName(id), () -> {
            found[0] = activity.findViewById(id);
            return found[0] != null && found[0].isShown();
        });
        return (T) found[0];
    }

    /** What the activity's window shows. */
    public static String screen(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /** Waits until the window shows this text. */
    public static void waitText(Activity activity, String text) {
        waitFor("\"" + text + "\" on screen", () -> screen(activity).contains(text));
    }

    /** Taps the overview row (system or organisation overview) of this OverviewAdapter row type. */
    public static void tapOverviewRow(Activity activity, int rowType) {
        ListView list = shown(activity, R.id.overview_list);
        waitFor("overview rows", () -> list.getAdapter().getCount() > 0);
        OverviewAdapter adapter = (OverviewAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getRowType(i) == rowType) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no overview row of type " + rowType);
    }
}
