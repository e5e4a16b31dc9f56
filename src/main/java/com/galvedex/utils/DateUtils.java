package com.galvedex.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers of the portal on top of those of commons-lang (isSameDay, addDays, truncate).
 */
public class DateUtils extends org.apache.commons.lang.time.DateUtils {

    public static final String SIMPLE_DATE_FORMAT = "MM/dd/yyyy";

    /**
     * Midnight at the start of the day of the given date.
     */
    public static Date truncate(Date date) {
        return truncate(date, Calendar.DATE);
    }

    /**
     * Moves the calendar in place to the last millisecond of its day.
     */
    public static void setMaxTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));
    }

    /**
     * The last millisecond of the day of the given date.
     */
    public static Date setMaxTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setMaxTime(calendar);
        return calendar.getTime();
    }

    /**
     * A regular expression that matches a date written in the given SimpleDateFormat pattern:
     * yyyyMMdd gives \d{4}\d{2}\d{2}. Names of months and days match letters, quoted text stands
     * for itself.
     */
    public static String getDateRegExPattern(String dateFormat) {
        StringBuilder regex = new StringBuilder();
        int index = 0;
        while (index < dateFormat.length()) {
            char letter = dateFormat.charAt(index);
            int end = index;
            if (letter == '\'') {
                end = dateFormat.indexOf('\'', index + 1);
                end = end < 0 ? dateFormat.length() : end;
                regex.append(index + 1 == end ? "'" : java.util.regex.Pattern.quote(dateFormat.substring(index + 1, end)));
                index = end + 1;
                continue;
            }
            while (end < dateFormat.length() && dateFormat.charAt(end) == letter) {
                end++;
            }
            int count = end - index;
            if (letter == 'E' || (letter == 'M' && count > 2) || letter == 'a' || letter == 'z') {
                regex.append("[A-Za-z]+");
            } else if (Character.isLetter(letter)) {
                regex.append(count == 1 ? "\\d+" : "\\d{" + count + "}");
            } else {
                regex.append(java.util.regex.Pattern.quote(dateFormat.substring(index, end)));
            }
            index = end;
        }
        return regex.toString();
    }

    /**
     * The date as MM/dd/yyyy, or null for no date.
     */
    public static String getSimpleDateString(Date date) {
        return date == null ? null : new SimpleDateFormat(SIMPLE_DATE_FORMAT).format(date);
    }

    /**
     * The days from one date to the other counting both: the 1st to the 30th gives 30.
     */
    public static int getDifferenceInDaysInclusive(Date from, Date to) {
        Calendar start = Calendar.getInstance();
        start.setTime(truncate(from));
        Calendar end = Calendar.getInstance();
        end.setTime(truncate(to));
        int days = 0;
        while (start.before(end)) {
            start.add(Calendar.DATE, 1);
            days++;
        }
        return days + 1;
    }
}
