/*
 * Reads a quick search answer: Gson fills the query string and decodes each element of items as a
 * QuickSearchMatch. Through that class's adapter, a type it does not know becomes UNKNOWN instead
 * of failing.
 */
package com.obsaro.mobile.dashboard.client.model.search;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * QuickSearchResult. query echoes the request.
 */
public class QuickSearchResult {
  public static final String SERIALIZED_NAME_QUERY = "query";
  @SerializedName(SERIALIZED_NAME_QUERY)
  private String query = null;

  /**
   * Get query
   * @return query
  **/
  @ApiModelProperty("")
  public String getQuery() {
    return query;
  }


  public static final String SERIALIZED_NAME_ITEMS = "items";
  @SerializedName(SERIALIZED_NAME_ITEMS)
  private List<QuickSearchMatch> items = null;

  /**
   * Get items
   * @return items
  **/
  @ApiModelProperty("")
  public List<QuickSearchMatch> getItems() {
    return items;
  }
}
