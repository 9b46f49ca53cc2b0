/*
 * Holds the agent's antivirus integration as a single string that Gson reads from the "antivirus"
 * key; it stays null when the JSON lacks that key.
 */
package com.obsaro.mobile.dashboard.client.model.node.overview.agent;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * AgentIntegrations
 */
public class AgentIntegrations {
  public static final String SERIALIZED_NAME_ANTIVIRUS = "antivirus";
  @SerializedName(SERIALIZED_NAME_ANTIVIRUS)
  private String antivirus = null;

  /**
   * Get antivirus
   * @return antivirus
  **/
  @ApiModelProperty("")
  public String getAntivirus() {
    return antivirus;
  }
}
