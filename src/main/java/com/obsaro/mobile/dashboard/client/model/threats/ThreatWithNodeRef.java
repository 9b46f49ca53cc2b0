/*
 * Adds the "node" key to the fields Threat reads, so one JSON object fills both the inherited
 * threat fields and a NodeReference. getNode returns null when the key is absent.
 */
package com.obsaro.mobile.dashboard.client.model.threats;

import com.google.gson.annotations.SerializedName;
import com.obsaro.mobile.dashboard.client.model.node.NodeReference;

import io.swagger.annotations.ApiModelProperty;

/**
 * Threat that also references its node.
 */
public class ThreatWithNodeRef extends Threat {
  public static final String SERIALIZED_NAME_NODE = "node";
  @SerializedName(SERIALIZED_NAME_NODE)
  private NodeReference node = null;

  /**
   * Get node
   * @return node
  **/
  @ApiModelProperty("")
  public NodeReference getNode() {
    return node;
  }
}
