package com.obsaro.mobile.dashboard;

import com.obsaro.mobile.dashboard.activities.LoginActivity;

import org.junit.Test;

/**
 * The app's start under its host, Robolectric: points the app's environment at the stand-in
 * server (AppTestCase does that through the app's own custom-environment setting), launches the
 * launcher activity as the launcher would and prints what the screen shows. Run it with
 * {@code mvn -B test -Dtest=AppStart}.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() {
        LoginActivity login = launch(launcherIntent()).get();
        waitFor("the login screen", () -> login.findViewById(R.id.sign_in_button).isShown());
        System.out.println("Stand-in: " + standIn.rest.baseUrl() + ", " + standIn.wamp.url());
        System.out.println("--- " + login.getClass().getSimpleName() + " shows:");
        System.out.println(screenText(login.getWindow().getDecorView()));
    }
}
