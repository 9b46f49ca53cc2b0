package com.obsaro.mobile.dashboard.client.model.patches;

import com.google.gson.annotations.SerializedName;
import com.obsaro.mobile.dashboard.R;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Locale;

/**
 * SoftwarePatch. lastInstallDate is in epoch seconds, devices holds node ids.
 */
public class SoftwarePatch {
  /**
   * Returns an Android color resource id for the patch status: failed red, pending orange,
   * approved or installed green, anything else (null included) light gray.
   */
  public int colorByStatus() {
    if (status == null) {
      return R.color.colorLightGray;
    }
    switch (status.toUpperCase(Locale.ROOT)) {
      case "FAILED":
        return R.color.colorDeepRed;
      case "PENDING":
        return R.color.colorOrange;
      case "APPROVED":
      case "INSTALLED":
        return R.color.colorGreen;
      default:
        return R.color.colorLightGray;
    }
  }

  public static final String SERIALIZED_NAME_ID = "id";
  @SerializedName(SERIALIZED_NAME_ID)
  private String id = null;

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty("")
  public String getId() {
    return id;
  }


  public static final String SERIALIZED_NAME_TITLE = "title";
  @SerializedName(SERIALIZED_NAME_TITLE)
  private String title = null;

  /**
   * Get title
   * @return title
  **/
  @ApiModelProperty("")
  public String getTitle() {
    return title;
  }


  public static final String SERIALIZED_NAME_LAST_INSTALL_DATE = "lastInstallDate";
  @SerializedName(SERIALIZED_NAME_LAST_INSTALL_DATE)
  private Long lastInstallDate = null;

  /**
   * Get lastInstallDate
   * @return lastInstallDate
  **/
  @ApiModelProperty("")
  public Long getLastInstallDate() {
    return lastInstallDate;
  }


  public static final String SERIALIZED_NAME_DEVICES = "devices";
  @SerializedName(SERIALIZED_NAME_DEVICES)
  private List<Integer> devices = null;

  /**
   * Get devices
   * @return devices
  **/
  @ApiModelProperty("")
  public List<Integer> getDevices() {
    return devices;
  }


  public static final String SERIALIZED_NAME_STATUS = "status";
  @SerializedName(SERIALIZED_NAME_STATUS)
  private String status = null;
}
