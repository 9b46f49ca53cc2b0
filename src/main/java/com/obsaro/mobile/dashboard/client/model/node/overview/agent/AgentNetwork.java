/*
 * Holds an agent node's network addresses as Gson parses them: one public IP string and a list of
 * private IP strings.
 */
package com.obsaro.mobile.dashboard.client.model.node.overview.agent;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * AgentNetwork
 */
public class AgentNetwork {
  public static final String SERIALIZED_NAME_PUBLIC_IP = "publicIp";
  @SerializedName(SERIALIZED_NAME_PUBLIC_IP)
  private String publicIp = null;

  /**
   * Get publicIp
   * @return publicIp
  **/
  @ApiModelProperty("")
  public String getPublicIp() {
    return publicIp;
  }


  /**
   * The list is null when the key is absent and empty for an empty JSON array, so callers must
   * check both.
   */
  public static final String SERIALIZED_NAME_PRIVATE_IPS = "privateIps";
  @SerializedName(SERIALIZED_NAME_PRIVATE_IPS)
  private List<String> privateIps = null;

  /**
   * Get privateIps
   * @return privateIps
  **/
  @ApiModelProperty("")
  public List<String> getPrivateIps() {
    return privateIps;
  }
}
