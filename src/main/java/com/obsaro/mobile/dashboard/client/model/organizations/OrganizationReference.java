/*
 * Gson model holding only an organization's name, read from the JSON key "name"; getName returns
 * null when that key is absent.
 */
package com.obsaro.mobile.dashboard.client.model.organizations;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * OrganizationReference
 */
public class OrganizationReference {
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
}
