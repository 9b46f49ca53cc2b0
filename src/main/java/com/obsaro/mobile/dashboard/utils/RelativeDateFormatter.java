package com.obsaro.mobile.dashboard.utils;

import android.text.format.DateUtils;

import com.obsaro.mobile.dashboard.NinjaApplication;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.models.Account;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns dates and durations into display strings: short absolute dates, localized "time ago"
 * phrases and day/hour/minute durations. The shared instance fixes the 12/24-hour choice and both
 * time patterns when it is built, so a later change to the device clock setting is not picked up
 * by it. The relative methods measure against the current clock on each call.
 */
public class RelativeDateFormatter {
    private static volatile RelativeDateFormatter instance = new RelativeDateFormatter();
    private DateFormat onlyHourTimeFormat;
    private DateFormat shortTimeFormat;
    private boolean is24;

    public static RelativeDateFormatter getInstance() {
        return instance;
    }

    private RelativeDateFormatter() {
        TimeZone timezone = TimeZone.getDefault();

        if  ( Account.getInstance().getMobilePreferences() != null
                && Account.getInstance().getMobilePreferences().getNotification().getTimeZone() != null) {
            timezone.setID(Account.getInstance().getMobilePreferences().getNotification().getTimeZone());
        }

        is24 = android.text.format.DateFormat.is24HourFormat(NinjaApplication.getContext());
        // With the 12-hour setting, "ha" shows only the hour and marker, such as 2PM in an English
        // locale, while 24-hour time always shows minutes.
        onlyHourTimeFormat = new SimpleDateFormat(is24 ? "H:mm" : "ha", Locale.getDefault());
        shortTimeFormat = new SimpleDateFormat(is24 ? "H:mm" : "h:mm a", Locale.getDefault());
    }

    public boolean isIs24() {
        return is24;
    }

    public String dateString(Date date) {
        return SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(date);
    }

    public String dateTimeString(Date date) {
        return DateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT, Locale.getDefault()).format(date);
    }

    /**
     * e.g. Mon Jan 1
     * @param date
     * @return formatted string
     */
    public String dateStringWithWeekday(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM d", Locale.getDefault());
        return format.format(date);
    }

    public String relativeStringFromDate(Date date) {
        Date currentDate = new Date();
        // Whole seconds elapsed; a future date gives a negative delta and so reads as just now.
        long delta = (currentDate.getTime() - date.getTime()) / 1000l;
        String result;
        if (delta < 60) {
            result = NinjaApplication.getContext().getString(R.string.just_now);
        } else if (delta < 60L * 60L) {
            // For example, 150 seconds gives 2.
            int minutes = Math.round(delta / 60l);
            if (minutes == 1) {
                result = NinjaApplication.getContext().getString(R.string.a_minute_ago);
            } else {
                result = String.format(NinjaApplication.getContext().getString(R.string.number_minutes_ago), minutes);
            }
        } else if (delta > 60L * 60L * 24L * 365L) {
            result = NinjaApplication.getContext().getString(R.string.over_a_year);
        } else if (DateUtils.isToday(date.getTime())) {
            return String.format("%s %s", NinjaApplication.getContext().getString(R.string.today_at), shortTimeFormat.format(date));
        } else {
            // Yesterday matches on day of month and month only.
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            Calendar targetCal = Calendar.getInstance();
            targetCal.setTime(date);
            if ((yesterday.get(Calendar.DAY_OF_MONTH) == targetCal.get(Calendar.DAY_OF_MONTH))
                    && (yesterday.get(Calendar.MONTH) == targetCal.get(Calendar.MONTH))) {
                return String.format("%s %s", NinjaApplication.getContext().getString(R.string.yesterday_at), shortTimeFormat.format(date));
            } else {
                // Anything past the minute range that is neither today nor yesterday gets the
                // short locale date and time.
                return SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT).format(date);
            }
        }
        return result;
    }

    public String onlyHourString(Date date) {
        return onlyHourTimeFormat.format(date);
    }

    public String getLastContactTimeStringFromNow(long timeStamp) {
        // The timestamp is in seconds and is scaled to milliseconds.
        Date lastContactDate = new Date(timeStamp * 1000);
        long delta = (new Date().getTime() - lastContactDate.getTime()) / 1000l;

        if (delta < 60) {
            return NinjaApplication.getContext().getString(R.string.just_now);
        } else if (delta < 3600) {
            // Rounds to the nearest minute: 89 seconds gives 1, so "a minute ago", and 3570
            // seconds gives 60 minutes.
            int value = Math.round(delta / 60f);
            if (value == 1) {
                return NinjaApplication.getContext().getString(R.string.a_minute_ago);
            } else {
                return String.format(NinjaApplication.getContext().getString(R.string.number_minutes_ago), value);
            }
        } else if (delta < 86400) {
            // For example, 5400 seconds is 1.5 hours and rounds to 2.
            int value = Math.round(delta / 3600f);
            if (value == 1) {
                return NinjaApplication.getContext().getString(R.string.an_hour_ago);
            } else {
                return String.format(NinjaApplication.getContext().getString(R.string.number_hours_ago), value);
            }
        }

        // Reached only when delta is at least 86400 seconds. The day of the year and the year are
        // compared.
        Calendar yesterday = Calendar.getInstance();
        // Now minus one calendar day, keeping the current time of day.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTime(lastContactDate);
        if (yesterday.get(Calendar.DAY_OF_YEAR) == targetCal.get(Calendar.DAY_OF_YEAR)
                && yesterday.get(Calendar.YEAR) == targetCal.get(Calendar.YEAR)) {
            return NinjaApplication.getContext().getString(R.string.yesterday);
        }

        // Moves back to today, then one month back, then to midnight, giving a cutoff at the start
        // of this day last month; if now is 15 March 10:00, the cutoff is 15 February 00:00.
        yesterday.add(Calendar.DAY_OF_MONTH, 1);
        yesterday.add(Calendar.MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        if (lastContactDate.getTime() >= yesterday.getTime().getTime()) {
            // For example, 10.4 days in seconds rounds to 10 days ago.
            int value = Math.round(delta / 86400f);
            return String.format(Locale.getDefault(),"%d %s", value, NinjaApplication.getContext().getString(R.string.days_ago));
        }

        // Older than the cutoff, the age is counted in 30-day months (2592000 seconds): 45 days
        // rounds to 2 months, and 12 or more reads as over a year.
        int value = Math.round(delta / 2592000f);
        if (value == 1) {
            return NinjaApplication.getContext().getString(R.string.a_month_ago);
        } else if (value < 12) {
            return String.format(Locale.getDefault(),"%d %s", value, NinjaApplication.getContext().getString(R.string.months_ago));
        } else {
            return NinjaApplication.getContext().getString(R.string.over_a_year);
        }
    }

    public String getTimeString(long timeSeconds, boolean seconds) {
        // When seconds is true the input is whole seconds and is cut to whole minutes, e.g. 3725
        // becomes 62; otherwise it is already minutes.
        long time = timeSeconds / (seconds ? 60 : 1);
        long days;
        long hours;
        // Splits minutes into days, hours and leftover minutes; 1505 minutes gives 1 day, 1 hour
        // and 5 minutes.
        if (time >= 60 * 24) {
            days = time / (60 * 24);
            time = time % (60 * 24);
            if (time >= 60) {
                hours = time / 60;
                time = time % 60;
            } else {
                hours = 0;
            }
        } else if (time >= 60) {
            hours = time / 60;
            time = time % 60;
            days = 0;
        } else {
            hours = 0;
            days = 0;
        }

        // Days and hours are left out when zero, but minutes are always appended, so 0 gives "0"
        // with the singular minute label.
        String result = "";
        if (days > 0) {
            result = String.format(Locale.getDefault(), "%d %s", days, days > 1 ? NinjaApplication.getContext().getString(R.string.days) : NinjaApplication.getContext().getString(R.string.day));
        }
        if (hours > 0) {
            // A space goes in only when a days part already precedes it.
            result = String.format(Locale.getDefault(), "%s%s%d %s", result, result.isEmpty() ? "" : " ", hours, hours > 1 ? NinjaApplication.getContext().getString(R.string.hours) : NinjaApplication.getContext().getString(R.string.hour));
        }
        result = String.format(Locale.getDefault(), "%s%s%d %s", result, result.isEmpty() ? "" : " ", time, time > 1 ? NinjaApplication.getContext().getString(R.string.minutes) : NinjaApplication.getContext().getString(R.string.minute));

        return result;
    }
}
