/*
 * Gson model for one page of activity items, read from the JSON key activities; the list stays
 * null when the key is absent.
 */
package com.obsaro.mobile.dashboard.client.model.activities;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * One page of activities.
 */
public class ActivitiesListResponse {
  public static final String SERIALIZED_NAME_ACTIVITIES = "activities";
  /**
   * Protected so that a subclass deserializer can assign it.
   */
  @SerializedName(SERIALIZED_NAME_ACTIVITIES)
  protected List<ActivityModelBrief> activities = null;

  /**
   * Get activities
   * @return activities
  **/
  @ApiModelProperty("")
  public List<ActivityModelBrief> getActivities() {
    return activities;
  }
}
