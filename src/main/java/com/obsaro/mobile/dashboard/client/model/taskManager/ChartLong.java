/*
 * Holds the points of a chart with Long values, which Gson reads in order from the "points" array.
 * getPoints returns that list, or null when the key is absent.
 */
package com.obsaro.mobile.dashboard.client.model.taskManager;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * ChartLong
 */
public class ChartLong {
  public static final String SERIALIZED_NAME_POINTS = "points";
  @SerializedName(SERIALIZED_NAME_POINTS)
  private List<PointLong> points = null;

  /**
   * Get points
   * @return points
  **/
  @ApiModelProperty("")
  public List<PointLong> getPoints() {
    return points;
  }
}
