package com.obsaro.mobile.dashboard.client.api.wamp;

import java.util.Map;

/**
 * Receives the live data of an agent subscribed through WampManager.subscribeAgent.
 */
public interface IWampAgentLiveDataResponse {

    void onWampAgentLiveDataResponse(Map<String, Object> results);

    void onSubscribed();
}
