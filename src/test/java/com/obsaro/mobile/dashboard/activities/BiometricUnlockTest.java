/*
 * Drives the biometric unlock at the next launch for a user who accepted the opt-in after a "keep
 * me signed in" login. A successful scan reaches MainTabsActivity with the session key stored
 * earlier. A cancelled prompt clears the password field, shows an error toast and re-enables
 * sign-in. Both tests reuse KeepSignedInTest's helpers for the first sign-in and the relaunch.
 * promptAtNextLaunch waits for the prompt before either test acts on it.
 */
package com.obsaro.mobile.dashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.models.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

/**
 * The biometric opt-in after a "keep me signed in" login, and the biometric prompt at the next
 * launch (Robolectric's framework prompt stands in for the sensor; androidx.biometric drives it).
 */
public class BiometricUnlockTest extends AppTestCase {

    @Test
    public void optedInUserUnlocksWithTheSensor() throws Exception {
        // BUTTON_POSITIVE accepts the opt-in dialog, so the app records biometric use before the
        // relaunch.
        String session = KeepSignedInTest.signInKeepingSession(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Account.getInstance().isAppUseBiometric());

        LoginActivity login = promptAtNextLaunch();
        // While the prompt is up the sign-in button is disabled, so the form can't be submitted
        // alongside it.
        assertFalse(login.findViewById(R.id.sign_in_button).isEnabled());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        KeepSignedInTest.assertMainStarted(login);
        // An equal key shows the unlock reused the stored session instead of signing in again.
        assertEquals(session, Account.getInstance().getAppSession());
    }

    @Test
    public void cancelledPromptLeavesTheFormWithoutThePassword() throws Exception {
        KeepSignedInTest.signInKeepingSession(DialogInterface.BUTTON_POSITIVE);

        LoginActivity login = promptAtNextLaunch();
        // The stored password is filled in before the prompt is answered, and the cancel must
        // remove it.
        assertEquals(PASSWORD, SignInTest.text(login, R.id.password_edit_text));
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(
                BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled by the user");
        // The error reaches the toast later, not at once, so the test waits before reading it.
        waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Biometric authentication error: Cancelled by the user", ShadowToast.getTextOfLatestToast());
        assertEquals("", SignInTest.text(login, R.id.password_edit_text));
        assertTrue(login.findViewById(R.id.sign_in_button).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static LoginActivity promptAtNextLaunch() throws Exception {
        LoginActivity login = KeepSignedInTest.nextLaunch();
        // The prompt appears some time after the launch, hence the wait before its title is
        // checked.
        waitFor("the biometric prompt", () -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        assertEquals("Biometric login", ShadowBiometricPrompt.getCurrentPrompt().getTitle().toString());
        return login;
    }
}
