/*
 * Covers how the login screen's environment row is chosen and kept. The default host is derived
 * from the default locale's country. A picked entry is persisted and applied to ApiManager's base
 * path. Five taps on the logo toggle QA mode, and in QA mode a custom host can be added and is
 * checked against allowed suffixes. freshProcess() is called before any check that must see what
 * was stored rather than what is in memory. basePath reads the API client's private fields by
 * reflection to see where requests go.
 */
package com.obsaro.mobile.dashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.models.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Choosing the environment, the hidden QA mode, and a custom environment typed in QA mode. */
public class EnvironmentTest extends AppTestCase {

    @Test
    public void defaultEnvironmentFollowsTheLocalesArea() throws Exception {
        // Locale.setDefault is process-wide, so the original is saved and restored in finally to
        // keep later tests unaffected.
        Locale before = Locale.getDefault();
        try {
            assertDefault(Locale.GERMANY, "eu.obsaro.com");
            assertDefault(Locale.JAPAN, "oc.obsaro.com");
            assertDefault(new Locale("en", "AU"), "oc.obsaro.com");
            assertDefault(Locale.US, "app.obsaro.com");
            // no country, so no area: the Americas' default
            assertDefault(Locale.ENGLISH, "app.obsaro.com");

            // Germany is set again last, so the launched screen sees the European default and its
            // row shows the display name europe() looks up.
            assertDefault(Locale.GERMANY, "eu.obsaro.com");
            LoginActivity login = launch(launcherIntent()).get();
            assertEquals(europe(), environmentRow(login));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void pickedEnvironmentPersistsAndTheClientFollowsIt() throws Exception {
        LoginActivity login = launch(launcherIntent()).get();
        // Before any pick the row already shows `standIn.environment()`, so the later check proves
        // the pick changed it.
        assertEquals(standIn.environment(), environmentRow(login));
        login.findViewById(R.id.environment_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select environment", shadowOf(dialog).getTitle().toString());
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        // Outside QA mode the list has four entries under "Select environment"; in QA mode the
        // title changes and "Add custom…" ends the list.
        assertEquals(4, items.size());
        // Picks by display name rather than position, so the order of the list doesn't matter.
        shadowOf(dialog).clickOnItem(items.indexOf(europe()));

        assertEquals(europe(), environmentRow(login));
        // The pick reaches the API client's base path immediately, before any restart.
        assertEquals("https://eu.obsaro.com/ws", basePath());
        // After a fresh process both the stored host and the base path must still be European,
        // proving the pick was persisted and applied again at start.
        freshProcess();
        assertEquals("eu.obsaro.com", Account.getInstance().getAppEnvironment());
        assertEquals("https://eu.obsaro.com/ws", basePath());
    }

    @Test
    public void fiveQuickTapsOnTheLogoToggleQaMode() {
        LoginActivity login = launch(launcherIntent()).get();
        // Four taps show no toast; the fifth turns QA mode on.
        tapLogo(login, 4);
        assertNull(ShadowToast.getTextOfLatestToast());
        tapLogo(login, 1);
        assertEquals("QA mode enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(Account.getInstance().isQAMode());

        login.findViewById(R.id.environment_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select or add environment", shadowOf(dialog).getTitle().toString());
        CharSequence[] items = shadowOf(dialog).getItems();
        assertEquals("Add custom…", items[items.length - 1]);
        dialog.dismiss();

        // Five more taps switch QA mode back off.
        tapLogo(login, 5);
        assertEquals("QA mode disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(Account.getInstance().isQAMode());
    }

    @Test
    public void customEnvironmentTypedInQaModePointsTheAppAtTheStandIn() throws Exception {
        // Clearing all preferences and restarting leaves no custom environments, so "Add custom…"
        // is opened from a known state.
        Account.getInstance().getPreferences().edit().clear().commit();
        freshProcess();
        LoginActivity login = launch(launcherIntent()).get();
        tapLogo(login, 5);

        EditText host = addCustomEnvironment(login);
        // The host field opens holding only the suffix, and saving it emptied adds nothing to the
        // custom list.
        assertEquals(".service.example", host.getText().toString());
        host.setText("");
        save();
        assertTrue(Account.getInstance().getCustomEnvironments().isEmpty());

        host = addCustomEnvironment(login);
        host.setText("qa.obsaro.com");
        // A host ending in .obsaro.com passes the suffix check, so no error is set.
        assertNull(host.getError());
        // With a leading space the value of `standIn.environment()` fails the suffix check, and
        // the error lists the allowed suffixes; saving still stores it without the space and
        // selects it.
        host.setText(" " + standIn.environment());
        assertEquals("Incorrect suffix. Should be one of: [.obsaro.com, .rmmservice.com, .rmmservice.eu]",
                host.getError().toString());
        save();
        assertEquals(standIn.environment(), environmentRow(login));

        // Signing in then succeeds, showing requests now go to the custom host.
        submitLogin(login, USER, PASSWORD);
        KeepSignedInTest.assertMainStarted(login);
    }

    private static void save() {
        // Presses the latest dialog's positive button and idles the main looper, so the save and
        // its UI updates have run before the caller checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertDefault(Locale locale, String host) throws Exception {
        // Removes only the stored environment key, so on the next fresh process the host is
        // derived from the locale again.
        Account.getInstance().getPreferences().edit().remove("NinjaAppEnvironment").commit();
        Locale.setDefault(locale);
        freshProcess();
        assertEquals(host, Account.getInstance().getAppEnvironment());
    }

    private static String environmentRow(LoginActivity login) {
        return ((TextView) login.findViewById(R.id.environment_value_text_view)).getText().toString();
    }

    /** Opens the environment list, picks its last entry "Add custom…" and returns the host field. */
    private static EditText addCustomEnvironment(LoginActivity login) {
        login.findViewById(R.id.environment_button).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // "Add custom…" is the last item, so its index is the item count minus one.
        shadowOf(list).clickOnItem(shadowOf(list).getItems().length - 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New environment", shadowOf(dialog).getTitle().toString());
        // The dialog's view is the host EditText itself, not a layout holding it, hence the direct
        // cast.
        return (EditText) shadowOf(dialog).getView();
    }

    private static void tapLogo(LoginActivity login, int taps) {
        for (int i = 0; i < taps; i++) {
            login.findViewById(R.id.login_qa_button).performClick();
        }
    }

    /** Where the API client sends requests. */
    private static String basePath() throws Exception {
        // Follows ApiManager's field api, then its apiClient, to basePath; renaming any of these
        // private fields makes this helper throw NoSuchFieldException.
        Object api = field(ApiManager.getInstance(), "api");
        return (String) field(field(api, "apiClient"), "basePath");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the exact runtime class, not its superclasses, so each
        // field must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The display name the app gives the European server. */
    private static String europe() {
        // Looks the display name up in getFixedEnvironments by host, so the tests don't depend on
        // the name's wording.
        return Account.getInstance().getFixedEnvironments().get("eu.obsaro.com");
    }
}
