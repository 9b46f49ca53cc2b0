package com.obsaro.mobile.dashboard.client.api.wamp;

/**
 * Notified when the WAMP session joins or leaves.
 */
public interface IWampConnectionListener {

    void onWampConnected();

    void onWampDisconnected();
}
