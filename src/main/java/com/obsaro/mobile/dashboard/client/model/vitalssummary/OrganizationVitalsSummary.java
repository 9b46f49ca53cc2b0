/*
 * Vitals summary for one organization: identity fields, a default location and an approval mode on
 * top of the inherited health and job figures. colorByCompositeHealth turns the inherited
 * composite health into an Android color resource id for display. The approval mode reads and
 * writes as its string value through a nested Gson adapter. equals, hashCode and toString cover
 * the same nine fields, four inherited and five declared here.
 */
package com.obsaro.mobile.dashboard.client.model.vitalssummary;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obsaro.mobile.dashboard.R;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Objects;

public class OrganizationVitalsSummary extends VitalsSummary {
  public static final String SERIALIZED_NAME_CLIENT_ID = "clientId";
  @SerializedName(SERIALIZED_NAME_CLIENT_ID)
  protected Integer clientId = null;

  public static final String SERIALIZED_NAME_NAME = "name";
  @SerializedName(SERIALIZED_NAME_NAME)
  protected String name = null;

  public static final String SERIALIZED_NAME_DESCRIPTION = "description";
  @SerializedName(SERIALIZED_NAME_DESCRIPTION)
  protected String description = null;

  public static final String SERIALIZED_NAME_DEFAULT_LOCATION_ID = "defaultLocationId";
  @SerializedName(SERIALIZED_NAME_DEFAULT_LOCATION_ID)
  protected Integer defaultLocationId = null;

  /**
   * Returns a color resource id from R, not a color value: HEALTHY maps to green, NEEDS_ATTENTION
   * to orange and UNHEALTHY to deep red, with getCompositeHealth called again for each branch
   * tested.
   */
  public int colorByCompositeHealth() {
    if(getCompositeHealth() == CompositeHealthEnum.HEALTHY){
      return R.color.colorGreen;
    } else  if(getCompositeHealth() == CompositeHealthEnum.NEEDS_ATTENTION){
      return R.color.colorOrange;
    } else  if(getCompositeHealth() == CompositeHealthEnum.UNHEALTHY){
      return R.color.colorDeepRed;
    } else {
      // Fallback for a null composite health or any constant not matched above.
      return R.color.colorLightGray;
    }
  }

  @JsonAdapter(ApprovalModeEnum.Adapter.class)
  public enum ApprovalModeEnum {
    AUTOMATIC("AUTOMATIC"),

    MANUAL("MANUAL"),

    REJECT("REJECT");

    private String value;

    ApprovalModeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Exact, case-sensitive match on the value; "manual" or null raises IllegalArgumentException,
     * so an unknown approval mode in JSON fails the read.
     */
    public static ApprovalModeEnum fromValue(String input) {
      for (ApprovalModeEnum b : ApprovalModeEnum.values()) {
        if (String.valueOf(b.value).equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

    public static class Adapter extends TypeAdapter<ApprovalModeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final ApprovalModeEnum enumeration)
          throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ApprovalModeEnum read(final JsonReader jsonReader) throws IOException {
        String value = String.valueOf(jsonReader.nextString());
        return ApprovalModeEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_APPROVAL_MODE = "approvalMode";
  @SerializedName(SERIALIZED_NAME_APPROVAL_MODE)
  protected ApprovalModeEnum approvalMode = null;

  @ApiModelProperty(value = "")
  public Integer getClientId() {
    return clientId;
  }

  public void setClientId(Integer clientId) {
    this.clientId = clientId;
  }

  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @ApiModelProperty(value = "")
  public Integer getDefaultLocationId() {
    return defaultLocationId;
  }

  public void setDefaultLocationId(Integer defaultLocationId) {
    this.defaultLocationId = defaultLocationId;
  }

  @ApiModelProperty(value = "")
  public ApprovalModeEnum getApprovalMode() {
    return approvalMode;
  }

  public void setApprovalMode(ApprovalModeEnum approvalMode) {
    this.approvalMode = approvalMode;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match, so this never equals an instance of another VitalsSummary subclass
    // holding the same values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OrganizationVitalsSummary organizationVitalsSummary = (OrganizationVitalsSummary) o;
    // Compares the four inherited fields and the five declared here with Objects.equals, where two
    // nulls count as equal.
    return Objects.equals(this.nodeHealth, organizationVitalsSummary.nodeHealth)
        && Objects.equals(this.jobs, organizationVitalsSummary.jobs)
        && Objects.equals(this.compositeHealth, organizationVitalsSummary.compositeHealth)
        && Objects.equals(
            this.pendingApprovalNodeCount, organizationVitalsSummary.pendingApprovalNodeCount)
        && Objects.equals(this.clientId, organizationVitalsSummary.clientId)
        && Objects.equals(this.name, organizationVitalsSummary.name)
        && Objects.equals(this.description, organizationVitalsSummary.description)
        && Objects.equals(this.defaultLocationId, organizationVitalsSummary.defaultLocationId)
        && Objects.equals(this.approvalMode, organizationVitalsSummary.approvalMode);
  }

  @Override
  public int hashCode() {
    // Same nine fields as equals, so equal summaries always hash equally.
    return Objects.hash(
        nodeHealth,
        jobs,
        compositeHealth,
        pendingApprovalNodeCount,
        clientId,
        name,
        description,
        defaultLocationId,
        approvalMode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OrganizationVitalsSummary {\n");
    sb.append("    nodeHealth: ").append(toIndentedString(nodeHealth)).append("\n");
    sb.append("    jobs: ").append(toIndentedString(jobs)).append("\n");
    sb.append("    compositeHealth: ").append(toIndentedString(compositeHealth)).append("\n");
    sb.append("    pendingApprovalNodeCount: ")
        .append(toIndentedString(pendingApprovalNodeCount))
        .append("\n");
    sb.append("    clientId: ").append(toIndentedString(clientId)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    defaultLocationId: ").append(toIndentedString(defaultLocationId)).append("\n");
    sb.append("    approvalMode: ").append(toIndentedString(approvalMode)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
