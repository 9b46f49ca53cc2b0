/*
 * Tests the second sign-in step for MFA_USER. After the password, the form swaps sign_in_layout
 * for mfa_layout. The verify button is enabled only for a code the form accepts, and a correct
 * code opens MainTabsActivity with a session. The first two wrong codes show an inline error and
 * clear the field. The third raises the "Failed to authenticate" dialog, and confirming it returns
 * to the password form with no session.
 */
package com.obsaro.mobile.dashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.models.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The MFA user's code step after the password. */
public class MfaSignInTest extends AppTestCase {

    @Test
    public void mfaUserSignsInWithTheCode() {
        LoginActivity login = passwordStep();
        View verify = login.findViewById(R.id.mfa_code_verify_button);
        // A five-digit entry keeps verify disabled, while MFA_CODE enables it, so the check runs
        // on the text before any request.
        code(login).setText("24681");
        assertFalse(verify.isEnabled());
        code(login).setText(MFA_CODE);
        assertTrue(verify.isEnabled());
        verify.performClick();

        Intent main = nextStarted(login);
        assertEquals(MainTabsActivity.class.getName(), main.getComponent().getClassName());
        assertNotNull(Account.getInstance().getAppSession());
    }

    @Test
    public void wrongCodesShowTheErrorAndTheThirdReturnsToThePasswordForm() {
        LoginActivity login = passwordStep();
        // The first two wrong codes stay on the code step, with the field cleared and no dialog
        // shown.
        for (int attempt = 1; attempt <= 2; attempt++) {
            enterWrongCode(login);
            waitFor("the inline error", () -> SignInTest.error(login, R.id.mfa_code_edit_text) != null);
            assertEquals("Incorrect code", SignInTest.error(login, R.id.mfa_code_edit_text));
            assertEquals("", code(login).getText().toString());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }

        enterWrongCode(login);
        // The third wrong code ends the step and reports "Incorrect code" in the failure dialog.
        SignInTest.assertFailedToAuthenticate("Incorrect code");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the dialog's button handler has switched the layouts before they are checked.
        shadowOf(login.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.sign_in_layout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.mfa_layout).getVisibility());
        assertNull(Account.getInstance().getAppSession());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Signs in with the MFA user's password and waits for the code step. */
    private LoginActivity passwordStep() {
        LoginActivity login = launch(launcherIntent()).get();
        submitLogin(login, MFA_USER, PASSWORD);
        // The code step shows only after the server answers, so the test waits for mfa_layout.
        waitFor("the code step", () -> login.findViewById(R.id.mfa_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, login.findViewById(R.id.sign_in_layout).getVisibility());
        return login;
    }

    private void enterWrongCode(LoginActivity login) {
        // Six digits enable the verify button, unlike the five-digit entry in the first test, so
        // the click reaches the server and is rejected.
        code(login).setText("135790");
        login.findViewById(R.id.mfa_code_verify_button).performClick();
    }

    private static EditText code(LoginActivity login) {
        return login.findViewById(R.id.mfa_code_edit_text);
    }
}
