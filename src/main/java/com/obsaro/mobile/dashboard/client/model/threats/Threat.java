package com.obsaro.mobile.dashboard.client.model.threats;

import com.google.gson.annotations.SerializedName;
import com.obsaro.mobile.dashboard.R;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * An antivirus threat. status is ACTIVE, QUARANTINED, ...
 */
public class Threat {
  /**
   * Returns an Android color resource id for the threat status: active red, quarantined orange,
   * anything else (null included) light gray.
   */
  public int colorByStatus() {
    if ("ACTIVE".equalsIgnoreCase(status)) {
      return R.color.colorDeepRed;
    } else if ("QUARANTINED".equalsIgnoreCase(status)) {
      return R.color.colorOrange;
    }
    return R.color.colorLightGray;
  }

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


  public static final String SERIALIZED_NAME_STATUS = "status";
  @SerializedName(SERIALIZED_NAME_STATUS)
  private String status = null;

  /**
   * Get status
   * @return status
  **/
  @ApiModelProperty("")
  public String getStatus() {
    return status;
  }


  public static final String SERIALIZED_NAME_ACTIONS = "actions";
  @SerializedName(SERIALIZED_NAME_ACTIONS)
  private List<String> actions = null;

  /**
   * Get actions
   * @return actions
  **/
  @ApiModelProperty("")
  public List<String> getActions() {
    return actions;
  }


  public static final String SERIALIZED_NAME_THREAT_ID = "threatId";
  @SerializedName(SERIALIZED_NAME_THREAT_ID)
  private String threatId = null;

  /**
   * Get threatId
   * @return threatId
  **/
  @ApiModelProperty("")
  public String getThreatId() {
    return threatId;
  }


  public static final String SERIALIZED_NAME_QUARANTINE_ID = "quarantineId";
  @SerializedName(SERIALIZED_NAME_QUARANTINE_ID)
  private String quarantineId = null;

  /**
   * Get quarantineId
   * @return quarantineId
  **/
  @ApiModelProperty("")
  public String getQuarantineId() {
    return quarantineId;
  }


  public static final String SERIALIZED_NAME_DETECTION_SOURCE = "detectionSource";
  @SerializedName(SERIALIZED_NAME_DETECTION_SOURCE)
  private String detectionSource = null;

  /**
   * Get detectionSource
   * @return detectionSource
  **/
  @ApiModelProperty("")
  public String getDetectionSource() {
    return detectionSource;
  }
}
