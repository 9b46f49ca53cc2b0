/*
 * Carries one set of node health counts as nullable Integers, each mapped to a JSON key by Gson.
 * NodeTypesHealthStats reuses this type for cloudMonitors and totals, and VMMHealthStats for hosts
 * and guests. Each count has a getter and a setter, and every count except inMaintenanceMode also
 * has a fluent method that returns this for chaining. Nothing checks that the counts are
 * non-negative or add up to total; values are stored exactly as given.
 */
package com.obsaro.mobile.dashboard.client.model.healthstats;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * SingleNodeTypeNodeHealthStats
 */
public class SingleNodeTypeNodeHealthStats {
  /**
   * Counts are boxed Integers that start as null, so a key missing from the JSON stays null and
   * can be told apart from an explicit 0. Callers that unbox the result of a plain getter such as
   * getUnknown must handle null, because unboxing null throws NullPointerException.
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

  /**
   * This is the only count whose getter replaces null, and it has no fluent method, so it cannot
   * be set in the middle of a chain.
   */
  public static final String SERIALIZED_NAME_IN_MAINTENANCE_MODE = "inMaintenanceMode";
  @SerializedName(SERIALIZED_NAME_IN_MAINTENANCE_MODE)
  private Integer inMaintenanceMode = null;

  /**
   * Returns this so counts can be set in one expression, e.g. new
   * SingleNodeTypeNodeHealthStats().healthy(3).unhealthy(1).total(4). Nothing checks that 3 + 1
   * matches 4.
   */
  public SingleNodeTypeNodeHealthStats unknown(Integer unknown) {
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

  public SingleNodeTypeNodeHealthStats healthy(Integer healthy) {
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

  public SingleNodeTypeNodeHealthStats needAttention(Integer needAttention) {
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

  public SingleNodeTypeNodeHealthStats unhealthy(Integer unhealthy) {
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

  public SingleNodeTypeNodeHealthStats total(Integer total) {
    this.total = total;
    return this;
  }

  /**
   * Get total
   * @return total
  **/
  @ApiModelProperty("")

  public Integer getTotal() {
    // Returned exactly as stored and never computed from the other counts, so it can differ from
    // their sum.
    return total;
  }

  public void setTotal(Integer total) {
    this.total = total;
  }

  public SingleNodeTypeNodeHealthStats havingTriggeredConditions(Integer havingTriggeredConditions) {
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

  public SingleNodeTypeNodeHealthStats offline(Integer offline) {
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
   * Get inMaintenanceMode
   * @return inMaintenanceMode
   **/
  @ApiModelProperty("")
  public Integer getInMaintenanceMode() {
    // Maps a null field to 0, so callers can unbox the result without a null check, and a payload
    // without inMaintenanceMode reads as 0 here. The field itself still holds null, and toString
    // reads the field, so it prints null for this count.
    return inMaintenanceMode == null ? 0 : inMaintenanceMode;
  }

  /**
   * Stores the argument unchanged, including null, which getInMaintenanceMode later reports as 0.
   */
  public void setInMaintenanceMode(Integer inMaintenanceMode) {
    this.inMaintenanceMode = inMaintenanceMode;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Only an object of exactly this class can compare equal; the getClass test rejects subclass
    // instances.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SingleNodeTypeNodeHealthStats singleNodeTypeNodeHealthStats = (SingleNodeTypeNodeHealthStats) o;
    // Compares the raw fields. So an instance with inMaintenanceMode null and one with it set to 0
    // are not equal, even though getInMaintenanceMode returns 0 for both.
    return Objects.equals(this.unknown, singleNodeTypeNodeHealthStats.unknown) &&
        Objects.equals(this.healthy, singleNodeTypeNodeHealthStats.healthy) &&
        Objects.equals(this.needAttention, singleNodeTypeNodeHealthStats.needAttention) &&
        Objects.equals(this.unhealthy, singleNodeTypeNodeHealthStats.unhealthy) &&
        Objects.equals(this.total, singleNodeTypeNodeHealthStats.total) &&
        Objects.equals(this.havingTriggeredConditions, singleNodeTypeNodeHealthStats.havingTriggeredConditions) &&
        Objects.equals(this.offline, singleNodeTypeNodeHealthStats.offline) &&
        Objects.equals(this.inMaintenanceMode, singleNodeTypeNodeHealthStats.inMaintenanceMode);
  }

  @Override
  public int hashCode() {
    return Objects.hash(unknown, healthy, needAttention, unhealthy, total, havingTriggeredConditions, offline);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SingleNodeTypeNodeHealthStats {\n");
    
    sb.append("    unknown: ").append(toIndentedString(unknown)).append("\n");
    sb.append("    healthy: ").append(toIndentedString(healthy)).append("\n");
    sb.append("    needAttention: ").append(toIndentedString(needAttention)).append("\n");
    sb.append("    unhealthy: ").append(toIndentedString(unhealthy)).append("\n");
    sb.append("    total: ").append(toIndentedString(total)).append("\n");
    sb.append("    havingTriggeredConditions: ").append(toIndentedString(havingTriggeredConditions)).append("\n");
    sb.append("    offline: ").append(toIndentedString(offline)).append("\n");
    sb.append("    inMaintenanceMode: ").append(toIndentedString(inMaintenanceMode)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Counts that were never set print as null instead of failing.
    if (o == null) {
      return "null";
    }
    // The text of an Integer has no newlines, so for these fields the replace leaves the text
    // unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
