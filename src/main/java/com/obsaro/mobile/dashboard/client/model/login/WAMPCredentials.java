/*
 * Holds the WAMP router connection data that Gson reads from the connect member of
 * MobileLoginResponse: url, realm, domain and secret. All four are strings that stay null when
 * absent, and the class only exposes getters, so the values stay as parsed.
 */
package com.obsaro.mobile.dashboard.client.model.login;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * Connection data of the WAMP router.
 */
public class WAMPCredentials {
  public static final String SERIALIZED_NAME_URL = "url";
  @SerializedName(SERIALIZED_NAME_URL)
  private String url = null;

  /**
   * Get url
   * @return url
  **/
  @ApiModelProperty("")
  public String getUrl() {
    return url;
  }


  /**
   * realm and domain are separate keys, and this class neither checks nor combines them.
   */
  public static final String SERIALIZED_NAME_REALM = "realm";
  @SerializedName(SERIALIZED_NAME_REALM)
  private String realm = null;

  /**
   * Get realm
   * @return realm
  **/
  @ApiModelProperty("")
  public String getRealm() {
    return realm;
  }


  public static final String SERIALIZED_NAME_DOMAIN = "domain";
  @SerializedName(SERIALIZED_NAME_DOMAIN)
  private String domain = null;

  /**
   * Get domain
   * @return domain
  **/
  @ApiModelProperty("")
  public String getDomain() {
    return domain;
  }


  public static final String SERIALIZED_NAME_SECRET = "secret";
  @SerializedName(SERIALIZED_NAME_SECRET)
  private String secret = null;

  /**
   * Get secret
   * @return secret
  **/
  @ApiModelProperty("")
  public String getSecret() {
    return secret;
  }
}
