/*
 * Gson model of notification settings: an enabled flag, a time zone string, optional minimum
 * priority and minimum severity thresholds, and a Schedule of days and hours. Each threshold enum
 * has its own TypeAdapter that writes the constant's string value and reads it back through
 * fromValue, so the JSON holds plain strings like "HIGH" or "CRITICAL". The time zone has a getter
 * only, so it comes from JSON and is never set by the client through this class.
 */
package com.obsaro.mobile.dashboard.client.model.preferences;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;

/**
 * NotificationPreferences. A null minPriority or minSeverity means all.
 */
public class NotificationPreferences {
  /**
   * Gets or Sets minPriority
   */
  @JsonAdapter(MinPriorityEnum.Adapter.class)
  public enum MinPriorityEnum {
    /**
     * Declared from LOW to HIGH, which gives ordinals 0, 1 and 2 in that order.
     */
    LOW("LOW"),

    MEDIUM("MEDIUM"),

    HIGH("HIGH");

    private String value;

    MinPriorityEnum(String value) {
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
     * Uses an exact, case-sensitive match on the value string, so "high" or null throws
     * IllegalArgumentException instead of yielding a constant.
     */
    public static MinPriorityEnum fromValue(String input) {
      for (MinPriorityEnum b : MinPriorityEnum.values()) {
        if (String.valueOf(b.value).equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

    public static class Adapter extends TypeAdapter<MinPriorityEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final MinPriorityEnum enumeration) throws IOException {
        // Emits the constant's value string, for example "MEDIUM".
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public MinPriorityEnum read(final JsonReader jsonReader) throws IOException {
        // String.valueOf leaves the string from nextString as it is. An unknown value throws from
        // fromValue and ends the read.
        String value = String.valueOf(jsonReader.nextString());
        return MinPriorityEnum.fromValue(value);
      }
    }
  }

  /**
   * Gets or Sets minSeverity
   */
  @JsonAdapter(MinSeverityEnum.Adapter.class)
  public enum MinSeverityEnum {
    /**
     * Ordinals follow declaration order: MINOR 0, MODERATE 1, MAJOR 2, CRITICAL 3.
     */
    MINOR("MINOR"),

    MODERATE("MODERATE"),

    MAJOR("MAJOR"),

    CRITICAL("CRITICAL");

    private String value;

    MinSeverityEnum(String value) {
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
     * Same exact, case-sensitive lookup as MinPriorityEnum.fromValue; "critical" or null throws
     * IllegalArgumentException.
     */
    public static MinSeverityEnum fromValue(String input) {
      for (MinSeverityEnum b : MinSeverityEnum.values()) {
        if (String.valueOf(b.value).equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

    public static class Adapter extends TypeAdapter<MinSeverityEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final MinSeverityEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public MinSeverityEnum read(final JsonReader jsonReader) throws IOException {
        String value = String.valueOf(jsonReader.nextString());
        return MinSeverityEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_ENABLED = "enabled";
  /**
   * This is a Boolean, not a boolean, so it is null when the JSON omits it. Unboxing it in a
   * condition without a null check throws NullPointerException.
   */
  @SerializedName(SERIALIZED_NAME_ENABLED)
  private Boolean enabled = null;

  /**
   * Get enabled
   * @return enabled
  **/
  @ApiModelProperty("")
  public Boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }


  public static final String SERIALIZED_NAME_TIME_ZONE = "timeZone";
  /**
   * Read only from JSON, with no setter, so createDefaultNotification leaves it null.
   */
  @SerializedName(SERIALIZED_NAME_TIME_ZONE)
  private String timeZone = null;

  /**
   * Get timeZone
   * @return timeZone
  **/
  @ApiModelProperty("")
  public String getTimeZone() {
    return timeZone;
  }


  public static final String SERIALIZED_NAME_MIN_PRIORITY = "minPriority";
  @SerializedName(SERIALIZED_NAME_MIN_PRIORITY)
  private MinPriorityEnum minPriority = null;

  /**
   * Get minPriority
   * @return minPriority
  **/
  @ApiModelProperty("")
  public MinPriorityEnum getMinPriority() {
    return minPriority;
  }

  public void setMinPriority(MinPriorityEnum minPriority) {
    this.minPriority = minPriority;
  }


  public static final String SERIALIZED_NAME_MIN_SEVERITY = "minSeverity";
  @SerializedName(SERIALIZED_NAME_MIN_SEVERITY)
  private MinSeverityEnum minSeverity = null;

  /**
   * Get minSeverity
   * @return minSeverity
  **/
  @ApiModelProperty("")
  public MinSeverityEnum getMinSeverity() {
    return minSeverity;
  }

  public void setMinSeverity(MinSeverityEnum minSeverity) {
    this.minSeverity = minSeverity;
  }


  public static final String SERIALIZED_NAME_SCHEDULE = "schedule";
  @SerializedName(SERIALIZED_NAME_SCHEDULE)
  private Schedule schedule = null;

  /**
   * Get schedule
   * @return schedule
  **/
  @ApiModelProperty("")
  public Schedule getSchedule() {
    return schedule;
  }

  /**
   * Stores the given Schedule object itself, so later edits to it are visible through getSchedule.
   */
  public void setSchedule(Schedule schedule) {
    this.schedule = schedule;
  }
}
