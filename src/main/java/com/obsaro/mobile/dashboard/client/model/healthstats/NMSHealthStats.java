/*
 * Holds a single total counter that Gson reads from the "total" key; the Integer stays null when
 * the JSON lacks that key.
 */
package com.obsaro.mobile.dashboard.client.model.healthstats;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * NMSHealthStats
 */
public class NMSHealthStats {
  public static final String SERIALIZED_NAME_TOTAL = "total";
  @SerializedName(SERIALIZED_NAME_TOTAL)
  private Integer total = null;

  /**
   * Get total
   * @return total
  **/
  @ApiModelProperty("")
  public Integer getTotal() {
    return total;
  }
}
