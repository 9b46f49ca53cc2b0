/*
 * Gson model carrying the credential options, the list of gateway regions with a separate default
 * region, and two flags, provisioned and canAutoProvision. Every field has a getter only and
 * starts null. The object is filled only by deserialization, and any key missing from the JSON
 * reads back as null.
 */
package com.obsaro.mobile.dashboard.client.model.remote;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * MobileRDPOptions
 */
public class MobileRDPOptions {
  public static final String SERIALIZED_NAME_CREDENTIAL_OPTIONS = "credentialOptions";
  /**
   * Holds the same MobileCredentialOptions type that NodeScriptingOptions uses, with role names
   * and stored credential references.
   */
  @SerializedName(SERIALIZED_NAME_CREDENTIAL_OPTIONS)
  private MobileCredentialOptions credentialOptions = null;

  /**
   * Get credentialOptions
   * @return credentialOptions
  **/
  @ApiModelProperty("")
  public MobileCredentialOptions getCredentialOptions() {
    return credentialOptions;
  }


  public static final String SERIALIZED_NAME_GATEWAY_REGIONS = "gatewayRegions";
  /**
   * Not checked against defaultGatewayRegion here; the default is a separate string that nothing
   * forces to appear in this list.
   */
  @SerializedName(SERIALIZED_NAME_GATEWAY_REGIONS)
  private List<String> gatewayRegions = null;

  /**
   * Get gatewayRegions
   * @return gatewayRegions
  **/
  @ApiModelProperty("")
  public List<String> getGatewayRegions() {
    return gatewayRegions;
  }


  public static final String SERIALIZED_NAME_DEFAULT_GATEWAY_REGION = "defaultGatewayRegion";
  @SerializedName(SERIALIZED_NAME_DEFAULT_GATEWAY_REGION)
  private String defaultGatewayRegion = null;

  /**
   * Get defaultGatewayRegion
   * @return defaultGatewayRegion
  **/
  @ApiModelProperty("")
  public String getDefaultGatewayRegion() {
    return defaultGatewayRegion;
  }


  public static final String SERIALIZED_NAME_PROVISIONED = "provisioned";
  /**
   * Both flags are Boolean objects, so a missing key gives null rather than false. Unboxing either
   * one in a condition without a null check throws NullPointerException.
   */
  @SerializedName(SERIALIZED_NAME_PROVISIONED)
  private Boolean provisioned = null;

  /**
   * Get provisioned
   * @return provisioned
  **/
  @ApiModelProperty("")
  public Boolean getProvisioned() {
    return provisioned;
  }


  public static final String SERIALIZED_NAME_CAN_AUTO_PROVISION = "canAutoProvision";
  @SerializedName(SERIALIZED_NAME_CAN_AUTO_PROVISION)
  private Boolean canAutoProvision = null;

  /**
   * Get canAutoProvision
   * @return canAutoProvision
  **/
  @ApiModelProperty("")
  public Boolean getCanAutoProvision() {
    return canAutoProvision;
  }
}
