/*
 * Tests the email and password form. A valid sign-in reaches MainTabsActivity with a session and a
 * WAMP connection. Without "keep me signed in" the password stays out of the preferences. Field
 * checks in the form stop a submit before any request, and server or network failures show the
 * "Failed to authenticate" dialog. The static helpers text, error and assertFailedToAuthenticate
 * are shared with the other login tests.
 */
package com.obsaro.mobile.dashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.NinjaApplication;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.WampManager;
import com.obsaro.mobile.dashboard.models.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.ServerSocket;

/** Signing in with email and password through the login form. */
public class SignInTest extends AppTestCase {

    @Test
    public void passwordUserReachesTheDashboardWithWamp() {
        MainTabsActivity main = signIn();
        assertNotNull(Account.getInstance().getAppSession());
        // Loaded overview rows show REST calls work with the new session; the WAMP connection is
        // checked separately.
        waitFor("overview rows", () -> screenText(main.getWindow().getDecorView()).contains("2 servers down"));
        waitFor("WAMP session", () -> WampManager.getInstance().isWampSessionEstablished());
    }

    @Test
    public void withoutKeepSignedInThePasswordIsNotStored() {
        signIn();
        Context app = NinjaApplication.getContext();
        // Scans every value in the app's preference file, so the password counts as stored under
        // any key.
        assertFalse(app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                .getAll().containsValue(PASSWORD));
    }

    @Test
    public void formChecksStopBeforeAnyRequest() {
        LoginActivity login = launch(launcherIntent()).get();

        // Each submit breaks one field at a time, so each error comes from one rule; the last
        // check shows a valid email clears its earlier error.
        submitLogin(login, "", PASSWORD);
        assertEquals("This field is required", error(login, R.id.email_edit_text));
        submitLogin(login, USER, "");
        assertEquals("This field is required", error(login, R.id.password_edit_text));
        submitLogin(login, "tech.example.com", PASSWORD);
        assertEquals("This email address is invalid", error(login, R.id.email_edit_text));
        submitLogin(login, USER, "abcd");
        assertEquals("This password is too short", error(login, R.id.password_edit_text));
        assertNull(error(login, R.id.email_edit_text));

        // The hidden progress bar and, after idling, the absence of any dialog or started activity
        // show that no submit reached the server.
        assertEquals(View.GONE, login.findViewById(R.id.login_progress).getVisibility());
        shadowOf(login.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersText() {
        LoginActivity login = launch(launcherIntent()).get();
        submitLogin(login, USER, "wrong-horse");
        assertFailedToAuthenticate("Authentication failed");
        assertNull(Account.getInstance().getAppSession());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(View.GONE, login.findViewById(R.id.login_progress).getVisibility());
    }

    @Test
    public void noServerReachableShowsNoNetwork() throws IOException {
        int closedPort;
        // Binding port 0 gets a free port from the OS, and closing the socket leaves nothing
        // listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Adds the host for that port, and initDefaultApi is called before the launch so the API
        // client uses it.
        Account.getInstance().addCustomEnvironment("localhost:" + closedPort);
        ApiManager.getInstance().initDefaultApi();

        LoginActivity login = launch(launcherIntent()).get();
        submitLogin(login, USER, PASSWORD);
        // With nothing listening, the failure is reported as no network rather than a rejected
        // password.
        assertFailedToAuthenticate("No network connection");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Waits for the "Failed to authenticate" dialog and checks its message. */
    static void assertFailedToAuthenticate(String message) {
        // The dialog appears only after the request ends, so it is awaited; any dialog already
        // showing would end the wait at once.
        waitFor("the failure dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Failed to authenticate", shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
    }

    public static String text(LoginActivity login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    static String error(LoginActivity login, int id) {
        CharSequence error = ((EditText) login.findViewById(id)).getError();
        // Returns null when the field has no error, so callers can assertNull instead of comparing
        // with an empty string.
        return error == null ? null : error.toString();
    }
}
