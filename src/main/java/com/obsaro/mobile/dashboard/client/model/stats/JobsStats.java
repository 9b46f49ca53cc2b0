/*
 * Reads job statistics from JSON. Its one field is a boxed Integer, so getTotalActiveJobCount
 * returns null when "totalActiveJobCount" is absent.
 */
package com.obsaro.mobile.dashboard.client.model.stats;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * JobsStats
 */
public class JobsStats {
  public static final String SERIALIZED_NAME_TOTAL_ACTIVE_JOB_COUNT = "totalActiveJobCount";
  @SerializedName(SERIALIZED_NAME_TOTAL_ACTIVE_JOB_COUNT)
  private Integer totalActiveJobCount = null;

  /**
   * Get totalActiveJobCount
   * @return totalActiveJobCount
  **/
  @ApiModelProperty("")
  public Integer getTotalActiveJobCount() {
    return totalActiveJobCount;
  }
}
