package com.obsaro.mobile.dashboard.activities.dashboard;

import static com.obsaro.mobile.dashboard.UserTaps.rowWith;
import static com.obsaro.mobile.dashboard.UserTaps.waitForRow;
import static com.obsaro.mobile.dashboard.activities.dashboard.DashboardSteps.shown;
import static com.obsaro.mobile.dashboard.activities.dashboard.DashboardSteps.tapOverviewRow;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.MainTabsActivity;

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

    /**
     * Signs in, leaves the app while the list of the overview row with this title and type loads,
     * comes back and waits for the device's row in the list with this id.
     */
    protected void showsAListLoadingWhenTheAppIsLeft(String title, int rowType, int listId, String device) {
        MainTabsActivity main = signIn();
        waitFor("overview", () -> rowWith(shown(main, R.id.overview_list), title) >= 0);
        leaveAndReturnWhileLoading(() -> tapOverviewRow(main, rowType));
        waitForRow(shown(main, listId), device);
    }

    /** Ends every session on the stand-in, so the next request answers 401. */
    protected void expireSession() {
        standIn.rest.setSessionLifetime(Duration.ZERO);
    }
}
