package com.obsaro.mobile.dashboard.activities.dashboard;

import static com.obsaro.mobile.dashboard.AppTestCase.screenText;
import static com.obsaro.mobile.dashboard.AppTestCase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.OverviewAdapter;

import org.robolectric.shadows.ShadowAlertDialog;

/** The user's taps on the dashboard screens, shared by the tests of the dashboard jobs. */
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

    /** Taps the tab at this index of the tab bar with this id. */
    public static void tapTab(Activity activity, int tabLayoutId, int index) {
        TabLayout tabs = shown(activity, tabLayoutId);
        tabs.getTabAt(index).view.performClick();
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

    /** Index of the first row whose text contains this text. */
    public static int rowWith(ListView list, String text) {
        int[] index = {-1};
        waitFor("row \"" + text + "\"", () -> {
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (screenText(adapter.getView(i, null, list)).contains(text)) {
                    index[0] = i;
                    return true;
                }
            }
            return false;
        });
        return index[0];
    }

    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    public static void tapRow(ListView list, String text) {
        tapRow(list, rowWith(list, text));
    }

    /** A long press on the row with this text, through the listener the screen registered. */
    public static void longPressRow(ListView list, String text) {
        int position = rowWith(list, text);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
                position, list.getAdapter().getItemId(position));
    }

    /** Taps the item with this text in the latest dialog. */
    public static void chooseInDialog(String item) {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        CharSequence[] items = dialog.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(item)) {
                dialog.clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no dialog item " + item);
    }

    /** Opens an organisation from the dashboard's Organizations tab. */
    public static void openOrganization(Activity activity, String name) {
        tapTab(activity, R.id.dashboard_tab_layout, 1);
        tapRow(shown(activity, R.id.organizations_list), name);
        shown(activity, R.id.organization_dashboard_tab_layout);
    }
}
