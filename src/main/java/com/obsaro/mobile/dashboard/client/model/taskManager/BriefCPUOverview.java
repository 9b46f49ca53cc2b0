/*
 * Wraps one CPU chart: Gson reads the "chart" key into a ChartDouble, a list of PointDouble
 * values. getChart returns null if the key is absent.
 */
package com.obsaro.mobile.dashboard.client.model.taskManager;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * BriefCPUOverview
 */
public class BriefCPUOverview {
  public static final String SERIALIZED_NAME_CHART = "chart";
  @SerializedName(SERIALIZED_NAME_CHART)
  private ChartDouble chart = null;

  /**
   * Get chart
   * @return chart
  **/
  @ApiModelProperty("")
  public ChartDouble getChart() {
    return chart;
  }
}
