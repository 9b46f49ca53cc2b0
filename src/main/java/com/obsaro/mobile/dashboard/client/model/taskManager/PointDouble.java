/*
 * Holds one chart value read from the "val" key. It is a boxed Double, so getVal returns null when
 * the JSON omits it.
 */
package com.obsaro.mobile.dashboard.client.model.taskManager;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * CPU chart point (percent).
 */
public class PointDouble {
  public static final String SERIALIZED_NAME_VAL = "val";
  @SerializedName(SERIALIZED_NAME_VAL)
  private Double val = null;

  /**
   * Get val
   * @return val
  **/
  @ApiModelProperty("")
  public Double getVal() {
    return val;
  }
}
