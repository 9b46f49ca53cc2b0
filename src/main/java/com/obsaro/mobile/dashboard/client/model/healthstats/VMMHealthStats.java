/*
 * Describes health counts for the vmm node type. It holds the same eight nullable Integer counts
 * as SingleNodeTypeNodeHealthStats directly, plus hosts and guests breakdowns of that type. Gson
 * maps each field to the JSON key in its SERIALIZED_NAME_* constant, so a nested hosts or guests
 * object in the payload becomes its own SingleNodeTypeNodeHealthStats. Getters return fields
 * unchanged, and setters and fluent methods store their argument. equals and toString walk all ten
 * fields and recurse into hosts and guests through those objects' own equals and toString.
 */
package com.obsaro.mobile.dashboard.client.model.healthstats;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * VMMHealthStats
 */
public class VMMHealthStats {
  /**
   * Top-level counts are boxed Integers that default to null, so JSON keys that are absent stay
   * null. Unboxing them without a check throws NullPointerException.
   */
  public static final String SERIALIZED_NAME_UNKNOWN = "unknown";
  @SerializedName(SERIALIZED_NAME_UNKNOWN)
  private Integer unknown = null;

  public static final String SERIALIZED_NAME_HEALTHY = "healthy";
  @SerializedName(SERIALIZED_NAME_HEALTHY)
  private Integer healthy = null;

  public static final String SERIALIZED_NAME_NEED_ATTENTION = "needAttention";
  @SerializedName(SERIALIZED_NAME_NEED_ATTENTION)
  private Integer needAttention = null;

  public static final String SERIALIZED_NAME_UNHEALTHY = "unhealthy";
  @SerializedName(SERIALIZED_NAME_UNHEALTHY)
  private Integer unhealthy = null;

  public static final String SERIALIZED_NAME_TOTAL = "total";
  @SerializedName(SERIALIZED_NAME_TOTAL)
  private Integer total = null;

  public static final String SERIALIZED_NAME_HAVING_TRIGGERED_CONDITIONS = "havingTriggeredConditions";
  @SerializedName(SERIALIZED_NAME_HAVING_TRIGGERED_CONDITIONS)
  private Integer havingTriggeredConditions = null;

  public static final String SERIALIZED_NAME_OFFLINE = "offline";
  @SerializedName(SERIALIZED_NAME_OFFLINE)
  private Integer offline = null;

  public static final String SERIALIZED_NAME_IN_MAINTENANCE_MODE = "inMaintenanceMode";
  @SerializedName(SERIALIZED_NAME_IN_MAINTENANCE_MODE)
  private Integer inMaintenanceMode = null;

  /**
   * Nested breakdowns that stay null until they are set or appear in the JSON. Callers must
   * null-check them before reading counts through getHosts or getGuests.
   */
  public static final String SERIALIZED_NAME_HOSTS = "hosts";
  @SerializedName(SERIALIZED_NAME_HOSTS)
  private SingleNodeTypeNodeHealthStats hosts = null;

  public static final String SERIALIZED_NAME_GUESTS = "guests";
  @SerializedName(SERIALIZED_NAME_GUESTS)
  private SingleNodeTypeNodeHealthStats guests = null;

  /**
   * Returns this so the whole object can be built in one expression, e.g. new
   * VMMHealthStats().total(10).hosts(h).guests(g).
   */
  public VMMHealthStats unknown(Integer unknown) {
    this.unknown = unknown;
    return this;
  }

  /**
   * Get unknown
   * @return unknown
  **/
  @ApiModelProperty("")

  public Integer getUnknown() {
    return unknown;
  }

  public void setUnknown(Integer unknown) {
    this.unknown = unknown;
  }

  public VMMHealthStats healthy(Integer healthy) {
    this.healthy = healthy;
    return this;
  }

  /**
   * Get healthy
   * @return healthy
  **/
  @ApiModelProperty("")

  public Integer getHealthy() {
    return healthy;
  }

  public void setHealthy(Integer healthy) {
    this.healthy = healthy;
  }

  public VMMHealthStats needAttention(Integer needAttention) {
    this.needAttention = needAttention;
    return this;
  }

  /**
   * Get needAttention
   * @return needAttention
  **/
  @ApiModelProperty("")

  public Integer getNeedAttention() {
    return needAttention;
  }

  public void setNeedAttention(Integer needAttention) {
    this.needAttention = needAttention;
  }

  public VMMHealthStats unhealthy(Integer unhealthy) {
    this.unhealthy = unhealthy;
    return this;
  }

  /**
   * Get unhealthy
   * @return unhealthy
  **/
  @ApiModelProperty("")

  public Integer getUnhealthy() {
    return unhealthy;
  }

  public void setUnhealthy(Integer unhealthy) {
    this.unhealthy = unhealthy;
  }

  public VMMHealthStats total(Integer total) {
    this.total = total;
    return this;
  }

  /**
   * Get total
   * @return total
  **/
  @ApiModelProperty("")

  public Integer getTotal() {
    return total;
  }

  public void setTotal(Integer total) {
    this.total = total;
  }

  public VMMHealthStats havingTriggeredConditions(Integer havingTriggeredConditions) {
    this.havingTriggeredConditions = havingTriggeredConditions;
    return this;
  }

  /**
   * Get havingTriggeredConditions
   * @return havingTriggeredConditions
  **/
  @ApiModelProperty("")

  public Integer getHavingTriggeredConditions() {
    return havingTriggeredConditions;
  }

  public void setHavingTriggeredConditions(Integer havingTriggeredConditions) {
    this.havingTriggeredConditions = havingTriggeredConditions;
  }

  public VMMHealthStats offline(Integer offline) {
    this.offline = offline;
    return this;
  }

  /**
   * Get offline
   * @return offline
  **/
  @ApiModelProperty("")

  public Integer getOffline() {
    return offline;
  }

  public void setOffline(Integer offline) {
    this.offline = offline;
  }

  /**
   * Assigns hosts and returns this for chaining. inMaintenanceMode has only a plain setter, so it
   * cannot be set in the middle of a chain.
   */
  public VMMHealthStats hosts(SingleNodeTypeNodeHealthStats hosts) {
    this.hosts = hosts;
    return this;
  }

  /**
   * Get inMaintenanceMode
   * @return inMaintenanceMode
   **/
  @ApiModelProperty("")
  public Integer getInMaintenanceMode() {
    // Returns the field as stored, null included.
    // SingleNodeTypeNodeHealthStats.getInMaintenanceMode instead turns null into 0, so a payload
    // missing this key reads as null at the top level but as 0 on hosts or guests.
    return inMaintenanceMode;
  }

  public void setInMaintenanceMode(Integer inMaintenanceMode) {
    this.inMaintenanceMode = inMaintenanceMode;
  }

  /**
   * Get hosts
   * @return hosts
  **/
  @ApiModelProperty("")
  public SingleNodeTypeNodeHealthStats getHosts() {
    return hosts;
  }

  public void setHosts(SingleNodeTypeNodeHealthStats hosts) {
    this.hosts = hosts;
  }

  public VMMHealthStats guests(SingleNodeTypeNodeHealthStats guests) {
    this.guests = guests;
    return this;
  }

  /**
   * Get guests
   * @return guests
  **/
  @ApiModelProperty("")

  public SingleNodeTypeNodeHealthStats getGuests() {
    return guests;
  }

  public void setGuests(SingleNodeTypeNodeHealthStats guests) {
    this.guests = guests;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass test keeps equals symmetric by rejecting instances of subclasses.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VMMHealthStats vMMHealthStats = (VMMHealthStats) o;
    // Two instances are equal only if all ten fields match. hosts and guests are compared with
    // SingleNodeTypeNodeHealthStats.equals, so their nested counts must match too, and null equals
    // only null.
    return Objects.equals(this.unknown, vMMHealthStats.unknown) &&
        Objects.equals(this.healthy, vMMHealthStats.healthy) &&
        Objects.equals(this.needAttention, vMMHealthStats.needAttention) &&
        Objects.equals(this.unhealthy, vMMHealthStats.unhealthy) &&
        Objects.equals(this.total, vMMHealthStats.total) &&
        Objects.equals(this.havingTriggeredConditions, vMMHealthStats.havingTriggeredConditions) &&
        Objects.equals(this.offline, vMMHealthStats.offline) &&
        Objects.equals(this.inMaintenanceMode, vMMHealthStats.inMaintenanceMode) &&
        Objects.equals(this.hosts, vMMHealthStats.hosts) &&
        Objects.equals(this.guests, vMMHealthStats.guests);
  }

  @Override
  public int hashCode() {
    return Objects.hash(unknown, healthy, needAttention, unhealthy, total, havingTriggeredConditions, offline, hosts, guests);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VMMHealthStats {\n");
    
    sb.append("    unknown: ").append(toIndentedString(unknown)).append("\n");
    sb.append("    healthy: ").append(toIndentedString(healthy)).append("\n");
    sb.append("    needAttention: ").append(toIndentedString(needAttention)).append("\n");
    sb.append("    unhealthy: ").append(toIndentedString(unhealthy)).append("\n");
    sb.append("    total: ").append(toIndentedString(total)).append("\n");
    sb.append("    havingTriggeredConditions: ").append(toIndentedString(havingTriggeredConditions)).append("\n");
    sb.append("    offline: ").append(toIndentedString(offline)).append("\n");
    sb.append("    inMaintenanceMode: ").append(toIndentedString(inMaintenanceMode)).append("\n");
    // hosts and guests each print their own multi-line block, which toIndentedString shifts four
    // spaces right so it sits under its label.
    sb.append("    hosts: ").append(toIndentedString(hosts)).append("\n");
    sb.append("    guests: ").append(toIndentedString(guests)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A count or breakdown that was never set prints as null instead of failing.
    if (o == null) {
      return "null";
    }
    // For example, a hosts block whose field lines begin with four spaces comes out with eight,
    // and its closing brace with four, which keeps it aligned inside the outer braces.
    return o.toString().replace("\n", "\n    ");
  }

}
