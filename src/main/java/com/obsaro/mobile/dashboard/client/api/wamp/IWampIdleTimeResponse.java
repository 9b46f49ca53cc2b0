package com.obsaro.mobile.dashboard.client.api.wamp;

/**
 * idleTime is in seconds, -1 when unknown.
 */
public interface IWampIdleTimeResponse {

    void onWampIdleTimeResponse(long idleTime, int userCount);
}
