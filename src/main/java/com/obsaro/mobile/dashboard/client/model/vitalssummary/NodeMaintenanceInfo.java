/*
 * Gson-mapped model of a node's maintenance state: an optional start and end time, an agent
 * maintenance status, and a list of option names that maintenance disables. The public constructor
 * derives the disabled options from a node class and OS type. makeCopy builds, through the private
 * no-argument constructor, an instance whose option list can be edited without touching the
 * source. isEqual compares two instances while ignoring the order of their options, unlike equals,
 * which compares the lists in order. The status travels as its plain string value through a nested
 * Gson adapter.
 */
package com.obsaro.mobile.dashboard.client.model.vitalssummary;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NodeMaintenanceInfo {
  @SerializedName(SERIALIZED_NAME_START_TIME)
  private Long startTime = null;

  @SerializedName(SERIALIZED_NAME_END_TIME)
  private Long endTime = null;

  /**
   * Gson serializes this enum through the nested Adapter, which writes and reads the bare value
   * string.
   */
  @JsonAdapter(AgentMaintenanceStatusEnum.Adapter.class)
  public enum AgentMaintenanceStatusEnum {
    PENDING("PENDING"),
    IN_MAINTENANCE("IN_MAINTENANCE"),
    FAILED_TO_ENTER_MAINTENANCE("FAILED_TO_ENTER_MAINTENANCE");

    private String value;

    AgentMaintenanceStatusEnum(String value) {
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
     * Scans every constant for an exact, case-sensitive match on its value; "pending" or a null
     * input matches nothing and raises IllegalArgumentException, which is also what the adapter's
     * read surfaces for an unknown status.
     */
    public static AgentMaintenanceStatusEnum fromValue(String input) {
      for (AgentMaintenanceStatusEnum b : AgentMaintenanceStatusEnum.values()) {
        if (String.valueOf(b.value).equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

    public static class Adapter extends TypeAdapter<AgentMaintenanceStatusEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final AgentMaintenanceStatusEnum enumeration)
          throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public AgentMaintenanceStatusEnum read(final JsonReader jsonReader) throws IOException {
        String value = String.valueOf(jsonReader.nextString());
        return AgentMaintenanceStatusEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_START_TIME = "startTime";
  public static final String SERIALIZED_NAME_END_TIME = "endTime";

  public static final String SERIALIZED_NAME_AGENT_MAINTENANCE_STATUS = "agentMaintenanceStatus";
  @SerializedName(SERIALIZED_NAME_AGENT_MAINTENANCE_STATUS)
  private AgentMaintenanceStatusEnum agentMaintenanceStatus = null;

  public static final String SERIALIZED_NAME_DISABLED_OPTIONS = "disabledOptions";
  @SerializedName(SERIALIZED_NAME_DISABLED_OPTIONS)
  private List<String> disabledOptions = null;

  /**
   * Used by makeCopy; it leaves every field null until the copy fills them.
   */
  private NodeMaintenanceInfo() {};

  // Builds the list of options disabled for the given node class and OS type
  public NodeMaintenanceInfo(String nodeClass, String osType) {
    // NOTIFICATIONS is always disabled; for example ("AGENT", "WINDOWS_SERVER") yields
    // NOTIFICATIONS, ALERTS, PATCHING, AVSCANS, TASKS, ("AGENT", "MAC") yields NOTIFICATIONS,
    // ALERTS, TASKS, and any other class or OS yields NOTIFICATIONS alone.
    disabledOptions = new ArrayList<>();
    disabledOptions.add("NOTIFICATIONS");

    // The comparisons are called on the arguments, so a null nodeClass throws
    // NullPointerException, and so does a null osType when nodeClass is AGENT.
    if(nodeClass.equals("AGENT")) {
      if(osType.equals("MAC")) {
        disabledOptions.add("ALERTS");
        disabledOptions.add("TASKS");
      } else if(osType.startsWith("WINDOWS_")) {
        disabledOptions.add("ALERTS");
        disabledOptions.add("PATCHING");
        disabledOptions.add("AVSCANS");
        disabledOptions.add("TASKS");
      }
    }
  }

  public NodeMaintenanceInfo makeCopy() {
    NodeMaintenanceInfo nodeInfo = new NodeMaintenanceInfo();
    nodeInfo.startTime = this.startTime;
    nodeInfo.endTime = this.endTime;
    nodeInfo.agentMaintenanceStatus = this.agentMaintenanceStatus;

    // Copying into a new ArrayList keeps later edits to either instance's options apart, while the
    // Long and enum values are shared as they are; a null disabledOptions makes the ArrayList
    // constructor throw NullPointerException.
    nodeInfo.disabledOptions = new ArrayList<>(this.disabledOptions);

    return nodeInfo;
  }

  /**
   * Order-insensitive check: equal sizes plus every option of m2 being present here, so duplicates
   * are not counted and [A, A, B] compares equal to [A, B, B]. A null m2 or a null option list on
   * either side throws NullPointerException.
   */
  public Boolean isEqual(NodeMaintenanceInfo m2) {
    if(!Objects.equals(this.startTime, m2.startTime)) {return false;}
    if(!Objects.equals(this.endTime, m2.endTime)) {return false;}
    // Enum constants are singletons, so reference comparison suffices and also treats two null
    // statuses as equal.
    if(this.agentMaintenanceStatus != m2.agentMaintenanceStatus) {return false;}

    //disabled options
    if(this.disabledOptions.size() != m2.disabledOptions.size()) {return false;}
    for(String opt : m2.disabledOptions) {
      if(!this.disabledOptions.contains(opt)) {
        return false;
      }
    }

    return true;
  }

  public NodeMaintenanceInfo startTime(Long startTime) {
    this.startTime = startTime;
    return this;
  }

  /**
   * @return startTime
   */
  @ApiModelProperty(value = "")
  public Long getStartTime() {
    return startTime;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public NodeMaintenanceInfo endTime(Long endTime) {
    this.endTime = endTime;
    return this;
  }

  /**
   * @return endTime
   */
  @ApiModelProperty(value = "")
  public Long getEndTime() {
    return endTime;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public NodeMaintenanceInfo agentMaintenanceStatus(AgentMaintenanceStatusEnum agentMaintenanceStatus) {
    this.agentMaintenanceStatus = agentMaintenanceStatus;
    return this;
  }

  /**
   * @return agentMaintenanceStatus
   */
  @ApiModelProperty(value = "")
  public AgentMaintenanceStatusEnum getAgentMaintenanceStatus() {
    return agentMaintenanceStatus;
  }

  public void setAgentMaintenanceStatus(AgentMaintenanceStatusEnum agentMaintenanceStatus) {
    this.agentMaintenanceStatus = agentMaintenanceStatus;
  }

  public NodeMaintenanceInfo disabledOptions(List<String> disabledOptions) {
    // Stores the caller's list itself, so later changes through that list show up here, and
    // getDisabledOptions likewise hands out the live list.
    this.disabledOptions = disabledOptions;
    return this;
  }

  /**
   * @return disabledOptions
   */
  @ApiModelProperty(value = "")
  public List<String> getDisabledOptions() {
    return disabledOptions;
  }

  public void setDisabledOptions(List<String> disabledOptions) {
    this.disabledOptions = disabledOptions;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NodeMaintenanceInfo nodeMaintenanceInfo = (NodeMaintenanceInfo) o;
    // Here list equality depends on order, so the same options in another order make this false.
    return Objects.equals(this.startTime, nodeMaintenanceInfo.startTime)
        && Objects.equals(this.endTime, nodeMaintenanceInfo.endTime)
        && Objects.equals(this.agentMaintenanceStatus, nodeMaintenanceInfo.agentMaintenanceStatus)
        && Objects.equals(this.disabledOptions, nodeMaintenanceInfo.disabledOptions);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields equals compares, so equal instances get equal hash codes.
    return Objects.hash(startTime, endTime, agentMaintenanceStatus, disabledOptions);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class NodeMaintenanceInfo {\n");
    sb.append("    startTime: ").append(toIndentedString(startTime)).append("\n");
    sb.append("    endTime: ").append(toIndentedString(endTime)).append("\n");
    sb.append("    agentMaintenanceStatus: ")
        .append(toIndentedString(agentMaintenanceStatus))
        .append("\n");
    sb.append("    disabledOptions: ").append(toIndentedString(disabledOptions)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
