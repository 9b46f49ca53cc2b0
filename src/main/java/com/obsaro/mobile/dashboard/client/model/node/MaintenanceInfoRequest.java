/*
 * Builds a maintenance request body through three setters. Gson writes the fields under the
 * constant keys, and any field that is never set stays null.
 */
package com.obsaro.mobile.dashboard.client.model.node;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * MaintenanceInfoRequest
 */
public class MaintenanceInfoRequest {
  public static final String SERIALIZED_NAME_START_TIME = "startTime";
  @SerializedName(SERIALIZED_NAME_START_TIME)
  private Long startTime = null;

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }


  public static final String SERIALIZED_NAME_END_TIME = "endTime";
  @SerializedName(SERIALIZED_NAME_END_TIME)
  private Long endTime = null;

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }


  public static final String SERIALIZED_NAME_DISABLED_OPTIONS = "disabledOptions";
  @SerializedName(SERIALIZED_NAME_DISABLED_OPTIONS)
  private List<String> disabledOptions = null;

  /**
   * The list reference is stored, not copied, so later changes the caller makes to that list
   * appear in the serialized request.
   */
  public void setDisabledOptions(List<String> disabledOptions) {
    this.disabledOptions = disabledOptions;
  }
}
