package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device;

import com.obsaro.mobile.dashboard.AppTestCase;
import com.obsaro.mobile.dashboard.client.api.WampManager;

import org.junit.After;

import java.lang.reflect.Field;

/**
 * Base of the device job tests. Each test's app signs in and starts a WAMP reconnect timer that
 * outlives the test (a process has one WampManager; the tests make one each). Once the stand-in is
 * gone, every retry of such a timer blocks a thread of the JVM's common pool for seconds (the
 * transport shuts its event loop down gracefully there), and WAMP callbacks run on that same pool:
 * a few leftover timers starve the WAMP callbacks of later tests. Without credentials the timer's
 * next tick fails and ends the timer.
 */
public abstract class DeviceJobTestCase extends AppTestCase {

    @After
    public void endWampRetries() throws Exception {
        Field credentials = WampManager.class.getDeclaredField("credentials");
        credentials.setAccessible(true);
        credentials.set(WampManager.getInstance(), null);
    }
}
