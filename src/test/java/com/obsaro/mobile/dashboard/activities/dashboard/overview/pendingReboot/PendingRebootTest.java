package com.obsaro.mobile.dashboard.activities.dashboard.overview.pendingReboot;

import static com.obsaro.mobile.dashboard.activities.dashboard.DashboardSteps.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.widget.ListView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.StatusListTestCase;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.OverviewAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PendingRebootTest extends StatusListTestCase {

    @Test
    public void explore() {
        MainTabsActivity main = signIn();
        tapOverviewRow(main, OverviewAdapter.OVERVIEW_PENDING_REBOOT);
        ListView list = shown(main, R.id.pending_reboot_list);
        rowWith(list, "HD-DC01");
        System.out.println("=== SCREEN\n" + screen(main));
        shown(main, R.id.nav_bar_right_button).performClick();
        waitText(main, "Done");
        tapRow(list, "HD-DC01");
        tapRow(list, "BC-TILL01");
        shown(main, R.id.pending_reboot_action_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("=== DIALOG " + ShadowAlertDialog.getShownDialogs().size());
        System.out.println(screenText(dialog.getWindow().getDecorView()));
        dialog.getListView().performItemClick(null, 1, 1);
        waitFor("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("=== TOAST " + ShadowToast.getTextOfLatestToast());
        rowWith(list, "No servers");
        System.out.println("=== SCREEN\n" + screen(main));
        System.out.println(standIn.store().nodeData(1).get("lastRebootMode"));
    }
}
