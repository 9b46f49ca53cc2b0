/*
 * Gson model of notification sound settings: an on/off flag plus one sound-name string for each of
 * the four severities (critical, major, moderate and minor), stored under keys of the same names.
 * Every field starts null and is filled either from JSON or through the setters, as
 * MobileDevicePreferences.createDefaultSounds does.
 */
package com.obsaro.mobile.dashboard.client.model.preferences;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * Notification sounds per severity: "default", "no_sound" or the name of a raw sound resource.
 */
public class NotificationSoundsPreferences {
  public static final String SERIALIZED_NAME_ENABLE = "enable";
  /**
   * The JSON key here is "enable", while NotificationPreferences uses "enabled" for its flag.
   */
  @SerializedName(SERIALIZED_NAME_ENABLE)
  private Boolean enable = null;

  /**
   * Get enable
   * @return enable
  **/
  @ApiModelProperty("")
  public Boolean getEnable() {
    return enable;
  }

  public void setEnable(Boolean enable) {
    this.enable = enable;
  }


  public static final String SERIALIZED_NAME_CRITICAL = "critical";
  /**
   * A null value means the JSON gave no name for this severity, which differs from the explicit
   * "no_sound" name.
   */
  @SerializedName(SERIALIZED_NAME_CRITICAL)
  private String critical = null;

  /**
   * Get critical
   * @return critical
  **/
  @ApiModelProperty("")
  public String getCritical() {
    return critical;
  }

  public void setCritical(String critical) {
    this.critical = critical;
  }


  public static final String SERIALIZED_NAME_MAJOR = "major";
  /**
   * Stores whatever string it is given; nothing here checks the name against the allowed forms.
   */
  @SerializedName(SERIALIZED_NAME_MAJOR)
  private String major = null;

  /**
   * Get major
   * @return major
  **/
  @ApiModelProperty("")
  public String getMajor() {
    return major;
  }

  public void setMajor(String major) {
    this.major = major;
  }


  public static final String SERIALIZED_NAME_MODERATE = "moderate";
  @SerializedName(SERIALIZED_NAME_MODERATE)
  private String moderate = null;

  /**
   * Get moderate
   * @return moderate
  **/
  @ApiModelProperty("")
  public String getModerate() {
    return moderate;
  }

  public void setModerate(String moderate) {
    this.moderate = moderate;
  }


  public static final String SERIALIZED_NAME_MINOR = "minor";
  @SerializedName(SERIALIZED_NAME_MINOR)
  private String minor = null;

  /**
   * Get minor
   * @return minor
  **/
  @ApiModelProperty("")
  public String getMinor() {
    return minor;
  }

  public void setMinor(String minor) {
    this.minor = minor;
  }
}
