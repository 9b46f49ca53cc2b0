/*
 * Builds the body of a quick search from the query text and an Integer limit. Each is set through
 * its setter and written by Gson under "query" and "limit".
 */
package com.obsaro.mobile.dashboard.client.model.search;

import com.google.gson.annotations.SerializedName;

/**
 * QuickSearchRequest
 */
public class QuickSearchRequest {
  public static final String SERIALIZED_NAME_QUERY = "query";
  @SerializedName(SERIALIZED_NAME_QUERY)
  private String query = null;

  public void setQuery(String query) {
    this.query = query;
  }


  public static final String SERIALIZED_NAME_LIMIT = "limit";
  @SerializedName(SERIALIZED_NAME_LIMIT)
  private Integer limit = null;

  public void setLimit(Integer limit) {
    this.limit = limit;
  }
}
