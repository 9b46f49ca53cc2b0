package com.obsaro.mobile.dashboard.client.auth;

/**
 * Bearer-token authentication: the client sends "Authorization: Bearer &lt;accessToken&gt;" on every
 * request while the token is non-null.
 */
public class OAuth {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
