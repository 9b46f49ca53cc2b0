package com.obsaro.mobile.dashboard.client.model.session;

/**
 * Answer of the session check; no attribute is read.
 */
public class SessionAttributesResponse {

}
