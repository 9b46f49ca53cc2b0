package com.obsaro.mobile.dashboard.client.model.node.overview;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

/**
 * Base of the node overviews. overviewType names the concrete overview class.
 */
public class NodeOverview {
  public static final String SERIALIZED_NAME_OVERVIEW_TYPE = "overviewType";
  @SerializedName(SERIALIZED_NAME_OVERVIEW_TYPE)
  private String overviewType = null;

  /**
   * Get overviewType
   * @return overviewType
  **/
  @ApiModelProperty("")
  public String getOverviewType() {
    return overviewType;
  }


  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  protected String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
