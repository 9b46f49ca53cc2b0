package com.obsaro.mobile.dashboard.client.model.jobs;

import com.google.gson.annotations.SerializedName;
import com.obsaro.mobile.dashboard.client.model.organizations.OrganizationReference;

import io.swagger.annotations.ApiModelProperty;

/**
 * Job that references its node and organization. It extends NodeJobWithNodeRef because the
 * screens cast such jobs to it to read the node.
 */
public class NodeJobWithNodeAndOrgRef extends NodeJobWithNodeRef {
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
