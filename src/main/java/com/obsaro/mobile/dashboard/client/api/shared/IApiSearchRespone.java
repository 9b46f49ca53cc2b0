/*
 * Callback for ApiSearchTask that is given the QuickSearchResult or the ApiException when the
 * search finishes, or is told it was cancelled.
 */
package com.obsaro.mobile.dashboard.client.api.shared;

import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.search.QuickSearchResult;

public interface IApiSearchRespone {

  void onApiSearchResponse(QuickSearchResult response, ApiException error);

  void onApiSearchCancelled();
}
