/*
 * Tests the "keep me signed in" path. A first sign-in with the box ticked stores a session key.
 * nextLaunch then starts the app again from its stored preferences through the launcher. There the
 * stored session is accepted, or a lost push token leads to a new sign-in with the stored
 * password, or a failed automatic sign-in returns to the form. The static helpers are reused by
 * BiometricUnlockTest, EnvironmentTest and SessionExpiryTest. After a kept sign-in, callers answer
 * the biometric opt-in before expecting MainTabsActivity.
 */
package com.obsaro.mobile.dashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.NinjaApplication;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.api.WampManager;
import com.obsaro.mobile.dashboard.models.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** "Keep me signed in" and the automatic sign-in at the next launch. */
public class KeepSignedInTest extends AppTestCase {

    @Test
    public void nextLaunchVerifiesTheStoredSessionAndOpensTheTabs() throws Exception {
        String session = signInKeepingSession(DialogInterface.BUTTON_NEGATIVE);

        LoginActivity login = nextLaunch();
        // Having declined biometrics, the relaunch asks again, and the test declines once more
        // before checking the next activity.
        answerBiometricOptIn(DialogInterface.BUTTON_NEGATIVE);
        assertMainStarted(login);
        // The same key shows the stored session was accepted without a new sign-in.
        assertEquals(session, Account.getInstance().getAppSession());
        // the WAMP connection comes back from the stored credentials
        waitFor("WAMP session", () -> WampManager.getInstance().isWampSessionEstablished());
    }

    @Test
    public void aNewPushTokenSignsInAgainWithTheStoredPassword() throws Exception {
        String session = signInKeepingSession(DialogInterface.BUTTON_NEGATIVE);
        // Clearing the push instance preferences leads the next launch to sign in again with the
        // stored password, so the session key differs.
        NinjaApplication.getContext().getSharedPreferences("push_instance_id", Context.MODE_PRIVATE)
                .edit().clear().commit();

        LoginActivity login = nextLaunch();
        answerBiometricOptIn(DialogInterface.BUTTON_NEGATIVE);
        assertMainStarted(login);
        assertNotEquals(session, Account.getInstance().getAppSession());
    }

    @Test
    public void aRefusedSessionLeadsBackToTheForm() throws Exception {
        signInKeepingSession(DialogInterface.BUTTON_NEGATIVE);
        // The password is changed outside the app, so the automatic sign-in at launch fails with
        // "Authentication failed".
        standIn.store().changePassword(USER, "changed-on-the-web");

        LoginActivity login = nextLaunch();
        SignInTest.assertFailedToAuthenticate("Authentication failed");
        assertNull(shadowOf(login).getNextStartedActivity());
        // The email stays in the form, so only the password has to be typed again.
        assertEquals(USER, SignInTest.text(login, R.id.email_edit_text));
    }

    /**
     * Signs in with "keep me signed in" ticked, answers the biometric opt-in that follows with the
     * given button and returns the stored session key.
     */
    public static String signInKeepingSession(int biometricAnswer) {
        LoginActivity login = launch(launcherIntent()).get();
        // The box is ticked before the submit, so the sign-in is the kept kind that offers
        // biometrics.
        login.findViewById(R.id.keep_signed_in_button).performClick();
        submitLogin(login, USER, PASSWORD);
        answerBiometricOptIn(biometricAnswer);
        assertMainStarted(login);
        return Account.getInstance().getAppSession();
    }

    /** The app started anew with its stored preferences, from the launcher. */
    public static LoginActivity nextLaunch() throws Exception {
        freshProcess();
        // Reset drops dialogs of the previous launch; without it the waits in answerBiometricOptIn
        // and assertFailedToAuthenticate would return at once on the old opt-in.
        ShadowAlertDialog.reset();
        return launch(launcherIntent()).get();
    }

    static void answerBiometricOptIn(int button) {
        // The opt-in dialog shows after the sign-in completes, so its appearance is awaited first.
        waitFor("the biometric opt-in", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add personal authentication", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
    }

    static void assertMainStarted(LoginActivity login) {
        Intent main = nextStarted(login);
        // Compares class names, because the started intent carries only a component, not an
        // activity instance.
        assertEquals(MainTabsActivity.class.getName(), main.getComponent().getClassName());
    }
}
