/*
 * Gson model of one device's preferences: a source marker (DEVICE or USER), notification settings
 * and notification sound settings. The source enum is written and read as its plain string value
 * through its own TypeAdapter. The two createDefault methods each replace one part, notification
 * or sounds, with a freshly built default, so a caller can fill in a missing part before using or
 * sending it.
 */
package com.obsaro.mobile.dashboard.client.model.preferences;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * MobileDevicePreferences
 */
public class MobileDevicePreferences {
  /**
   * Gets or Sets source
   */
  @JsonAdapter(SourceEnum.Adapter.class)
  public enum SourceEnum {
    DEVICE("DEVICE"),

    USER("USER");

    private String value;

    SourceEnum(String value) {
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
     * Matches by exact, case-sensitive string equality against each constant's value. A null input
     * or any other string, such as "device", throws IllegalArgumentException.
     */
    public static SourceEnum fromValue(String input) {
      for (SourceEnum b : SourceEnum.values()) {
        if (String.valueOf(b.value).equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

    public static class Adapter extends TypeAdapter<SourceEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final SourceEnum enumeration) throws IOException {
        // Writes the raw value string, so USER appears in the JSON as "USER".
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public SourceEnum read(final JsonReader jsonReader) throws IOException {
        // An unrecognised string throws IllegalArgumentException from fromValue, which propagates
        // out of the Gson read instead of leaving the field null.
        String value = String.valueOf(jsonReader.nextString());
        return SourceEnum.fromValue(value);
      }
    }
  }

  public static final String SERIALIZED_NAME_SOURCE = "source";
  @SerializedName(SERIALIZED_NAME_SOURCE)
  private SourceEnum source = null;

  /**
   * Get source
   * @return source
  **/
  @ApiModelProperty("")
  public SourceEnum getSource() {
    return source;
  }

  public void setSource(SourceEnum source) {
    this.source = source;
  }


  public static final String SERIALIZED_NAME_NOTIFICATION = "notification";
  @SerializedName(SERIALIZED_NAME_NOTIFICATION)
  private NotificationPreferences notification = null;

  /**
   * Get notification
   * @return notification
  **/
  @ApiModelProperty("")
  public NotificationPreferences getNotification() {
    return notification;
  }

  public void setNotification(NotificationPreferences notification) {
    this.notification = notification;
  }


  public static final String SERIALIZED_NAME_SOUNDS = "sounds";
  @SerializedName(SERIALIZED_NAME_SOUNDS)
  private NotificationSoundsPreferences sounds = null;

  /**
   * Get sounds
   * @return sounds
  **/
  @ApiModelProperty("")
  public NotificationSoundsPreferences getSounds() {
    return sounds;
  }


  /**
   * Sets notifications on, with no minimum priority or severity and the full schedule (every
   * day, 0 to 0 h).
   */
  public void createDefaultNotification() {
    // Builds a new object rather than editing the existing one, so earlier notification settings
    // are dropped, such as a minimum priority or time zone.
    NotificationPreferences defaults = new NotificationPreferences();
    defaults.setEnabled(true);
    Schedule schedule = new Schedule();
    // Copies all seven days into a new ArrayList because the list from Arrays.asList is
    // fixed-size; the copy lets callers add or remove days later.
    schedule.setWeekDays(new ArrayList<>(Arrays.asList(Schedule.WeekDaysEnum.values())));
    // Start and end both 0 with all seven days is exactly what
    // Schedule.getScheduleOptionFromAccount classifies as the full preset; any other hours would
    // make it read back as custom.
    schedule.setStartHour(0);
    schedule.setEndHour(0);
    defaults.setSchedule(schedule);
    this.notification = defaults;
  }

  /**
   * Sets sounds on, with the default sound for every severity.
   */
  public void createDefaultSounds() {
    // As with the notification default, this replaces any earlier sounds object entirely.
    NotificationSoundsPreferences defaults = new NotificationSoundsPreferences();
    defaults.setEnable(true);
    // All four severities are set, because any severity left unset would stay null in the new
    // object.
    defaults.setCritical("default");
    defaults.setMajor("default");
    defaults.setModerate("default");
    defaults.setMinor("default");
    this.sounds = defaults;
  }
}
