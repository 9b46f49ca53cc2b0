/*
 * Holds only the name of a node's policy, read by Gson from the "name" key and null when absent;
 * NodeOverviewResponse exposes it as policy.
 */
package com.obsaro.mobile.dashboard.client.model.node.overview;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * NodePolicyReference
 */
public class NodePolicyReference {
  public static final String SERIALIZED_NAME_NAME = "name";
  @SerializedName(SERIALIZED_NAME_NAME)
  private String name = null;

  /**
   * Get name
   * @return name
  **/
  @ApiModelProperty("")
  public String getName() {
    return name;
  }
}
