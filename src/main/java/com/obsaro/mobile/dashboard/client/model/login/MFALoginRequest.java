package com.obsaro.mobile.dashboard.client.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * Second login step: the login token of the first step and the one-time code.
 */
public class MFALoginRequest {
  public MFALoginRequest(UUID loginToken, String code) {
    this.loginToken = loginToken;
    this.code = code;
  }

  public static final String SERIALIZED_NAME_LOGIN_TOKEN = "loginToken";
  @SerializedName(SERIALIZED_NAME_LOGIN_TOKEN)
  private UUID loginToken = null;


  public static final String SERIALIZED_NAME_CODE = "code";
  @SerializedName(SERIALIZED_NAME_CODE)
  private String code = null;
}
