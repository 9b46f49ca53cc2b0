/*
 * Holds failed and pending patch counts that Gson reads from JSON. AgentHealthStats uses one
 * instance for OS patches and another for software patches, so nothing in the object itself says
 * which kind it counts.
 */
package com.obsaro.mobile.dashboard.client.model.healthstats;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * Patch counters of agent nodes (OS or software patches).
 */
public class AgentPatchesHealthStats {
  public static final String SERIALIZED_NAME_DEVICES_FAILED_PATCHES = "devicesFailedPatches";
  @SerializedName(SERIALIZED_NAME_DEVICES_FAILED_PATCHES)
  private Integer devicesFailedPatches = null;

  /**
   * Get devicesFailedPatches
   * @return devicesFailedPatches
  **/
  @ApiModelProperty("")
  public Integer getDevicesFailedPatches() {
    return devicesFailedPatches;
  }


  /**
   * Pending and failed are separate keys, and a null here means the key was absent, not zero.
   */
  public static final String SERIALIZED_NAME_DEVICES_PENDING_PATCHES = "devicesPendingPatches";
  @SerializedName(SERIALIZED_NAME_DEVICES_PENDING_PATCHES)
  private Integer devicesPendingPatches = null;

  /**
   * Get devicesPendingPatches
   * @return devicesPendingPatches
  **/
  @ApiModelProperty("")
  public Integer getDevicesPendingPatches() {
    return devicesPendingPatches;
  }
}
