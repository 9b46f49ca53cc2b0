/*
 * Groups the agent health counters into one object that Gson builds from nested JSON. servers and
 * desktops share SingleNodeTypeNodeHealthStats, osPatches and softwarePatches share
 * AgentPatchesHealthStats, and antivirus, backup and operatingSystems each have their own counter
 * class. Reading a count takes two steps, a getter here and one on the nested object. Either step
 * can yield null, because every field starts null and Gson only fills keys that are present.
 */
package com.obsaro.mobile.dashboard.client.model.healthstats;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * Health counters of agent nodes.
 */
public class AgentHealthStats {
  public static final String SERIALIZED_NAME_SERVERS = "servers";
  @SerializedName(SERIALIZED_NAME_SERVERS)
  private SingleNodeTypeNodeHealthStats servers = null;

  /**
   * Get servers
   * @return servers
  **/
  @ApiModelProperty("")
  public SingleNodeTypeNodeHealthStats getServers() {
    return servers;
  }


  public static final String SERIALIZED_NAME_DESKTOPS = "desktops";
  @SerializedName(SERIALIZED_NAME_DESKTOPS)
  private SingleNodeTypeNodeHealthStats desktops = null;

  /**
   * Get desktops
   * @return desktops
  **/
  @ApiModelProperty("")
  public SingleNodeTypeNodeHealthStats getDesktops() {
    return desktops;
  }


  public static final String SERIALIZED_NAME_ANTIVIRUS = "antivirus";
  @SerializedName(SERIALIZED_NAME_ANTIVIRUS)
  private AgentAntivirusHealthStats antivirus = null;

  /**
   * Get antivirus
   * @return antivirus
  **/
  @ApiModelProperty("")
  public AgentAntivirusHealthStats getAntivirus() {
    return antivirus;
  }


  /**
   * osPatches and softwarePatches have the same type and differ only by their JSON key, so
   * swapping the two getters would compile and show the wrong counts.
   */
  public static final String SERIALIZED_NAME_OS_PATCHES = "osPatches";
  @SerializedName(SERIALIZED_NAME_OS_PATCHES)
  private AgentPatchesHealthStats osPatches = null;

  /**
   * Get osPatches
   * @return osPatches
  **/
  @ApiModelProperty("")
  public AgentPatchesHealthStats getOsPatches() {
    return osPatches;
  }


  public static final String SERIALIZED_NAME_SOFTWARE_PATCHES = "softwarePatches";
  @SerializedName(SERIALIZED_NAME_SOFTWARE_PATCHES)
  private AgentPatchesHealthStats softwarePatches = null;

  /**
   * Get softwarePatches
   * @return softwarePatches
  **/
  @ApiModelProperty("")
  public AgentPatchesHealthStats getSoftwarePatches() {
    return softwarePatches;
  }


  public static final String SERIALIZED_NAME_BACKUP = "backup";
  @SerializedName(SERIALIZED_NAME_BACKUP)
  private AgentBackupHealthStats backup = null;

  /**
   * Get backup
   * @return backup
  **/
  @ApiModelProperty("")
  public AgentBackupHealthStats getBackup() {
    return backup;
  }


  /**
   * For example, getOperatingSystems().getDevicesRequiringReboot() throws NullPointerException
   * when the operatingSystems key is absent, so test the outer object first.
   */
  public static final String SERIALIZED_NAME_OPERATING_SYSTEMS = "operatingSystems";
  @SerializedName(SERIALIZED_NAME_OPERATING_SYSTEMS)
  private AgentOperatingSystemsHealthStats operatingSystems = null;

  /**
   * Get operatingSystems
   * @return operatingSystems
  **/
  @ApiModelProperty("")
  public AgentOperatingSystemsHealthStats getOperatingSystems() {
    return operatingSystems;
  }
}
