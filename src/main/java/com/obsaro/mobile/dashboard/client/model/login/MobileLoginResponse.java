/*
 * Holds the first login reply that Gson parses: a result code, a session key, a login token and,
 * under connect, the WAMP connection data. Any field whose key is absent stays null.
 */
package com.obsaro.mobile.dashboard.client.model.login;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * MobileLoginResponse
 */
public class MobileLoginResponse {
  public static final String SERIALIZED_NAME_RESULT_CODE = "resultCode";
  @SerializedName(SERIALIZED_NAME_RESULT_CODE)
  private String resultCode = null;

  /**
   * Get resultCode
   * @return resultCode
  **/
  @ApiModelProperty("")
  public String getResultCode() {
    return resultCode;
  }


  public static final String SERIALIZED_NAME_SESSION_KEY = "sessionKey";
  @SerializedName(SERIALIZED_NAME_SESSION_KEY)
  private String sessionKey = null;

  /**
   * Get sessionKey
   * @return sessionKey
  **/
  @ApiModelProperty("")
  public String getSessionKey() {
    return sessionKey;
  }


  /**
   * loginToken arrives here as a String, while MFALoginRequest takes a UUID, so a caller passing
   * it on must convert it, for example with UUID.fromString, which throws IllegalArgumentException
   * on a malformed value.
   */
  public static final String SERIALIZED_NAME_LOGIN_TOKEN = "loginToken";
  @SerializedName(SERIALIZED_NAME_LOGIN_TOKEN)
  private String loginToken = null;

  /**
   * Get loginToken
   * @return loginToken
  **/
  @ApiModelProperty("")
  public String getLoginToken() {
    return loginToken;
  }


  public static final String SERIALIZED_NAME_CONNECT = "connect";
  @SerializedName(SERIALIZED_NAME_CONNECT)
  private WAMPCredentials connect = null;

  /**
   * Get connect
   * @return connect
  **/
  @ApiModelProperty("")
  public WAMPCredentials getConnect() {
    return connect;
  }
}
