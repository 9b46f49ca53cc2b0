package com.obsaro.mobile.dashboard.activities.dashboard;

import com.obsaro.mobile.dashboard.AppTestCase;

import org.junit.After;

import java.time.Duration;

import standin.StandInServer;

/**
 * Base of the tests of the dashboard's status lists and their actions: the server going away and
 * coming back (a restarted server knows no sessions), sessions ending and the 401 outcome.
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

    /** Ends every session on the stand-in, so the next request answers 401. */
    protected void expireSession() {
        standIn.rest.setSessionLifetime(Duration.ZERO);
    }
}
