package com.obsaro.mobile.dashboard.client.model.jobs;

import com.google.gson.annotations.SerializedName;
import com.obsaro.mobile.dashboard.R;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * A job (active task or alert) of a node.
 */
public class NodeJob {
  /**
   * Returns an Android color resource id for the job status: failed jobs red, jobs that wait or
   * warn orange, finished ones green and anything else (running, unknown, null) light blue.
   */
  public int colorByStatus() {
    if (status == null) {
      return R.color.colorLightBlue;
    }
    switch (status.toUpperCase(Locale.ROOT)) {
      case "FAILED":
      case "FAILURE":
      case "ERROR":
        return R.color.colorDeepRed;
      case "PENDING":
      case "WARNING":
        return R.color.colorOrange;
      case "COMPLETED":
      case "SUCCESS":
        return R.color.colorGreen;
      default:
        return R.color.colorLightBlue;
    }
  }

  public static final String SERIALIZED_NAME_UID = "uid";
  @SerializedName(SERIALIZED_NAME_UID)
  private UUID uid = null;

  /**
   * Get uid
   * @return uid
  **/
  @ApiModelProperty("")
  public UUID getUid() {
    return uid;
  }


  public static final String SERIALIZED_NAME_MESSAGE = "message";
  @SerializedName(SERIALIZED_NAME_MESSAGE)
  private String message = null;

  /**
   * Get message
   * @return message
  **/
  @ApiModelProperty("")
  public String getMessage() {
    return message;
  }


  public static final String SERIALIZED_NAME_UPDATE_TIME = "updateTime";
  @SerializedName(SERIALIZED_NAME_UPDATE_TIME)
  private Long updateTime = null;

  /**
   * Get updateTime
   * @return updateTime
  **/
  @ApiModelProperty("")
  public Long getUpdateTime() {
    return updateTime;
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


  public static final String SERIALIZED_NAME_STATUS = "status";
  @SerializedName(SERIALIZED_NAME_STATUS)
  private String status = null;
}
