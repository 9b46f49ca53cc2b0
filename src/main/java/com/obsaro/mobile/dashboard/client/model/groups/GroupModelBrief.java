/*
 * Holds a brief group record that Gson fills from JSON by matching each field's @SerializedName
 * key. It has no setters and no constructor logic, so its values come only from deserialization
 * and are read back through the getters. A key that is absent from the JSON leaves its field at
 * null.
 */
package com.obsaro.mobile.dashboard.client.model.groups;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * GroupModelBrief
 */
public class GroupModelBrief {
  /**
   * The constant keeps the JSON key in one place, so renaming the Java field does not change the
   * wire name.
   */
  public static final String SERIALIZED_NAME_ID = "id";
  @SerializedName(SERIALIZED_NAME_ID)
  private Integer id = null;

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty("")
  public Integer getId() {
    return id;
  }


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


  public static final String SERIALIZED_NAME_DESCRIPTION = "description";
  @SerializedName(SERIALIZED_NAME_DESCRIPTION)
  private String description = null;

  /**
   * Get description
   * @return description
  **/
  @ApiModelProperty("")
  public String getDescription() {
    return description;
  }


  /**
   * updated is a Long number; this class does not fix its unit.
   */
  public static final String SERIALIZED_NAME_UPDATED = "updated";
  @SerializedName(SERIALIZED_NAME_UPDATED)
  private Long updated = null;

  /**
   * Get updated
   * @return updated
  **/
  @ApiModelProperty("")
  public Long getUpdated() {
    return updated;
  }
}
