/*
 * Builds the text summary of the account's custom schedule: the chosen weekdays in the locale's
 * week order, then a localized from-to hour range, stored back on Account. The constructor reads
 * the locale's first weekday and fills weekdays and orderedLocaleIndexes, which map each display
 * row to an enum ordinal. updateCustomScheduleString depends on those tables being built first.
 */
package com.obsaro.mobile.dashboard.models;

import android.content.Context;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.preferences.Schedule;
import com.obsaro.mobile.dashboard.utils.RelativeDateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class CustomScheduleHelper {
    private Context context;
    private int firstDayOfWeek;
    private Schedule.WeekDaysEnum[] weekdays;
    private ArrayList<Integer> orderedLocaleIndexes;

    public CustomScheduleHelper(Context context){
        this.context = context;
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        this.firstDayOfWeek = cal.getFirstDayOfWeek();

        reloadDaysTitle();
    }

    /**
     * Returns early when no weekdays are set, leaving any earlier string as it was. Each day's
     * ordinal becomes its display row, the rows are sorted, and then they are mapped back to
     * ordinals, so the days print in the locale's week order.
     */
    public void updateCustomScheduleString() {
        if (Account.getInstance().getCustomSchedule().getWeekDays() == null) {
            return;
        }

        //Sort Week Days
        ArrayList<Integer> ordered = new ArrayList<>();
        for (Schedule.WeekDaysEnum day: Account.getInstance().getCustomSchedule().getWeekDays()) {
            int index = orderedLocaleIndexes.indexOf(day.ordinal());
            ordered.add(index);
        }
        Collections.sort(ordered);

        StringBuilder customScheduleString = new StringBuilder();
        for (Integer day : ordered) {
            String value = Schedule.WeekDaysEnum.values()[adjustRowOfWeekday(day)].getValue();
            int id = context.getResources().getIdentifier(value, "string", context.getPackageName());
            customScheduleString.append(String.format("%s, ",context.getString(id)));
        }

        // Deletes only the last comma; the trailing space stays and separates the day list from
        // the hour range.
        if (customScheduleString.length() > 2)
            customScheduleString.delete(customScheduleString.length() - 2, customScheduleString.length() - 1);

        Date startDate = getDateFromHour(Account.getInstance().getCustomSchedule().getStartHour());
        Date endDate = getDateFromHour(Account.getInstance().getCustomSchedule().getEndHour());
        customScheduleString.append(String.format(context.getString(R.string.from_to),
                RelativeDateFormatter.getInstance().onlyHourString(startDate),
                RelativeDateFormatter.getInstance().onlyHourString(endDate)));

        Account.getInstance().setCustomScheduleString(customScheduleString.toString());
    }


    /**
     * Calendar numbers Monday as 2, so in a Monday-first locale rows map to ordinals unchanged;
     * otherwise rows shift by the offset and wrap into 0 to 6. In a Sunday-first locale (1), row 0
     * becomes 6 and row 1 becomes 0.
     */
    private int adjustRowOfWeekday(int row){
        if(firstDayOfWeek == 2)
            return row;
        int newRow  = row + (firstDayOfWeek - 2);
        if (newRow < 0) {
            newRow += 7;
        } else if(newRow >= 7){
            newRow -= 7;
        }

        return newRow;
    }

    private void reloadDaysTitle(){
        weekdays = new Schedule.WeekDaysEnum[7];
        orderedLocaleIndexes = new ArrayList<>();
        for (int row = 0; row < 7; row++) {
            int newIndex = adjustRowOfWeekday(row);
            weekdays[row] = Schedule.WeekDaysEnum.values()[newIndex];
            orderedLocaleIndexes.add(newIndex);
        }
    }

    /**
     * Gives today's date at that hour with the minutes zeroed; seconds and milliseconds keep the
     * current time's values.
     */
    public Date getDateFromHour(int hour) {
        Calendar now = Calendar.getInstance(Locale.getDefault());
        now.set(Calendar.HOUR_OF_DAY, hour);
        now.set(Calendar.MINUTE, 0);

        return now.getTime();
    }

    public Schedule.WeekDaysEnum[] getWeekdays() {
        return weekdays;
    }


}
