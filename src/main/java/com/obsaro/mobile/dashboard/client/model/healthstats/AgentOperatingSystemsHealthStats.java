/*
 * Holds one counter, the number of devices requiring reboot, which Gson parses into the
 * operatingSystems member of AgentHealthStats; the value is null when the key is absent.
 */
package com.obsaro.mobile.dashboard.client.model.healthstats;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * Operating system counters of agent nodes.
 */
public class AgentOperatingSystemsHealthStats {
  public static final String SERIALIZED_NAME_DEVICES_REQUIRING_REBOOT = "devicesRequiringReboot";
  @SerializedName(SERIALIZED_NAME_DEVICES_REQUIRING_REBOOT)
  private Integer devicesRequiringReboot = null;

  /**
   * Get devicesRequiringReboot
   * @return devicesRequiringReboot
  **/
  @ApiModelProperty("")
  public Integer getDevicesRequiringReboot() {
    return devicesRequiringReboot;
  }
}
