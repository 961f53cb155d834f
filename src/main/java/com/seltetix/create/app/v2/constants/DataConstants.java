package com.seltetix.create.app.v2.constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The display formats of dates ("dd MMM yyyy") and times ("hh:mm a") in the forms, and their
 * conversion to what the backend takes.
 */
public class DataConstants {

    private static final String DISPLAY_DATE = "dd MMM yyyy";
    private static final String DISPLAY_TIME_12 = "hh:mm a";
    private static final String DISPLAY_TIME_24 = "HH:mm";

    /** The display date of a day; month is 0-based, as Calendar and the date picker give it. */
    public static String format_date(int day, int month, int year, boolean flag) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time of day, so only the given day is formatted.
        calendar.clear();
        // Calendar is lenient, so out-of-range values roll over: month 12 gives January of the
        // next year.
        calendar.set(year, month, day);
        // Locale.US keeps the month names in English whatever the device language, so
        // getDateinYYYYMMDD can parse them back.
        return new SimpleDateFormat(DISPLAY_DATE, Locale.US).format(calendar.getTime());
    }

    /** The display time: 12-hour with AM/PM when twelveHour is true, else 24-hour. */
    public static String format_time(int hour, int minute, int second, boolean twelveHour) {
        Calendar calendar = Calendar.getInstance();
        // clear resets the date, so only hour, minute and second count.
        calendar.clear();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        // 13, 5 gives "01:05 PM" in 12-hour format or "13:05" in 24-hour format. Locale.US keeps
        // AM/PM in English.
        return new SimpleDateFormat(twelveHour ? DISPLAY_TIME_12 : DISPLAY_TIME_24, Locale.US).format(calendar.getTime());
    }

    /** A display date as yyyy-MM-dd; text that is no display date is returned as it is. */
    public static String getDateinYYYYMMDD(String displayDate) {
        try {
            // Day, month name and year become four-digit year, month and day digits. parse reads
            // from the start of the text and ignores text after the date.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat(DISPLAY_DATE, Locale.US).parse(displayDate));
        } catch (ParseException e) {
            // Unparseable text passes through unchanged rather than failing.
            return displayDate;
        }
    }

    /** A 12-hour display time as HH:mm; text that is no such time is returned as it is. */
    public static String convertTo24HoursFormat(String displayTime) {
        try {
            // "01:05 PM" becomes "13:05".
            return new SimpleDateFormat(DISPLAY_TIME_24, Locale.US).format(new SimpleDateFormat(DISPLAY_TIME_12, Locale.US).parse(displayTime));
        } catch (ParseException e) {
            // Unparseable text passes through unchanged rather than failing.
            return displayTime;
        }
    }
}
