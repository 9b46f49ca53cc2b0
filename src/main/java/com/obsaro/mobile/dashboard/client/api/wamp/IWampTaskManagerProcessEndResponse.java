package com.obsaro.mobile.dashboard.client.api.wamp;

/**
 * throwable is null on success.
 */
public interface IWampTaskManagerProcessEndResponse {

    void onWampTaskManagerProcessEndResponse(Throwable throwable);

    void onWampTaskManagerProcessEndCancelled();
}
