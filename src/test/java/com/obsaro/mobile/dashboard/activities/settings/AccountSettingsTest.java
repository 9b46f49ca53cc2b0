/*
 * Checks the settings actions that leave the screen: the legal pages, signing out online, offline
 * and with an ended session, and the support and feature-request mails. Rows are tapped by
 * position in list(), so the numbers follow the order of settings rows. signOut confirms the
 * dialog, checks the login launch and that the local session is cleared, and returns the old
 * session so a test can ask the store whether it is still live. mailInChooser checks a chooser
 * that wraps a mailto intent and returns the inner mail.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import static com.obsaro.mobile.dashboard.UserTaps.openTab;
import static com.obsaro.mobile.dashboard.UserTaps.tapRow;
import static com.obsaro.mobile.dashboard.UserTaps.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.KeepSignedInTest;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.activities.SignInTest;
import com.obsaro.mobile.dashboard.models.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AccountSettingsTest extends SettingsScreen {

    /** The mail the chooser offers to send: checks the chooser and returns the mail intent in it. */
    private Intent mailInChooser(String subject) {
        // The chooser's EXTRA_INTENT holds the mail itself, whose mailto address must be
        // feature_email and whose subject must be the given one.
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(main.getString(R.string.feature_email), mail.getData().getSchemeSpecificPart());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        return mail;
    }

    /** Taps the sign-out row and confirms. */
    private String signOut() {
        // Read before signing out, because the account's session is null afterwards.
        String session = Account.getInstance().getAppSession();
        tapRowAt(list(), 10);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.alert_sign_out), shadowOf(confirm).getMessage().toString());
        // The positive button confirms, after which LoginActivity is started and main is
        // finishing.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(Account.getInstance().getAppSession());
        return session;
    }

    @Test
    public void legalDocumentsOpenTheirPages() {
        openSettings();
        tapRowAt(list(), 9);
        // Picks the second item of the documents dialog, which must start a view intent for the
        // privacy policy URL.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(main.getString(R.string.url_privacy_policy)), page.getData());
    }

    @Test
    public void signingOutReturnsToLoginAndEndsTheSession() {
        openSettings();
        String oldSession = signOut();
        // The session must also be ended in the store, not only cleared in the app.
        assertFalse(standIn.store().sessionLive(oldSession));
    }

    @Test
    public void signingOutWhileOfflineShowsTheErrorAndStillSignsOut() {
        openSettings();
        // With the REST server stopped the sign-out request fails and the no-network toast
        // appears. signOut's own checks still pass, so the local session is cleared anyway.
        standIn.rest.stop();
        signOut();
        assertEquals(main.getString(R.string.error_occurred) + ": " + main.getString(R.string.NO_NETWORK),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signingOutWithAnEndedSessionStillForgetsThePassword() throws Exception {
        // Signs in through signInKeepingSession with the negative button, then builds the main
        // activity directly instead of through a login intent.
        KeepSignedInTest.signInKeepingSession(DialogInterface.BUTTON_NEGATIVE);
        main = Robolectric.buildActivity(MainTabsActivity.class).setup().get();
        openTab(main, R.id.tab_settings, R.id.settings_list_view);
        // Waits for a known settings row so the list has loaded before the session is made to
        // expire.
        waitForRow(main, R.id.settings_list_view, "Medium");
        standIn.rest.setSessionLifetime(Duration.ZERO);
        signOut();
        LoginActivity login = KeepSignedInTest.nextLaunch();
        // After signing out with an ended session, the next login launch shows an empty password
        // field.
        assertEquals("", SignInTest.text(login, R.id.password_edit_text));
    }

    @Test
    public void contactSupportMailsTheAppAndDeviceDetails() {
        openSettings();
        tapRowAt(list(), 12);
        // The support row opens a sub-list, and email support is chosen from it.
        tapRow(main, R.id.settings_support_list_view, main.getString(R.string.email_support));
        String body = mailInChooser(main.getString(R.string.obsaro_support_request)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(USER));
        assertTrue(body, body.contains(standIn.environment()));
        // The body must carry the user, the environment, the app version text, the device model
        // and the Android release.
        assertTrue(body, body.contains(main.getString(R.string.app_version) + ": 2.0 (387)"));
        assertTrue(body, body.contains(Build.MODEL));
        assertTrue(body, body.contains(main.getString(R.string.android_version) + ": " + Build.VERSION.RELEASE));
    }

    @Test
    public void featureRequestMailsTheUserAndEnvironment() {
        openSettings();
        tapRowAt(list(), 13);
        // The feature-request mail carries the user and environment, with its own subject.
        String body = mailInChooser(main.getString(R.string.obsaro_feature_request)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(USER));
        assertTrue(body, body.contains(standIn.environment()));
    }
}
