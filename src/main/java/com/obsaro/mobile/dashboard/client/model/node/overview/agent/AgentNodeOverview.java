/*
 * Adds the agent-specific parts of a node overview to NodeOverview: the operating system, the
 * system, the network, the integrations, a brief CPU overview and a brief memory overview. Gson
 * fills the inherited overviewType along with these fields, so one parse of the overview tree from
 * NodeOverviewResponse yields the whole object. Each nested object is built by its own class and
 * is null when its key is absent.
 */
package com.obsaro.mobile.dashboard.client.model.node.overview.agent;

import com.google.gson.annotations.SerializedName;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverview;
import com.obsaro.mobile.dashboard.client.model.taskManager.BriefCPUOverview;
import com.obsaro.mobile.dashboard.client.model.taskManager.BriefMemoryOverview;

import io.swagger.annotations.ApiModelProperty;

/**
 * AgentNodeOverview
 */
public class AgentNodeOverview extends NodeOverview {
  public static final String SERIALIZED_NAME_OS = "os";
  @SerializedName(SERIALIZED_NAME_OS)
  private AgentOS os = null;

  /**
   * Get os
   * @return os
  **/
  @ApiModelProperty("")
  public AgentOS getOs() {
    return os;
  }


  public static final String SERIALIZED_NAME_SYSTEM = "system";
  @SerializedName(SERIALIZED_NAME_SYSTEM)
  private AgentSystem system = null;

  /**
   * Get system
   * @return system
  **/
  @ApiModelProperty("")
  public AgentSystem getSystem() {
    return system;
  }


  /**
   * Network addresses reach the caller through getNetwork().getPublicIp() and getPrivateIps(), and
   * each step may return null.
   */
  public static final String SERIALIZED_NAME_NETWORK = "network";
  @SerializedName(SERIALIZED_NAME_NETWORK)
  private AgentNetwork network = null;

  /**
   * Get network
   * @return network
  **/
  @ApiModelProperty("")
  public AgentNetwork getNetwork() {
    return network;
  }


  public static final String SERIALIZED_NAME_INTEGRATIONS = "integrations";
  @SerializedName(SERIALIZED_NAME_INTEGRATIONS)
  private AgentIntegrations integrations = null;

  /**
   * Get integrations
   * @return integrations
  **/
  @ApiModelProperty("")
  public AgentIntegrations getIntegrations() {
    return integrations;
  }


  /**
   * cpu and memory reuse the brief task-manager classes rather than types of their own.
   */
  public static final String SERIALIZED_NAME_CPU = "cpu";
  @SerializedName(SERIALIZED_NAME_CPU)
  private BriefCPUOverview cpu = null;

  /**
   * Get cpu
   * @return cpu
  **/
  @ApiModelProperty("")
  public BriefCPUOverview getCpu() {
    return cpu;
  }


  public static final String SERIALIZED_NAME_MEMORY = "memory";
  @SerializedName(SERIALIZED_NAME_MEMORY)
  private BriefMemoryOverview memory = null;

  /**
   * Get memory
   * @return memory
  **/
  @ApiModelProperty("")
  public BriefMemoryOverview getMemory() {
    return memory;
  }
}
