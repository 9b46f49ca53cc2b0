/*
 * Gson model of a notification schedule, made of a list of week days plus start and end hours, and
 * of its mapping onto the picker presets. WeekDaysEnum serializes each day as a three-letter
 * string through its own adapter, and ScheduleOptions pairs each preset with a label string
 * resource and a picker row. getScheduleOptionFromAccount reads the current days and hours and
 * returns the matching preset, so a schedule built by
 * MobileDevicePreferences.createDefaultNotification reads back as full.
 */
package com.obsaro.mobile.dashboard.client.model.preferences;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obsaro.mobile.dashboard.R;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Notification schedule: week days and hours (0-23).
 */
public class Schedule {
  /**
   * Gets or Sets weekDays. Monday first: the ordinal is the row of the week-day picker.
   */
  @JsonAdapter(WeekDaysEnum.Adapter.class)
  public enum WeekDaysEnum {
    /**
     * Seven constants, MON at ordinal 0 through SUN at 6. The subList(0, 5) in
     * getScheduleOptionFromAccount depends on MON to FRI being the first five.
     */
    MON("MON"),

    TUE("TUE"),

    WED("WED"),

    THU("THU"),

    FRI("FRI"),

    SAT("SAT"),

    SUN("SUN");

    private String value;

    WeekDaysEnum(String value) {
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
     * Exact, case-sensitive match, so "mon" or null throws IllegalArgumentException.
     */
    public static WeekDaysEnum fromValue(String input) {
      for (WeekDaysEnum b : WeekDaysEnum.values()) {
        if (String.valueOf(b.value).equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

    public static class Adapter extends TypeAdapter<WeekDaysEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final WeekDaysEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public WeekDaysEnum read(final JsonReader jsonReader) throws IOException {
        String value = String.valueOf(jsonReader.nextString());
        return WeekDaysEnum.fromValue(value);
      }
    }
  }

  /**
   * The schedule presets, in picker order. getValue() is the string resource of the label and
   * getCode() the picker row.
   */
  public enum ScheduleOptions {
    /**
     * Each preset's code equals its ordinal, running 0 to 3 in declaration order.
     */
    schedule_option_full(R.string.schedule_option_full, 0),

    schedule_option_weekdays(R.string.schedule_option_weekdays, 1),

    schedule_option_none(R.string.schedule_option_none, 2),

    schedule_option_custom(R.string.schedule_option_custom, 3);

    private int value;
    private int code;

    ScheduleOptions(int value, int code) {
      this.value = value;
      this.code = code;
    }

    public int getValue() {
      return value;
    }

    public int getCode() {
      return code;
    }
  }

  /**
   * Classifies this schedule: no days is none, every day from 0 to 0 h is full, Monday to Friday
   * from 9 to 17 h is weekdays, anything else is custom.
   */
  public ScheduleOptions getScheduleOptionFromAccount() {
    // A null or empty day list returns none before the hours are checked, so hours set with no
    // days still classify as none.
    if (weekDays == null || weekDays.isEmpty()) {
      return ScheduleOptions.schedule_option_none;
    }
    // Arrays.asList over values() gives the seven days in declaration order, starting with MON.
    List<WeekDaysEnum> all = Arrays.asList(WeekDaysEnum.values());
    // The size check plus containsAll requires exactly the seven days, in any order. A list
    // holding MON twice but no SUN has size 7 yet fails containsAll. Objects.equals makes a null
    // hour fail the match instead of throwing.
    if (weekDays.size() == all.size() && weekDays.containsAll(all)
        && Objects.equals(startHour, 0) && Objects.equals(endHour, 0)) {
      return ScheduleOptions.schedule_option_full;
    }
    // Worked example: [FRI, MON, TUE, WED, THU] from 9 to 17 h is weekdays. The same days with end
    // 18, or with SAT added, fall through to custom.
    List<WeekDaysEnum> workDays = all.subList(0, 5);
    if (weekDays.size() == workDays.size() && weekDays.containsAll(workDays)
        && Objects.equals(startHour, 9) && Objects.equals(endHour, 17)) {
      return ScheduleOptions.schedule_option_weekdays;
    }
    return ScheduleOptions.schedule_option_custom;
  }

  public static final String SERIALIZED_NAME_WEEK_DAYS = "weekDays";
  @SerializedName(SERIALIZED_NAME_WEEK_DAYS)
  private List<WeekDaysEnum> weekDays = null;

  /**
   * Get weekDays
   * @return weekDays
  **/
  @ApiModelProperty("")
  public List<WeekDaysEnum> getWeekDays() {
    return weekDays;
  }

  public void setWeekDays(List<WeekDaysEnum> weekDays) {
    this.weekDays = weekDays;
  }


  public static final String SERIALIZED_NAME_START_HOUR = "startHour";
  @SerializedName(SERIALIZED_NAME_START_HOUR)
  private Integer startHour = null;

  /**
   * Get startHour
   * @return startHour
  **/
  @ApiModelProperty("")
  public Integer getStartHour() {
    return startHour;
  }

  public void setStartHour(Integer startHour) {
    this.startHour = startHour;
  }


  public static final String SERIALIZED_NAME_END_HOUR = "endHour";
  @SerializedName(SERIALIZED_NAME_END_HOUR)
  private Integer endHour = null;

  /**
   * Get endHour
   * @return endHour
  **/
  @ApiModelProperty("")
  public Integer getEndHour() {
    return endHour;
  }

  public void setEndHour(Integer endHour) {
    this.endHour = endHour;
  }
}
