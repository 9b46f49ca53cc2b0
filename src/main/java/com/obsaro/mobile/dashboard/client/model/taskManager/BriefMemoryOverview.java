/*
 * Wraps one memory chart: Gson reads the "chart" key into a ChartLong, whose points hold Long
 * values. getChart returns null if the key is absent.
 */
package com.obsaro.mobile.dashboard.client.model.taskManager;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * BriefMemoryOverview
 */
public class BriefMemoryOverview {
  public static final String SERIALIZED_NAME_CHART = "chart";
  @SerializedName(SERIALIZED_NAME_CHART)
  private ChartLong chart = null;

  /**
   * Get chart
   * @return chart
  **/
  @ApiModelProperty("")
  public ChartLong getChart() {
    return chart;
  }
}
