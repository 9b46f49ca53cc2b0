/*
 * Holds a data store's name and capacity as Gson reads them. capacity is a Long, so it fits values
 * above an Integer's limit of 2^31 - 1, and both fields are null when absent.
 */
package com.obsaro.mobile.dashboard.client.model.node.overview.vm;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * DataStore
 */
public class DataStore {
  public static final String SERIALIZED_NAME_NAME = "name";
  @SerializedName(SERIALIZED_NAME_NAME)
  private String name = null;

  /**
   * Get name
   * @return name
  **/
  @ApiModelProperty("")
  public String getName() {
    return name;
  }


  public static final String SERIALIZED_NAME_CAPACITY = "capacity";
  @SerializedName(SERIALIZED_NAME_CAPACITY)
  private Long capacity = null;

  /**
   * Get capacity
   * @return capacity
  **/
  @ApiModelProperty("")
  public Long getCapacity() {
    return capacity;
  }
}
