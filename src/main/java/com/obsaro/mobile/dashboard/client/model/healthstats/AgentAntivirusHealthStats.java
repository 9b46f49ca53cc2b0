/*
 * Carries three antivirus counters that Gson parses from the keys named in the constants, and the
 * object is read-only after parsing. AgentHealthStats exposes it as its antivirus member. Each
 * counter is an Integer rather than an int, so a missing key shows up as null instead of zero, and
 * callers must tell "no data" apart from a real count of 0.
 */
package com.obsaro.mobile.dashboard.client.model.healthstats;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * Antivirus counters of agent nodes.
 */
public class AgentAntivirusHealthStats {
  /**
   * Unboxing a null Integer, as in int n = getDevicesWithActiveThreats(), throws
   * NullPointerException, so check for null first.
   */
  public static final String SERIALIZED_NAME_DEVICES_WITH_ACTIVE_THREATS = "devicesWithActiveThreats";
  @SerializedName(SERIALIZED_NAME_DEVICES_WITH_ACTIVE_THREATS)
  private Integer devicesWithActiveThreats = null;

  /**
   * Get devicesWithActiveThreats
   * @return devicesWithActiveThreats
  **/
  @ApiModelProperty("")
  public Integer getDevicesWithActiveThreats() {
    return devicesWithActiveThreats;
  }


  public static final String SERIALIZED_NAME_DEVICES_WITH_BLOCKED_THREATS = "devicesWithBlockedThreats";
  @SerializedName(SERIALIZED_NAME_DEVICES_WITH_BLOCKED_THREATS)
  private Integer devicesWithBlockedThreats = null;

  /**
   * Get devicesWithBlockedThreats
   * @return devicesWithBlockedThreats
  **/
  @ApiModelProperty("")
  public Integer getDevicesWithBlockedThreats() {
    return devicesWithBlockedThreats;
  }


  public static final String SERIALIZED_NAME_DEVICES_WITH_QUARANTINED_THREATS = "devicesWithQuarantinedThreats";
  @SerializedName(SERIALIZED_NAME_DEVICES_WITH_QUARANTINED_THREATS)
  private Integer devicesWithQuarantinedThreats = null;

  /**
   * Get devicesWithQuarantinedThreats
   * @return devicesWithQuarantinedThreats
  **/
  @ApiModelProperty("")
  public Integer getDevicesWithQuarantinedThreats() {
    return devicesWithQuarantinedThreats;
  }
}
