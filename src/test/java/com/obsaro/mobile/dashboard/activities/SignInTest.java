package com.obsaro.mobile.dashboard.activities;

import static org.junit.Assert.assertNotNull;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.client.api.WampManager;
import com.obsaro.mobile.dashboard.models.Account;

import org.junit.Test;

public class SignInTest extends AppTestCase {

    @Test
    public void passwordUserReachesTheDashboardWithWamp() {
        MainTabsActivity main = signIn();
        assertNotNull(Account.getInstance().getAppSession());
        waitFor("overview rows", () -> screenText(main.getWindow().getDecorView()).contains("2 servers down"));
        waitFor("WAMP session", () -> WampManager.getInstance().isWampSessionEstablished());
    }
}
