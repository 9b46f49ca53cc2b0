/*
 * Checks the Recent tab: items are added when an organisation and a device are opened from search,
 * kept per user across restarts, reopened from the list, and dropped when the device has been
 * deleted. openHarborDentalThenItsDomainController builds a history of two items. restartAndSignIn
 * finishes the activity, starts a fresh process with stored settings kept, and signs in again,
 * taking the MFA path for MFA_USER.
 */
package com.obsaro.mobile.dashboard.activities.recent;

import static com.obsaro.mobile.dashboard.UserTaps.openTab;
import static com.obsaro.mobile.dashboard.UserTaps.rowWith;
import static com.obsaro.mobile.dashboard.UserTaps.tapRow;
import static com.obsaro.mobile.dashboard.UserTaps.titleOf;
import static com.obsaro.mobile.dashboard.UserTaps.waitForRow;
import static com.obsaro.mobile.dashboard.UserTaps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.models.Recent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecentTest extends AppTestCase {

    private MainTabsActivity main;

    /** Opens an organisation, then a device, the way the search bar does (either adds itself to Recent). */
    private void openHarborDentalThenItsDomainController() {
        main = signIn();
        search("harb", "Harbor Dental");
        waitFor("organisation screen", () -> "Harbor Dental".equals(titleOf(main, R.id.organization_dashboard_nav_bar)));
        // The title comes from the arguments; leaving before the data arrives would cancel the load that adds it to Recent.
        waitFor("organisation in Recent", () -> Recent.getInstance().getList().size() == 1);
        // Going back to the dashboard tab and clearing the box lets the second search start from
        // an empty field.
        main.findViewById(R.id.tab_dashboard).performClick();
        main.findViewById(R.id.search_bar_clear_text_button).performClick();
        search("dc01", "HD-DC01");
        waitFor("device screen", () -> "HD-DC01".equals(titleOf(main, R.id.device_dashboard_from_recent_nav_bar)));
        // Two items, the organisation and then the device, must be recorded before the test goes
        // on.
        waitFor("device in Recent", () -> Recent.getInstance().getList().size() == 2);
    }

    private void search(String text, String row) {
        EditText box = main.findViewById(R.id.search_bar_edit_view);
        box.requestFocus();
        box.setText(text);
        tapRow(main, R.id.search_result_view, row);
    }

    /** The app as started anew by the user (its stored settings stay), signed in as that user. */
    private void restartAndSignIn(String email) throws Exception {
        main.finish();
        freshProcess();
        LoginActivity login = launch(launcherIntent()).get();
        submitLogin(login, email, PASSWORD);
        // MFA_USER gets a code form after the password, and MFA_CODE must be entered and verified
        // before the main screen starts.
        if (email.equals(MFA_USER)) {
            waitFor("MFA form", () -> login.findViewById(R.id.mfa_layout).isShown());
            ((EditText) login.findViewById(R.id.mfa_code_edit_text)).setText(MFA_CODE);
            login.findViewById(R.id.mfa_code_verify_button).performClick();
        }
        // The intent started after login builds the new MainTabsActivity, which replaces main.
        Intent next = nextStarted(login);
        main = Robolectric.buildActivity(MainTabsActivity.class, next).setup().get();
    }

    @Test
    public void recentItemsStayPerUserAndReopen() throws Exception {
        openHarborDentalThenItsDomainController();
        ListView list = openTab(main, R.id.tab_recent, R.id.recent_list);
        waitForRow(main, R.id.recent_list, "Harbor Dental");
        // The device opened last is at position 0, so the newest item comes first.
        assertEquals(0, rowWith(list, "HD-DC01"));

        // Another user, signed in after a restart, sees the empty-list message, so items are kept
        // per user.
        restartAndSignIn(MFA_USER);
        openTab(main, R.id.tab_recent, R.id.recent_list);
        waitForRow(main, R.id.recent_list, main.getString(R.string.message_no_recent));

        // Back as the first user, the organisation is still listed and opens from it.
        restartAndSignIn(USER);
        openTab(main, R.id.tab_recent, R.id.recent_list);
        tapRow(main, R.id.recent_list, "Harbor Dental");
        waitFor("organisation screen", () -> "Harbor Dental".equals(titleOf(main, R.id.organization_dashboard_nav_bar)));
    }

    @Test
    public void aDeviceDeletedMeanwhileIsTakenOffTheList() throws Exception {
        openHarborDentalThenItsDomainController();
        // The device is deleted in the store before the restart, so the saved item points at a
        // device the server no longer has.
        standIn.store().deleteNode(1);
        restartAndSignIn(USER);

        openTab(main, R.id.tab_recent, R.id.recent_list);
        tapRow(main, R.id.recent_list, "HD-DC01");
        waitForToast(main.getString(R.string.error_occurred) + ": "
                + main.getString(R.string.device_not_found));
        // Only the missing device leaves the list; the organisation stays.
        waitFor("list without it", () -> rowWith(main.findViewById(R.id.recent_list), "HD-DC01") < 0);
        assertTrue(rowWith(main.findViewById(R.id.recent_list), "Harbor Dental") >= 0);
    }
}
