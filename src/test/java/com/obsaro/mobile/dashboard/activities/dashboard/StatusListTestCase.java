package com.obsaro.mobile.dashboard.activities.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.models.Account;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * Base of the tests of the dashboard's status lists and their actions: the server going away and
 * coming back (a restarted server knows no sessions), pull-to-refresh and the error outcomes.
 */
public abstract class StatusListTestCase extends AppTestCase {

    private StandInServer restarted;

    @After
    public void stopRestarted() {
        if (restarted != null) {
            restarted.stop();
        }
    }

    /** The REST server stops answering: requests fail to connect. */
    protected void serverDown() {
        standIn.rest.stop();
    }

    /** The REST server comes back on the same port with a fresh store, so the app's session is unknown. */
    protected void serverBackWithoutSessions() {
        restarted = StandInServer.start(standIn.rest.restPort(), standIn.wamp.url());
    }

    /** The pull-to-refresh gesture: the listener the screen registered on the layout. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        listener.onRefresh();
    }

    /** Waits for the "Error occurred: ..." toast. */
    protected static void waitErrorToast() {
        ShadowToast.reset();
        waitFor("error toast", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Error occurred: "));
    }

    /** A 401: the session is dropped, the login screen is started with the error and this screen finishes. */
    protected static void assertBackToLogin(Activity main) {
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(401, login.getIntExtra("error", 0));
        assertNull(Account.getInstance().getAppSession());
        assertTrue(main.isFinishing());
    }
}
