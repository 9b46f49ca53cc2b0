/*
 * Holds the points of a chart with Double values, which Gson reads in order from the "points"
 * array. getPoints returns that list, or null when the key is absent.
 */
package com.obsaro.mobile.dashboard.client.model.taskManager;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * ChartDouble
 */
public class ChartDouble {
  public static final String SERIALIZED_NAME_POINTS = "points";
  @SerializedName(SERIALIZED_NAME_POINTS)
  private List<PointDouble> points = null;

  /**
   * Get points
   * @return points
  **/
  @ApiModelProperty("")
  public List<PointDouble> getPoints() {
    return points;
  }
}
