/*
 * System-wide vitals summary that adds a list of per-organization summaries to the inherited
 * health and job figures. The list stays null until it is set or addGroupsItem creates it on the
 * first add. equals, hashCode and toString cover the inherited node health, jobs and composite
 * health plus that list.
 */
package com.obsaro.mobile.dashboard.client.model.vitalssummary;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SystemOrganizationPivotVitalsSummary extends VitalsSummary {
  public static final String SERIALIZED_NAME_GROUPS = "groups";
  @SerializedName(SERIALIZED_NAME_GROUPS)
  private List<OrganizationVitalsSummary> groups = null;

  @ApiModelProperty(value = "")
  public List<OrganizationVitalsSummary> getGroups() {
    return groups;
  }

  public void setGroups(List<OrganizationVitalsSummary> groups) {
    this.groups = groups;
  }

  /**
   * Creates an ArrayList on the first call, so two calls on a fresh summary leave a list of two; a
   * list given through setGroups is appended to in place. Returns this for chaining.
   */
  public SystemOrganizationPivotVitalsSummary addGroupsItem(
      OrganizationVitalsSummary groupsItem) {
    if (this.groups == null) {
      this.groups = new ArrayList<>();
    }
    this.groups.add(groupsItem);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SystemOrganizationPivotVitalsSummary systemOrganizationPivotVitalsSummary =
        (SystemOrganizationPivotVitalsSummary) o;
    // List equality is order-sensitive and compares element by element with
    // OrganizationVitalsSummary.equals; pendingApprovalNodeCount is not among the compared fields.
    return Objects.equals(this.nodeHealth, systemOrganizationPivotVitalsSummary.nodeHealth)
        && Objects.equals(this.jobs, systemOrganizationPivotVitalsSummary.jobs)
        && Objects.equals(
            this.compositeHealth, systemOrganizationPivotVitalsSummary.compositeHealth)
        && Objects.equals(this.groups, systemOrganizationPivotVitalsSummary.groups);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields equals compares, so equal summaries share a hash code.
    return Objects.hash(nodeHealth, jobs, compositeHealth, groups);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SystemOrganizationPivotVitalsSummary {\n");
    sb.append("    nodeHealth: ").append(toIndentedString(nodeHealth)).append("\n");
    sb.append("    jobs: ").append(toIndentedString(jobs)).append("\n");
    sb.append("    compositeHealth: ").append(toIndentedString(compositeHealth)).append("\n");
    sb.append("    groups: ").append(toIndentedString(groups)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
