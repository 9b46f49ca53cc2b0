/*
 * Compound picker for a date and time that is not in the past, made of a NumberPicker of 366 days
 * starting yesterday and a TimePicker. init must be called after inflation with the previous
 * selection, or null for now. It builds the day list, selects the matching day and time, and
 * configures the wheel. Change listeners keep dateSelectedIndex, timeSelectedHour and
 * timeSelectedMinute as the current choice: they pull the wheel forward from yesterday and reset a
 * time earlier than now on today. getSelectedDate combines the three. The flag field suppresses
 * these checks while the code itself moves the pickers.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.utils.RelativeDateFormatter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateTimePicker extends LinearLayout {
    private Context context;

    private NumberPicker datePicker;
    private TimePicker timePicker;

    private int dateSelectedIndex;

    private int timeSelectedHour;
    private int timeSelectedMinute;

    private Date[] dateList;
    private String[] dateStringList;


    private Calendar calendar;
    private boolean flag;
    private static final int daysBefore = 1;

    private Date previouslySelectedDate;

    /**
     * A null previous selection means now. initDatesStrings sets the index and time before the
     * wheel range is applied. Wrapping is off, so the wheel cannot scroll from the last day back
     * to yesterday.
     */
    public void init(Date previouslySelectedDate) {
        if (previouslySelectedDate == null)
            this.previouslySelectedDate = new Date();
        else
            this.previouslySelectedDate = previouslySelectedDate;

        flag = false;
        initDatesStrings();

        datePicker.setDisplayedValues(dateStringList);
        datePicker.setWrapSelectorWheel(false);
        datePicker.setMinValue(0);
        datePicker.setMaxValue(dateStringList.length - 1);
        datePicker.setValue(dateSelectedIndex);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        datePicker = findViewById(R.id.date_picker);
        timePicker = findViewById(R.id.time_picker);

        datePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            checkDate(newVal);
            checkTime(timeSelectedHour, timeSelectedMinute);
        });

        timePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> checkTime(hourOfDay, minute));
    }

    public Date getSelectedDate() {
        // Takes the chosen day entry and replaces only its hour and minute. Seconds and
        // milliseconds remain those of the moment the list was built.
        Date date = dateList[dateSelectedIndex];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, timeSelectedHour);
        calendar.set(Calendar.MINUTE, timeSelectedMinute);

        return calendar.getTime();
    }

    private void initDatesStrings() {
        calendar = Calendar.getInstance();

        // Index 1 is today, because the list starts one day back.
        dateSelectedIndex = 1;

        // A future previous selection shifts the index by its whole-day distance. daysBetween(now,
        // later) is negative, so a selection two days ahead gives 1 - (-2) = 3. A past or current
        // selection is replaced by now and lands on today.
        if (TimeUnit.MILLISECONDS.toMinutes((new Date()).getTime() - previouslySelectedDate.getTime()) < 0) {
            long d = daysBetween((new Date()), previouslySelectedDate);
            dateSelectedIndex -= d;
        }
        else {
            previouslySelectedDate= new Date();
        }
        // flag is raised while the time picker is set in code. checkTime reads dateList, so it
        // must return early here rather than act on a list that is not yet built.
        flag = true;
        calendar.setTime(previouslySelectedDate);
        timeSelectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        timeSelectedMinute = calendar.get(Calendar.MINUTE);
        timePicker.setHour(timeSelectedHour);
        timePicker.setMinute(timeSelectedMinute);

        dateList = new Date[366];
        dateStringList = new String[366];

        calendar.setTime(new Date());
        // Starting one day back makes index 0 yesterday and index 1 today.
        calendar.add(Calendar.DAY_OF_YEAR, -1);

        for (int index = 0; index < 366; index++) {
            dateList[index] = calendar.getTime();

            // today
            if (index == 1) {
                dateStringList[index] = context.getString(R.string.today_caps);
            } else {
                dateStringList[index] = RelativeDateFormatter.getInstance().dateStringWithWeekday(calendar.getTime());
            }

            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        flag = false;
    }

    /**
     * Truncates both dates to local midnight on the shared calendar field and rounds the
     * millisecond difference to whole days. Rounding absorbs 23- or 25-hour days around
     * daylight-saving changes. The result is positive when dateA is later; for example, today
     * against yesterday gives 1.
     */
    private long daysBetween(Date dateA, Date dateB) {
        calendar.setTime(dateA);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        dateA = calendar.getTime();

        calendar.setTime(dateB);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        dateB = calendar.getTime();

        long days = Math.round((dateA.getTime() - dateB.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
        return days;
    }
    private void checkDate(int newIndex) {
        // Skipped while the wheel is being moved by code, so programmatic steps are not checked
        // again.
        if (flag) return;

        long d = daysBetween(new Date(), dateList[newIndex]);
        // A positive distance means the chosen day is before today, which only index 0 can be. The
        // selection snaps to today, and after 400 ms the wheel is stepped forward one position at
        // a time from newIndex to index 1. flag stays raised until the steps finish, so they do
        // not re-enter this check.
        if ( d > 0) {
            dateSelectedIndex = 1;

            flag = true;
            final Handler handler = new Handler();
            handler.postDelayed(() -> {
                        for (int index = newIndex; index < dateSelectedIndex; index++) {
                            changeValueByOne(datePicker, true);
                        }
                        flag = false;
                    }
                    , 400);
        }
        else
            dateSelectedIndex = newIndex;

    }

    private void checkTime(int newHour, int newMinute) {
        if (flag) return;

        long d = daysBetween(new Date(), dateList[dateSelectedIndex]);
        // Only today or an earlier day rejects a time before now; future days accept any time.
        // Because seconds and milliseconds are zeroed, choosing the current minute also compares
        // earlier, and it is reset to that same hour and minute.
        if (d >= 0) {
            calendar.setTime(new Date());
            calendar.set(Calendar.HOUR_OF_DAY, newHour);
            calendar.set(Calendar.MINUTE, newMinute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date timeSelectedDate = calendar.getTime();

            if (timeSelectedDate.compareTo(new Date()) < 0) {
                calendar.setTime(new Date());
                timeSelectedHour = calendar.get(Calendar.HOUR_OF_DAY);
                timeSelectedMinute = calendar.get(Calendar.MINUTE);
                timePicker.setHour(timeSelectedHour);
                timePicker.setMinute(timeSelectedMinute);

                return;
            }

        }
        timeSelectedHour = newHour;
        timeSelectedMinute = newMinute;
    }

    private void changeValueByOne(NumberPicker numberPicker, boolean increment) {
        Method method;
        try {
            // NumberPicker's changeValueByOne is not public, so it is looked up by reflection and
            // invoked with access checks turned off. If that fails, the exception is printed and
            // the wheel stays where it is.
            method = numberPicker.getClass().getDeclaredMethod("changeValueByOne", boolean.class);
            method.setAccessible(true);
            method.invoke(numberPicker, increment);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
