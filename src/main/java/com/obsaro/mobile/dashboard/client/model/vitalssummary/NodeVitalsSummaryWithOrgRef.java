/*
 * Vitals summary for one node that also carries a reference to its organization. It adds one
 * serialized field with fluent and bean accessors, and redefines equals, hashCode and toString so
 * each covers the inherited node fields, read directly, plus the organization. All three list the
 * same fields, so a field added to the summary has to be added to each of them to be counted in
 * equality, hashing and output.
 */
package com.obsaro.mobile.dashboard.client.model.vitalssummary;

import com.google.gson.annotations.SerializedName;
import com.obsaro.mobile.dashboard.client.model.organizations.OrganizationReference;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class NodeVitalsSummaryWithOrgRef extends NodeVitalsSummary {
  public static final String SERIALIZED_NAME_ORGANIZATION = "organization";
  /**
   * Null until Gson fills it from the "organization" key or one of the accessors sets it.
   */
  @SerializedName(SERIALIZED_NAME_ORGANIZATION)
  private OrganizationReference organization = null;

  /**
   * Fluent setter returning this so calls can be chained, as in new
   * NodeVitalsSummaryWithOrgRef().organization(ref).
   */
  public NodeVitalsSummaryWithOrgRef organization(OrganizationReference organization) {
    this.organization = organization;
    return this;
  }

  /**
   * @return organization
   */
  @ApiModelProperty(value = "")
  public OrganizationReference getOrganization() {
    return organization;
  }

  public void setOrganization(OrganizationReference organization) {
    this.organization = organization;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match, so an instance of the parent type or of any other subclass is never equal
    // to this one, even when every shared field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NodeVitalsSummaryWithOrgRef nodeVitalsSummaryWithOrgRef = (NodeVitalsSummaryWithOrgRef) o;
    // Each field goes through Objects.equals, so two nulls count as equal and a null against a
    // value does not; any field not named in this chain is ignored by equality.
    return Objects.equals(this.nodeId, nodeVitalsSummaryWithOrgRef.nodeId)
        && Objects.equals(this.activeJobCount, nodeVitalsSummaryWithOrgRef.activeJobCount)
        && Objects.equals(this.nodeType, nodeVitalsSummaryWithOrgRef.nodeType)
        && Objects.equals(this.nodeClass, nodeVitalsSummaryWithOrgRef.nodeClass)
        && Objects.equals(this.offline, nodeVitalsSummaryWithOrgRef.offline)
        && Objects.equals(this.parentNodeId, nodeVitalsSummaryWithOrgRef.parentNodeId)
        && Objects.equals(this.parentOffline, nodeVitalsSummaryWithOrgRef.parentOffline)
        && Objects.equals(this.displayName, nodeVitalsSummaryWithOrgRef.displayName)
        && Objects.equals(this.clientId, nodeVitalsSummaryWithOrgRef.clientId)
        && Objects.equals(this.locationId, nodeVitalsSummaryWithOrgRef.locationId)
        && Objects.equals(this.approvalStatus, nodeVitalsSummaryWithOrgRef.approvalStatus)
        && Objects.equals(this.activeJobsSummary, nodeVitalsSummaryWithOrgRef.activeJobsSummary)
        && Objects.equals(
            this.failedBackupPlanCount,
            nodeVitalsSummaryWithOrgRef.failedBackupPlanCount)
        && Objects.equals(this.lastContactTime, nodeVitalsSummaryWithOrgRef.lastContactTime)
        && Objects.equals(this.health, nodeVitalsSummaryWithOrgRef.health)
        && Objects.equals(this.organization, nodeVitalsSummaryWithOrgRef.organization)
        && Objects.equals(this.failedPatchCount, nodeVitalsSummaryWithOrgRef.failedPatchCount)
        && Objects.equals(this.pendingPatchCount, nodeVitalsSummaryWithOrgRef.pendingPatchCount)
        && Objects.equals(
            this.failedSoftwarePatchCount, nodeVitalsSummaryWithOrgRef.failedSoftwarePatchCount)
        && Objects.equals(
            this.pendingSoftwarePatchCount, nodeVitalsSummaryWithOrgRef.pendingSoftwarePatchCount)
        && Objects.equals(
            this.triggeredConditionCount, nodeVitalsSummaryWithOrgRef.triggeredConditionCount)
        && Objects.equals(this.isUp, nodeVitalsSummaryWithOrgRef.isUp)
        && Objects.equals(this.needsReboot, nodeVitalsSummaryWithOrgRef.needsReboot)
        && Objects.equals(this.activeThreatCount, nodeVitalsSummaryWithOrgRef.activeThreatCount)
        && Objects.equals(
            this.quarantinedThreatCount, nodeVitalsSummaryWithOrgRef.quarantinedThreatCount)
        && Objects.equals(this.pendingRebootReasons, nodeVitalsSummaryWithOrgRef.pendingRebootReasons)
        && Objects.equals(this.underActiveMaintenance, nodeVitalsSummaryWithOrgRef.underActiveMaintenance);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so objects that are equal always produce the same
    // hash code; the two lists must change together.
    return Objects.hash(
        nodeId,
        activeJobCount,
        nodeType,
        nodeClass,
        offline,
        parentNodeId,
        parentOffline,
        displayName,
        clientId,
        locationId,
        approvalStatus,
        activeJobsSummary,
        failedBackupPlanCount,
        lastContactTime,
        health,
        organization,
        failedPatchCount,
        pendingPatchCount,
        failedSoftwarePatchCount,
        pendingSoftwarePatchCount,
        triggeredConditionCount,
        isUp,
        needsReboot,
        activeThreatCount,
        quarantinedThreatCount,
        pendingRebootReasons,
        underActiveMaintenance);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Builds a multi-line description with the class name as header and one labelled line per
    // field, in the same field order as equals.
    sb.append("class NodeVitalsSummaryWithOrgRef {\n");
    sb.append("    nodeId: ").append(toIndentedString(nodeId)).append("\n");
    sb.append("    activeJobCount: ").append(toIndentedString(activeJobCount)).append("\n");
    sb.append("    nodeType: ").append(toIndentedString(nodeType)).append("\n");
    sb.append("    nodeClass: ").append(toIndentedString(nodeClass)).append("\n");
    sb.append("    offline: ").append(toIndentedString(offline)).append("\n");
    sb.append("    parentNodeId: ").append(toIndentedString(parentNodeId)).append("\n");
    sb.append("    parentOffline: ").append(toIndentedString(parentOffline)).append("\n");
    sb.append("    displayName: ").append(toIndentedString(displayName)).append("\n");
    sb.append("    clientId: ").append(toIndentedString(clientId)).append("\n");
    sb.append("    locationId: ").append(toIndentedString(locationId)).append("\n");
    sb.append("    approvalStatus: ").append(toIndentedString(approvalStatus)).append("\n");
    sb.append("    activeJobsSummary: ").append(toIndentedString(activeJobsSummary)).append("\n");
    sb.append("    failedBackupPlanCount: ")
        .append(toIndentedString(failedBackupPlanCount))
        .append("\n");
    sb.append("    lastContactTime: ").append(toIndentedString(lastContactTime)).append("\n");
    sb.append("    health: ").append(toIndentedString(health)).append("\n");
    // The organization is printed through its own toString, with any nested lines indented under
    // this label.
    sb.append("    organization: ").append(toIndentedString(organization)).append("\n");
    sb.append("    failedPatchCount: ").append(toIndentedString(failedPatchCount)).append("\n");
    sb.append("    pendingPatchCount: ").append(toIndentedString(pendingPatchCount)).append("\n");
    sb.append("    failedSoftwarePatchCount: ")
        .append(toIndentedString(failedSoftwarePatchCount))
        .append("\n");
    sb.append("    pendingSoftwarePatchCount: ")
        .append(toIndentedString(pendingSoftwarePatchCount))
        .append("\n");
    sb.append("    triggeredConditionCount: ")
        .append(toIndentedString(triggeredConditionCount))
        .append("\n");
    sb.append("    isUp: ").append(toIndentedString(isUp)).append("\n");
    sb.append("    needsReboot: ").append(toIndentedString(needsReboot)).append("\n");
    sb.append("    activeThreatCount: ").append(toIndentedString(activeThreatCount)).append("\n");
    sb.append("    quarantinedThreatCount: ")
        .append(toIndentedString(quarantinedThreatCount))
        .append("\n");
    sb.append("    pendingRebootReasons: ").append(toIndentedString(pendingRebootReasons)).append("\n");
    sb.append("    underActiveMaintenance: ").append(toIndentedString(underActiveMaintenance)).append("\n");

    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // For a value whose text is "a\nb" the result is "a\n    b", so a nested multi-line value
    // lines up under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
