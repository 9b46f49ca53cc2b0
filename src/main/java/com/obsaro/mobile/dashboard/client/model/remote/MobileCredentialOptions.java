package com.obsaro.mobile.dashboard.client.model.remote;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Credentials offered for a remote action: role names and stored credentials.
 */
public class MobileCredentialOptions {
  public static final String SERIALIZED_NAME_ROLES = "roles";
  @SerializedName(SERIALIZED_NAME_ROLES)
  private List<String> roles = null;

  /**
   * Get roles
   * @return roles
  **/
  @ApiModelProperty("")
  public List<String> getRoles() {
    return roles;
  }


  public static final String SERIALIZED_NAME_CREDENTIALS = "credentials";
  @SerializedName(SERIALIZED_NAME_CREDENTIALS)
  private List<MobileCredentialReference> credentials = null;

  /**
   * Get credentials
   * @return credentials
  **/
  @ApiModelProperty("")
  public List<MobileCredentialReference> getCredentials() {
    return credentials;
  }
}
