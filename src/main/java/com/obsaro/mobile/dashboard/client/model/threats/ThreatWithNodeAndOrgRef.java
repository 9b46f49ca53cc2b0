package com.obsaro.mobile.dashboard.client.model.threats;

import com.google.gson.annotations.SerializedName;
import com.obsaro.mobile.dashboard.client.model.organizations.OrganizationReference;

import io.swagger.annotations.ApiModelProperty;

/**
 * Threat that references its node and organization. It extends ThreatWithNodeRef because the
 * screens cast such threats to it to read the node.
 */
public class ThreatWithNodeAndOrgRef extends ThreatWithNodeRef {
  public static final String SERIALIZED_NAME_ORGANIZATION = "organization";
  @SerializedName(SERIALIZED_NAME_ORGANIZATION)
  private OrganizationReference organization = null;

  /**
   * Get organization
   * @return organization
  **/
  @ApiModelProperty("")
  public OrganizationReference getOrganization() {
    return organization;
  }
}
