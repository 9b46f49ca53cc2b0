/*
 * Robolectric tests of the search bar on the main tabs screen. Typing runs a search, and a result
 * opens an organisation or a device screen. A failed search shows a toast without blocking the
 * next one, and an expired session sends the user back to login.
 */
package com.obsaro.mobile.dashboard.controls.search;

import static com.obsaro.mobile.dashboard.UserTaps.assertBackAtLogin;
import static com.obsaro.mobile.dashboard.UserTaps.rowWith;
import static com.obsaro.mobile.dashboard.UserTaps.tapRow;
import static com.obsaro.mobile.dashboard.UserTaps.titleOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SearchBarTest extends AppTestCase {

    private MainTabsActivity main;

    /** Taps the search box and types the text one key at a time. */
    private void type(String text) {
        EditText box = main.findViewById(R.id.search_bar_edit_view);
        box.requestFocus();
        for (char c : text.toCharArray()) {
            // Appending one character at a time fires the box's text-change listeners once per
            // key, as typing would.
            box.append(String.valueOf(c));
        }
    }

    @Test
    public void searchOpensAnOrganisationAndADevice() {
        main = signIn();
        type("harb");
        tapRow(main, R.id.search_result_view, "Harbor Dental");
        waitFor("organisation screen", () -> "Harbor Dental".equals(titleOf(main, R.id.organization_dashboard_nav_bar)));
        // Choosing a result hides the result list.
        assertFalse(main.findViewById(R.id.search_result_view).isShown());

        // The test returns to the dashboard tab and clears the box so that the second search
        // starts from empty text.
        main.findViewById(R.id.tab_dashboard).performClick();
        main.findViewById(R.id.search_bar_clear_text_button).performClick();
        type("dc01");
        waitFor("device row", () -> rowWith(main.findViewById(R.id.search_result_view), "HD-DC01") >= 0);
        // Device rows also show their organisation's name.
        assertTrue(screenText(main.findViewById(R.id.search_result_view)).contains("Harbor Dental"));
        tapRow(main, R.id.search_result_view, "HD-DC01");
        waitFor("device screen", () -> "HD-DC01".equals(titleOf(main, R.id.device_dashboard_from_recent_nav_bar)));
    }

    @Test
    public void afterAFailedSearchTheNextKeySearchesAgain() {
        main = signIn();
        standIn.rest.stop();
        // The expected toast is the general error text, a colon, then the no-network reason.
        String offline = main.getString(R.string.error_occurred) + ": " + main.getString(R.string.NO_NETWORK);
        type("h");
        waitFor("error toast", () -> offline.equals(ShadowToast.getTextOfLatestToast()));
        // The toast count is taken now; a later toast proves that the next key searched again
        // after the failure.
        int toasts = ShadowToast.shownToastCount();
        type("d");
        waitFor("second search", () -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void anExpiredSessionReturnsToLogin() {
        main = signIn();
        // With a zero session lifetime the search call comes back 401, which leads back to login.
        standIn.rest.setSessionLifetime(Duration.ZERO);
        type("harb");
        assertBackAtLogin(main);
    }
}
