/*
 * Collects node ids for Gson to write under "nodes".
 */
package com.obsaro.mobile.dashboard.client.model.node;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * NodeIdList
 */
public class NodeIdList {
  public static final String SERIALIZED_NAME_NODES = "nodes";
  @SerializedName(SERIALIZED_NAME_NODES)
  private List<Integer> nodes = null;

  /**
   * Creates the list on the first call and returns this for chaining; duplicates are kept, so
   * adding 3 twice yields [3, 3].
   */
  public NodeIdList addNodesItem(Integer nodesItem) {
    if (this.nodes == null) {
      this.nodes = new ArrayList<>();
    }
    this.nodes.add(nodesItem);
    return this;
  }
}
