package com.obsaro.mobile.dashboard;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.WampManager;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.models.ApiResponseData;
import com.obsaro.mobile.dashboard.models.Recent;
import com.obsaro.mobile.dashboard.utils.Font;
import com.obsaro.mobile.dashboard.utils.NotificationSound;
import com.obsaro.mobile.dashboard.utils.RelativeDateFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/**
 * Runs the app under Robolectric against the stand-in server (stubs/server), as a fresh process
 * would: the app's singletons start anew for each test, and the environment is the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    public static final String USER = "tech@example.com";
    public static final String MFA_USER = "mfa@example.com";
    public static final String PASSWORD = "correct-horse";
    public static final String MFA_CODE = "246810";

    protected StandIn standIn;
    /** The controller of the main tabs that signIn opened last. */
    protected ActivityController<MainTabsActivity> tabs;

    @Before
    public void startApp() throws Exception {
        standIn = StandIn.start();
        freshProcess();
        Account.getInstance().addCustomEnvironment(standIn.environment());
        ApiManager.getInstance().initDefaultApi();
    }

    @After
    public void stopServer() {
        standIn.stop();
        endWamp();
    }

    /**
     * The process ends: so do its WAMP reconnect timer (left running, it would keep trying the stopped
     * stand-in) and its screens' WAMP listeners (its session's last callbacks may reach the main looper
     * in the next test).
     */
    private static void endWamp() {
        Timer running = ReflectionHelpers.getField(WampManager.getInstance(), "timer");
        if (running != null) {
            running.cancel();
        }
        ReflectionHelpers.<Map<?, ?>>getField(WampManager.getInstance(), "connectionListeners").clear();
    }

    /** The app's singletons as a new process has them. */
    public static void freshProcess() throws Exception {
        endWamp();
        for (Class<?> c : new Class<?>[] {Account.class, ApiResponseData.class, Recent.class}) {
            setInstance(c, null);
        }
        for (Class<?> c : new Class<?>[] {Font.class, NotificationSound.class, RelativeDateFormatter.class,
                WampManager.class, ApiManager.class}) {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            setInstance(c, constructor.newInstance());
        }
    }

    private static void setInstance(Class<?> c, Object value) throws Exception {
        Field field = c.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, value);
    }

    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.obsaro.mobile.dashboard", LoginActivity.class.getName());
    }

    /** Runs the main looper until the condition holds (tasks and sockets work on their own threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static ActivityController<LoginActivity> launch(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    /** Types the credentials into the login form and taps Sign in. */
    public static void submitLogin(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email_edit_text)).setText(email);
        ((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
    }

    /** Waits for the activity to start the next one and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor("next activity of " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in through the form of the login screen opened with this intent; returns the main tabs' intent it starts. */
    public static Intent signInThroughForm(Intent launcher) {
        LoginActivity login = launch(launcher).get();
        submitLogin(login, USER, PASSWORD);
        Intent main = nextStarted(login);
        assertNotNull(main.getComponent());
        return main;
    }

    /** Signs in through the launcher's form and opens the main tabs it starts. */
    public MainTabsActivity signIn() {
        tabs = Robolectric.buildActivity(MainTabsActivity.class, signInThroughForm(launcherIntent())).setup();
        return tabs.get();
    }

    /**
     * Takes the step while the stand-in holds its answers, then leaves the app and comes back to it,
     * so that what the step loads is still on its way when the screen stops and starts again.
     */
    protected void leaveAndReturnWhileLoading(Runnable step) {
        synchronized (standIn.store()) {
            step.run();
            tabs.pause().stop().restart().resume();
        }
    }

    /** Every text the view shows, one per line, for assertions and the start command. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                shown = "[" + ((EditText) view).getHint() + "]";
            }
            if (shown.length() > 0) {
                text.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
