package com.obsaro.mobile.dashboard.client.model.taskManager;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * Memory chart point (bytes used).
 */
public class PointLong {
  public static final String SERIALIZED_NAME_VAL = "val";
  @SerializedName(SERIALIZED_NAME_VAL)
  private Long val = null;

  /**
   * Get val
   * @return val
  **/
  @ApiModelProperty("")
  public Long getVal() {
    return val;
  }
}
