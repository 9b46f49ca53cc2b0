/*
 * Holds health statistics per node type as a Gson-mapped model, with one entry each for agent,
 * cloudMonitors, nms and vmm, plus a totals entry of the same type as cloudMonitors. Each property
 * has a fluent method that sets it and returns this, a getter and a setter. No method validates or
 * derives values, so every property stays null until it is set or filled from JSON. equals and
 * toString read the fields directly, and toString passes nested objects through toIndentedString
 * to render them.
 */
package com.obsaro.mobile.dashboard.client.model.healthstats;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * NodeTypesHealthStats
 */
public class NodeTypesHealthStats {
  /**
   * Each SERIALIZED_NAME_* constant is the JSON key Gson reads and writes for the field below it.
   * Renaming the Java field leaves the wire name unchanged, but editing the constant changes the
   * JSON contract.
   */
  public static final String SERIALIZED_NAME_AGENT = "agent";
  @SerializedName(SERIALIZED_NAME_AGENT)
  private AgentHealthStats agent = null;

  public static final String SERIALIZED_NAME_CLOUD_MONITORS = "cloudMonitors";
  @SerializedName(SERIALIZED_NAME_CLOUD_MONITORS)
  private SingleNodeTypeNodeHealthStats cloudMonitors = null;

  public static final String SERIALIZED_NAME_NMS = "nms";
  @SerializedName(SERIALIZED_NAME_NMS)
  private NMSHealthStats nms = null;

  public static final String SERIALIZED_NAME_VMM = "vmm";
  @SerializedName(SERIALIZED_NAME_VMM)
  private VMMHealthStats vmm = null;

  public static final String SERIALIZED_NAME_TOTALS = "totals";
  @SerializedName(SERIALIZED_NAME_TOTALS)
  private SingleNodeTypeNodeHealthStats totals = null;

  /**
   * Assigns the field and returns this so calls chain, e.g. new
   * NodeTypesHealthStats().agent(a).totals(t). The other four fluent methods work the same way.
   */
  public NodeTypesHealthStats agent(AgentHealthStats agent) {
    this.agent = agent;
    return this;
  }

  /**
   * Get agent
   * @return agent
  **/
  @ApiModelProperty("")

  public AgentHealthStats getAgent() {
    return agent;
  }

  public void setAgent(AgentHealthStats agent) {
    this.agent = agent;
  }

  public NodeTypesHealthStats cloudMonitors(SingleNodeTypeNodeHealthStats cloudMonitors) {
    this.cloudMonitors = cloudMonitors;
    return this;
  }

  /**
   * Get cloudMonitors
   * @return cloudMonitors
  **/
  @ApiModelProperty("")

  public SingleNodeTypeNodeHealthStats getCloudMonitors() {
    return cloudMonitors;
  }

  public void setCloudMonitors(SingleNodeTypeNodeHealthStats cloudMonitors) {
    this.cloudMonitors = cloudMonitors;
  }

  public NodeTypesHealthStats nms(NMSHealthStats nms) {
    this.nms = nms;
    return this;
  }

  /**
   * Get nms
   * @return nms
  **/
  @ApiModelProperty("")

  public NMSHealthStats getNms() {
    return nms;
  }

  public void setNms(NMSHealthStats nms) {
    this.nms = nms;
  }

  public NodeTypesHealthStats vmm(VMMHealthStats vmm) {
    this.vmm = vmm;
    return this;
  }

  /**
   * Get vmm
   * @return vmm
  **/
  @ApiModelProperty("")

  public VMMHealthStats getVmm() {
    return vmm;
  }

  public void setVmm(VMMHealthStats vmm) {
    this.vmm = vmm;
  }

  public NodeTypesHealthStats totals(SingleNodeTypeNodeHealthStats totals) {
    this.totals = totals;
    return this;
  }

  /**
   * Get totals
   * @return totals
  **/
  @ApiModelProperty("")

  public SingleNodeTypeNodeHealthStats getTotals() {
    return totals;
  }

  public void setTotals(SingleNodeTypeNodeHealthStats totals) {
    this.totals = totals;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of any subclass never
    // equals a NodeTypesHealthStats, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NodeTypesHealthStats nodeTypesHealthStats = (NodeTypesHealthStats) o;
    // Objects.equals counts two null fields as equal, so two freshly constructed instances compare
    // equal.
    return Objects.equals(this.agent, nodeTypesHealthStats.agent) &&
        Objects.equals(this.cloudMonitors, nodeTypesHealthStats.cloudMonitors) &&
        Objects.equals(this.nms, nodeTypesHealthStats.nms) &&
        Objects.equals(this.vmm, nodeTypesHealthStats.vmm) &&
        Objects.equals(this.totals, nodeTypesHealthStats.totals);
  }

  @Override
  public int hashCode() {
    return Objects.hash(agent, cloudMonitors, nms, totals);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class NodeTypesHealthStats {\n");
    
    sb.append("    agent: ").append(toIndentedString(agent)).append("\n");
    sb.append("    cloudMonitors: ").append(toIndentedString(cloudMonitors)).append("\n");
    sb.append("    nms: ").append(toIndentedString(nms)).append("\n");
    sb.append("    vmm: ").append(toIndentedString(vmm)).append("\n");
    sb.append("    totals: ").append(toIndentedString(totals)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A nested object that was never set renders as the text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Every newline in the nested object's text gets four spaces after it, which moves its inner
    // lines one level deeper than this object's own fields. For example, a nested block whose
    // field lines start with four spaces comes out with eight, and its closing brace with four.
    return o.toString().replace("\n", "\n    ");
  }

}
