/*
 * Holds a node's overview reply as Gson parses it: a vitals summary, a policy reference, an
 * organization reference, manage options and the overview itself. Every member except overview is
 * bound to a fixed class, while overview stays an untyped JsonElement, so one response class can
 * carry overviews of different shapes. Each field is null when its key is absent.
 */
package com.obsaro.mobile.dashboard.client.model.node.overview;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.obsaro.mobile.dashboard.client.model.organizations.OrganizationReference;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * NodeOverviewResponse. overview is kept as a JSON tree and parsed into the class its
 * overviewType names.
 */
public class NodeOverviewResponse {
  public static final String SERIALIZED_NAME_VITALS = "vitals";
  @SerializedName(SERIALIZED_NAME_VITALS)
  private NodeVitalsSummary vitals = null;

  /**
   * Get vitals
   * @return vitals
  **/
  @ApiModelProperty("")
  public NodeVitalsSummary getVitals() {
    return vitals;
  }


  /**
   * A typed object comes from a second call such as gson.fromJson(getOverview(),
   * AgentNodeOverview.class). Check for null before that call, since an absent key leaves this
   * field null.
   */
  public static final String SERIALIZED_NAME_OVERVIEW = "overview";
  @SerializedName(SERIALIZED_NAME_OVERVIEW)
  private JsonElement overview = null;

  /**
   * Get overview
   * @return overview
  **/
  @ApiModelProperty("")
  public JsonElement getOverview() {
    return overview;
  }


  public static final String SERIALIZED_NAME_POLICY = "policy";
  @SerializedName(SERIALIZED_NAME_POLICY)
  private NodePolicyReference policy = null;

  /**
   * Get policy
   * @return policy
  **/
  @ApiModelProperty("")
  public NodePolicyReference getPolicy() {
    return policy;
  }


  public static final String SERIALIZED_NAME_ORGANIZATION = "organization";
  @SerializedName(SERIALIZED_NAME_ORGANIZATION)
  private OrganizationReference organization = null;

  /**
   * Get organization
   * @return organization
  **/
  @ApiModelProperty("")
  public OrganizationReference getOrganization() {
    return organization;
  }


  /**
   * manageOptions is a list of plain strings, and this class does not restrict which values it
   * holds.
   */
  public static final String SERIALIZED_NAME_MANAGE_OPTIONS = "manageOptions";
  @SerializedName(SERIALIZED_NAME_MANAGE_OPTIONS)
  private List<String> manageOptions = null;

  /**
   * Get manageOptions
   * @return manageOptions
  **/
  @ApiModelProperty("")
  public List<String> getManageOptions() {
    return manageOptions;
  }
}
