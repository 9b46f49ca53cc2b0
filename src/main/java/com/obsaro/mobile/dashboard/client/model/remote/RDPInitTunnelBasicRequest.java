/*
 * Holds the request body that starts a basic RDP tunnel: a credential id, a gateway region, an
 * auto-provision flag and a nested RDPConnectionSettings, each mapped to a snake_case JSON key. It
 * follows the same pattern as RDPConnectionSettings, with boxed fields that start as null, fluent
 * and bean setters, and equals, hashCode and toString over all four fields.
 */
package com.obsaro.mobile.dashboard.client.model.remote;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * No field is required or validated here, so a request with every field null can be built and
 * serialized.
 */
public class RDPInitTunnelBasicRequest {
  public static final String SERIALIZED_NAME_CREDENTIAL_ID = "credential_id";
  @SerializedName(SERIALIZED_NAME_CREDENTIAL_ID)
  private String credentialId = null;

  public static final String SERIALIZED_NAME_GATEWAY_REGION = "gateway_region";
  @SerializedName(SERIALIZED_NAME_GATEWAY_REGION)
  private String gatewayRegion = null;

  public static final String SERIALIZED_NAME_AUTO_PROVISION = "auto_provision";
  @SerializedName(SERIALIZED_NAME_AUTO_PROVISION)
  private Boolean autoProvision = null;

  /**
   * Gson serializes the nested settings as a JSON object under connection_settings, using that
   * class's own field names and enum adapters.
   */
  public static final String SERIALIZED_NAME_CONNECTION_SETTINGS = "connection_settings";
  @SerializedName(SERIALIZED_NAME_CONNECTION_SETTINGS)
  private RDPConnectionSettings connectionSettings = null;

  public RDPInitTunnelBasicRequest credentialId(String credentialId) {
    this.credentialId = credentialId;
    return this;
  }

   /**
   * Get credentialId
   * @return credentialId
  **/
  @ApiModelProperty(value = "")
  public String getCredentialId() {
    return credentialId;
  }

  public void setCredentialId(String credentialId) {
    this.credentialId = credentialId;
  }

  public RDPInitTunnelBasicRequest gatewayRegion(String gatewayRegion) {
    this.gatewayRegion = gatewayRegion;
    return this;
  }

   /**
   * Get gatewayRegion
   * @return gatewayRegion
  **/
  @ApiModelProperty(value = "")
  public String getGatewayRegion() {
    return gatewayRegion;
  }

  public void setGatewayRegion(String gatewayRegion) {
    this.gatewayRegion = gatewayRegion;
  }

  public RDPInitTunnelBasicRequest autoProvision(Boolean autoProvision) {
    this.autoProvision = autoProvision;
    return this;
  }

   /**
   * Get autoProvision
   * @return autoProvision
  **/
  @ApiModelProperty(value = "")
  public Boolean getAutoProvision() {
    return autoProvision;
  }

  public void setAutoProvision(Boolean autoProvision) {
    this.autoProvision = autoProvision;
  }

  /**
   * Stores the given settings object itself, so later changes made through that reference also
   * change this request.
   */
  public RDPInitTunnelBasicRequest connectionSettings(RDPConnectionSettings connectionSettings) {
    this.connectionSettings = connectionSettings;
    return this;
  }

   /**
   * Get connectionSettings
   * @return connectionSettings
  **/
  @ApiModelProperty(value = "")
  public RDPConnectionSettings getConnectionSettings() {
    // Returns the stored reference, not a copy, so mutating the returned settings mutates this
    // request.
    return connectionSettings;
  }

  public void setConnectionSettings(RDPConnectionSettings connectionSettings) {
    this.connectionSettings = connectionSettings;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses the same exact-class check as RDPConnectionSettings, so a subclass instance never
    // compares equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RDPInitTunnelBasicRequest rdPInitTunnelBasicRequest = (RDPInitTunnelBasicRequest) o;
    // The connectionSettings comparison delegates to RDPConnectionSettings.equals, so two requests
    // are equal only when all nested options match as well.
    return Objects.equals(this.credentialId, rdPInitTunnelBasicRequest.credentialId) &&
        Objects.equals(this.gatewayRegion, rdPInitTunnelBasicRequest.gatewayRegion) &&
        Objects.equals(this.autoProvision, rdPInitTunnelBasicRequest.autoProvision) &&
        Objects.equals(this.connectionSettings, rdPInitTunnelBasicRequest.connectionSettings);
  }

  @Override
  public int hashCode() {
    // Includes the nested settings' hashCode, which stays consistent with the deep comparison in
    // equals.
    return Objects.hash(credentialId, gatewayRegion, autoProvision, connectionSettings);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RDPInitTunnelBasicRequest {\n");
    
    sb.append("    credentialId: ").append(toIndentedString(credentialId)).append("\n");
    sb.append("    gatewayRegion: ").append(toIndentedString(gatewayRegion)).append("\n");
    sb.append("    autoProvision: ").append(toIndentedString(autoProvision)).append("\n");
    // The nested settings print their own multi-line block; toIndentedString pushes its inner
    // lines four spaces deeper so they sit under connectionSettings.
    sb.append("    connectionSettings: ").append(toIndentedString(connectionSettings)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Same indentation rule as in RDPConnectionSettings: every newline gets four spaces, and a
    // null value prints as null.
    return o.toString().replace("\n", "\n    ");
  }

}
