/*
 * Callback pair for two separate service operations, an action and a start-type change, each
 * reporting completion or cancellation.
 */
package com.obsaro.mobile.dashboard.client.api.wamp;

/**
 * throwable is null on success.
 */
public interface IWampTaskManagerServiceControlResponse {

    void onWampTaskManagerServiceActionResponse(Throwable throwable);

    void onWampTaskManagerServiceActionCancelled();

    void onWampTaskManagerServiceStartTypeResponse(Throwable throwable);

    void onWampTaskManagerServiceStartTypeCancelled();
}
