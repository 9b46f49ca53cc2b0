/*
 * Ends the session while the dashboard is shown. The next refresh must send the user to
 * LoginActivity with the unauthorized toast, the session key cleared and the email kept. A fresh
 * password sign-in then works again.
 */
package com.obsaro.mobile.dashboard.activities;

import static com.obsaro.mobile.dashboard.UserTaps.pullToRefresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.models.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A screen that meets an ended session returns to the login form with the unauthorized toast. */
public class SessionExpiryTest extends AppTestCase {

    @Test
    public void refreshWithAnEndedSessionReturnsToLogin() throws Exception {
        MainTabsActivity main = signIn();
        View screen = main.getWindow().getDecorView();
        // Waits for the loaded rows, so the refresh below hits a session that was valid until now.
        waitFor("overview rows", () -> screenText(screen).contains("2 servers down"));

        // A zero lifetime makes the current session count as ended on the next request.
        standIn.rest.setSessionLifetime(Duration.ZERO);
        pullToRefresh(screen);

        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(Account.getInstance().getAppSession());

        // Robolectric only records the started intent, so the login screen is built from it to see
        // what it shows.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("Unauthorized: Your session has expired. Please sign in again.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(USER, SignInTest.text(login, R.id.email_edit_text));
        // Idling confirms the login screen starts no other activity by itself, such as an
        // automatic sign-in.
        shadowOf(login.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());

        // signing in again works although the API client still holds the old key
        standIn.rest.setSessionLifetime(Duration.ofHours(12));
        submitLogin(login, USER, PASSWORD);
        KeepSignedInTest.assertMainStarted(login);
    }
}
