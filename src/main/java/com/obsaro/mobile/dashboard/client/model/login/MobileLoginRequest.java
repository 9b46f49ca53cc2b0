/*
 * Builds the first login request body from an email, a password and a device name. The fields have
 * no getters or setters, so only the constructor sets them before Gson writes them out.
 */
package com.obsaro.mobile.dashboard.client.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * MobileLoginRequest
 */
public class MobileLoginRequest {
  /**
   * Arguments are stored as given; with Gson's default settings, a null argument leaves its key
   * out of the JSON.
   */
  public MobileLoginRequest(String email, String password, String deviceName) {
    this.email = email;
    this.password = password;
    this.deviceName = deviceName;
  }

  public static final String SERIALIZED_NAME_EMAIL = "email";
  @SerializedName(SERIALIZED_NAME_EMAIL)
  private String email = null;


  public static final String SERIALIZED_NAME_PASSWORD = "password";
  @SerializedName(SERIALIZED_NAME_PASSWORD)
  private String password = null;


  public static final String SERIALIZED_NAME_DEVICE_NAME = "deviceName";
  @SerializedName(SERIALIZED_NAME_DEVICE_NAME)
  private String deviceName = null;
}
