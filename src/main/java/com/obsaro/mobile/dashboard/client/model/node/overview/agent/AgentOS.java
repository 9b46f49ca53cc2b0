/*
 * Holds an agent node's operating system details as Gson parses them: name, build number,
 * architecture, last boot time, and the last login as both a string and a number. All values are
 * read-only and null when their keys are absent.
 */
package com.obsaro.mobile.dashboard.client.model.node.overview.agent;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * Operating system of an agent node. Times are epoch seconds.
 */
public class AgentOS {
  public static final String SERIALIZED_NAME_NAME = "name";
  @SerializedName(SERIALIZED_NAME_NAME)
  private String name = null;

  /**
   * Get name
   * @return name
  **/
  @ApiModelProperty("")
  public String getName() {
    return name;
  }


  /**
   * buildNumber is kept as a String, so comparing builds as numbers needs parsing first.
   */
  public static final String SERIALIZED_NAME_BUILD_NUMBER = "buildNumber";
  @SerializedName(SERIALIZED_NAME_BUILD_NUMBER)
  private String buildNumber = null;

  /**
   * Get buildNumber
   * @return buildNumber
  **/
  @ApiModelProperty("")
  public String getBuildNumber() {
    return buildNumber;
  }


  public static final String SERIALIZED_NAME_OS_ARCHITECTURE = "osArchitecture";
  @SerializedName(SERIALIZED_NAME_OS_ARCHITECTURE)
  private String osArchitecture = null;

  /**
   * Get osArchitecture
   * @return osArchitecture
  **/
  @ApiModelProperty("")
  public String getOsArchitecture() {
    return osArchitecture;
  }


  /**
   * To show this with java.util.Date, which counts milliseconds, multiply the stored seconds by
   * 1000, so a value of 60 becomes 60000L. Check the Long for null first.
   */
  public static final String SERIALIZED_NAME_LAST_BOOT_TIME = "lastBootTime";
  @SerializedName(SERIALIZED_NAME_LAST_BOOT_TIME)
  private Long lastBootTime = null;

  /**
   * Get lastBootTime
   * @return lastBootTime
  **/
  @ApiModelProperty("")
  public Long getLastBootTime() {
    return lastBootTime;
  }


  /**
   * lastLogin is a String and lastLoginAt is a Long under two separate keys, and this class
   * derives neither from the other.
   */
  public static final String SERIALIZED_NAME_LAST_LOGIN = "lastLogin";
  @SerializedName(SERIALIZED_NAME_LAST_LOGIN)
  private String lastLogin = null;

  /**
   * Get lastLogin
   * @return lastLogin
  **/
  @ApiModelProperty("")
  public String getLastLogin() {
    return lastLogin;
  }


  public static final String SERIALIZED_NAME_LAST_LOGIN_AT = "lastLoginAt";
  @SerializedName(SERIALIZED_NAME_LAST_LOGIN_AT)
  private Long lastLoginAt = null;

  /**
   * Get lastLoginAt
   * @return lastLoginAt
  **/
  @ApiModelProperty("")
  public Long getLastLoginAt() {
    return lastLoginAt;
  }
}
