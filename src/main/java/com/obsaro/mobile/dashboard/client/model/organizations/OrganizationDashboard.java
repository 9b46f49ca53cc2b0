/*
 * Gson model of an organization's dashboard. It inherits the organization vitals from
 * OrganizationVitalsSummary and adds two lists of NodeVitalsSummary: one for the organization's
 * nodes and one for nodes awaiting approval, read from the JSON keys "nodes" and "pendingNodes".
 */
package com.obsaro.mobile.dashboard.client.model.organizations;

import com.google.gson.annotations.SerializedName;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.OrganizationVitalsSummary;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Organization vitals with its nodes and the nodes awaiting approval.
 */
public class OrganizationDashboard extends OrganizationVitalsSummary {
  public static final String SERIALIZED_NAME_NODES = "nodes";
  @SerializedName(SERIALIZED_NAME_NODES)
  private List<NodeVitalsSummary> nodes = null;

  /**
   * Get nodes
   * @return nodes
  **/
  @ApiModelProperty("")
  public List<NodeVitalsSummary> getNodes() {
    // Returns null when the JSON has no "nodes" key, because the field starts null, so callers
    // must check before iterating.
    return nodes;
  }


  public static final String SERIALIZED_NAME_PENDING_NODES = "pendingNodes";
  @SerializedName(SERIALIZED_NAME_PENDING_NODES)
  private List<NodeVitalsSummary> pendingNodes = null;

  /**
   * Get pendingNodes
   * @return pendingNodes
  **/
  @ApiModelProperty("")
  public List<NodeVitalsSummary> getPendingNodes() {
    // Like getNodes, this returns null rather than an empty list when the key is absent.
    return pendingNodes;
  }
}
