package com.galvedex.utils;

import com.galvedex.model.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

/**
 * Holds static helpers only. It is abstract with a private constructor, so it is never
 * instantiated.
 */
public abstract class DateTimeUtils {
    private static Logger logger = Logger.getLogger(DateTimeUtils.class);
    private DateTimeUtils() {
    }

    /**
     * Constant to refer to Greenwich Mean Time.
     */
    public static final String GMT = "GMT";

    /**
     * Constant to refer to the System's default timezone.
     */
    public static final String SYS_DEFAULT_TIMEZONE = TimeZone.getDefault().getID();

    /**
     * Constant to refer to the default date format (MM/dd/yyyy hh:mm a, a 12-hour date format).
     */
    public static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy hh:mm a";

    public static final String STANDARD_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final String SQL_DATE_FORMAT = "yyyy-MM-dd";

    /**
	 * Represents the formatter for formatting local timezone offsets
	 */
    private static final NumberFormat OFFSET_FORMAT = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Used to define the number of days to be displayed per page of results in daily quota usage report
     */
    public static final int DAYS_PER_PAGE = 7;

    /**
     * The static block below fills this once, mapping id to display name for lookups by id.
     */
    private static final SortedMap<String, String> timeZoneIdToDisplayNameMap = new TreeMap<String, String>();
    
    /**
     * Orders display names of the form "(GMT +5:30) Name" by offset. substring(5) starts at the
     * sign, and ':' becomes '.', so "+5:30" parses as 5.3. That still orders correctly because
     * minutes are always two digits. Distinct names with the same offset are ordered by name, so none is
     * dropped and each can be looked up. Every key must have this shape or compare throws.
     */
    private final static SortedMap<String, String> timeZoneDisplayNameToIdMap = new TreeMap<String, String>(new Comparator<String>() {
        @Override
        public int compare(String next, String prev) {
            next = next.replace(":", ".");
            prev = prev.replace(":", ".");
            Float nextOffset = new Float(next.substring(5, next.indexOf(")")));
            Float prevOffset = new Float(prev.substring(5, prev.indexOf(")")));

            if (next.equalsIgnoreCase(prev)) {
                return 0;
            } else if (prevOffset.floatValue() == nextOffset.floatValue()) {
                return next.compareTo(prev);
            } else {
                return nextOffset.compareTo(prevOffset);
            }
        }
    });

    /**
     * Returns the input date in GMT time zone. It is assumed that the time zone of the given date
     * is the user's time zone.
     * 
     * @param date
     *            The date to be converted.
     * @param userTZ
     *            The user's time zone.
     * @return date in GMT time zone.
     */
    public static Date getDateInGMT(final Date date, final String userTZ) {
        Date retDate;
        if (date == null) {
            retDate = null;
        } else {
            retDate = convertTimeZone(date, userTZ, GMT);
        }
        return retDate;
    }

    /**
     * Returns the input date in system's default time zone. It is assumed that the time zone of the
     * given date is user's/given time zone.
     * 
     * @param date
     *            The date to be converted.
     * @param userTZ
     *            The user's time zone.
     * @return date in system's default time zone.
     */
    public static Date getDateInSystemTZ(final Date date, final String userTZ) {
        Date retDate;
        if (date == null) {
            retDate = null;
        } else {
            retDate = convertTimeZone(date, userTZ, SYS_DEFAULT_TIMEZONE);
        }
        return retDate;
    }
    
    /**
     * Returns the date in system timezone for usage reports handling in the case of 
     * user and/or user timezone is null.
     * 
     * @param date
     *            The date to be converted.
     * @param timeZone
     *            The user/given time zone.
     * @return date in system timezone, or the current date if date or timezone is null.
     */
    public static Date getDateInSystemTZForRecording(final Date date, final String timeZone){
        if (date == null || timeZone == null) {
            Date defaultTimeZoneForRecording = Calendar.getInstance().getTime();
            return defaultTimeZoneForRecording;
        } else{
            return getDateInSystemTZ(date, timeZone);
        }
    }

    /**
     * Returns the given date in user's (given) timezone.
     * 
     * @param date
     *            The date to be converted.
     * @param userTZ
     *            The user's timezone.
     * @return date in user's timezone.
     */
    public static Date getDateInLocal(final Date date, final String userTZ) {

        Date retDate;
        if (date == null) {
            retDate = null;
        } else {
            retDate = convertTimeZone(date, GMT, userTZ);
        }
        return retDate;
    }
    
    /**
     * Returns the given date in user's (given) timezone as String.
     * @return the formatted local date, or the current time in the user's timezone if date or
     *         timezone is null.
     */
    public static String getDateStringInLocal(final Date date, final String timeZone, final String dateFormat, final User user) {

        // The fallback dereferences user, so user must be non-null whenever date or timeZone is
        // null.
        SimpleDateFormat df = new SimpleDateFormat(dateFormat);
        if(date == null || timeZone == null){
            df.setTimeZone(TimeZone.getTimeZone(DateTimeUtils.getTimeZone(user)));
            return df.format(Calendar.getInstance(TimeZone.getTimeZone(DateTimeUtils.getTimeZone(user))).getTime()).toString();    
        } else{
        Date localDate = getDateInLocal(date, timeZone);
        return df.format(localDate).toString();
        }

    }

    /**
     * Parses a string using a given date format and returns the parsed date as output. On
     * encountering any error, it returns null.
     * 
     * @param dateString
     *            The string to be parsed into a date.
     * @param pattern
     *            The pattern to be used for formatting.
     * 
     * @return date null if a parsing exception is encountered.
     */
    public static Date parseDateString(final String dateString, final String pattern) {

        Date date = null;
        // SimpleDateFormat is lenient by default and parse(String) may stop before the end of the
        // text, so out-of-range fields roll over instead of failing. Only a ParseException yields
        // null.
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            logger.error("Error found...", e);
        }
        return date;
    }

    /**
     * Parses a string using a given date format and returns the parsed date as output. On
     * encountering any error, it returns null.
     * 
     * @param dateString
     *            The string to be parsed into a date.
     * @param dateFormat
     *            The pattern to be used for formatting.
     * 
     * @return date null if a parsing exception is encountered.
     */
    public static Date parseDateString(final String dateString, final DateFormat dateFormat) {
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            logger.error("Error found...", e);
        }
        return date;
    }

    /**
     * Return a sorted map of all timezones the system supports.
     * 
     * @return Map of timezone display names and their corresponding timezone ids.
     */
    public static Map<String, String> getAvailableTimeZones() {
        // Returns the live shared map, so changes made by a caller affect every later caller.
        return timeZoneDisplayNameToIdMap;
    }

    /**
     * Converts the given date in given {@code fromTZ} to required {@code toTZ}.
     * 
     * @param date
     *            the date to be converted.
     * @param fromTZ
     *            the timezone of date.
     * @param toTZ
     *            the required time zone.
     * @return converted date object.
     */
    private static Date convertTimeZone(final Date date, final String fromTZ, final String toTZ) {
        // Reads the Date's wall-clock fields in the JVM default zone and treats them as fromTZ
        // time. It returns a Date whose default-zone wall clock shows the same instant in toTZ.
        // For example, 10:00 from Asia/Kolkata (+05:30) to GMT gives 04:30. An id unknown to Joda
        // throws IllegalArgumentException.
        return convertJodaTimezone(LocalDateTime.fromDateFields(date), fromTZ, toTZ);
    }

    // Interprets the local date time in fromTZ and returns the same instant as local time in toTZ.
	private static Date convertJodaTimezone(LocalDateTime date, String fromTZ, String toTZ) {
        final DateTime srcDateTime = date.toDateTime(DateTimeZone.forID(fromTZ));
        final DateTime dstDateTime = srcDateTime.withZone(DateTimeZone.forID(toTZ));
        return dstDateTime.toLocalDateTime().toDateTime().toDate();
	}

	
    /**
     * Return the offset (hours) in String format for the given timezone
     * 
     * @param userTZ
     *            the given timezone
     * @return offset (hours) in String format
     */
    public static String getOffset(String userTZ) {
    	if (userTZ == null) {
    		userTZ = DateTimeUtils.GMT;
    	}
        DateTimeZone userTimeZone = DateTimeZone.forID(userTZ);
        DateTime dateTime =  new DateTime(userTimeZone);
        // Uses the offset at the current instant, so zones with daylight saving give different
        // results through the year. The result is decimal hours with two places: +05:30 gives
        // "5.50", -03:30 gives "-3.50" and GMT gives "0.00".
        float timeZoneOffsetMillis = userTimeZone.getOffset(dateTime.getMillis());
        float timeZoneOffsetHours = timeZoneOffsetMillis / 3600000f;
        synchronized (OFFSET_FORMAT) {
            return OFFSET_FORMAT.format(timeZoneOffsetHours);
        }
    }

    /**
     * Returns the corresponding date for a given user timezone.
     * 
     * @param sourceDateTime
     *            the source time
     * @param userTZ
     *            User Time Zone
     * @return corresponding date for a given user timezone
     */
    public static Calendar getSameDayInTimeZone(Calendar sourceDateTime, String userTZ) {
    	// Returns a Calendar in userTZ holding the source's date and time field values. Its
    	// instant therefore differs from the source whenever the two zones differ. A null zone
    	// means GMT.
    	if (userTZ == null) {
    		userTZ = DateTimeUtils.GMT;
    	}
        TimeZone userTimeZone = TimeZone.getTimeZone(userTZ);
        Calendar destinationDateTime = Calendar.getInstance();
        destinationDateTime.setTimeZone(userTimeZone);
        destinationDateTime.set(sourceDateTime.get(Calendar.YEAR),
                sourceDateTime.get(Calendar.MONTH),
                sourceDateTime.get(Calendar.DAY_OF_MONTH),
                sourceDateTime.get(Calendar.HOUR_OF_DAY),
                sourceDateTime.get(Calendar.MINUTE),
                sourceDateTime.get(Calendar.SECOND));
        
        return destinationDateTime;
    }

    /**
     * Convert GMT date String to User's time zone in String
     * 
     * @param dateString
     *            GMT date String
     * @param destZoneId
     *            Given time zone id
     * @return Converted date in String (User's time zone)
     */
    public static String getGMTtoLocalTimeZone(String dateString, String destZoneId) throws Exception {

        // The input must match STANDARD_DATE_TIME_FORMAT in GMT, and a ParseException reaches the
        // caller. An id unknown to TimeZone falls back to GMT.
        DateFormat sourceFormat = new SimpleDateFormat(STANDARD_DATE_TIME_FORMAT);
        sourceFormat.setTimeZone(TimeZone.getTimeZone(GMT));

        Date dateObj = sourceFormat.parse(dateString);

        DateFormat destFormat = new SimpleDateFormat(STANDARD_DATE_TIME_FORMAT);
        TimeZone destTz = TimeZone.getTimeZone(destZoneId);
        destFormat.setTimeZone(destTz);
        return destFormat.format(dateObj);
    }

    /**
     * Return the system timezone offset as a quoted string. E.g. '+05:30', '-09:00'
     *
     * @return
     *          the quoted system timezone offset
     */
    public static String getSystemTimeZoneOffestString(){
        // Uses ZONE_OFFSET only, so daylight saving is left out. For example, 19800000 ms is 5 h
        // and 30 min, which gives "'+05:30'" including the quotes.
        Calendar cal = Calendar.getInstance();

        int offsetMillis = cal.get(Calendar.ZONE_OFFSET);

        String offsetString = null;
        String offsetSign = null;

        if(offsetMillis < 0){
            offsetSign = "-";
            offsetMillis = -1 * offsetMillis;
        }else{
            offsetSign = "+";
        }
        if(offsetMillis == 0){
            offsetString = "'+00:00'";
        }else{
            int hours = offsetMillis/(1000*60*60);
            int minutes = (offsetMillis%(1000*60*60))/(1000*60);

            StringBuffer hourString = new StringBuffer(Integer.toString(hours));
            StringBuffer minuteString = new StringBuffer(Integer.toString(minutes));

            if(hourString.length() == 1){
                hourString.insert(0, 0);
            }

            if(minuteString.length() == 1){
                minuteString.insert(0, 0);
            }

            offsetString = "'"+offsetSign+hourString.toString()+":"+minuteString.toString()+"'";
        }

        return offsetString;
    }
    

    /**
     * Returns the time zone of the user. If no timezone set, returns system's default.
     * 
     * @param user
     *            The user.
     * @return The user timezone.
     */
    public static String getTimeZone(final User user) {
        // user must be non-null. A null zone falls back to the default captured when the class
        // loaded.
        String timezone = user.getTimeZone();
        if (timezone != null) {
            return timezone;
        } else {
            return SYS_DEFAULT_TIMEZONE;
        }
    }

    /**
     * Returns a Local Date at 0 Hour
     * 
     * @return Calendar at day, with Hours, minutes, seconds and milliseconds as zero
     */
    public static Calendar getLocalDateAtZeroHour(final User user) {

        Calendar localDateAtZeroHour = Calendar.getInstance(TimeZone.getTimeZone(DateTimeUtils.getTimeZone(user)));
        localDateAtZeroHour.set(Calendar.HOUR_OF_DAY, 0);
        localDateAtZeroHour.set(Calendar.MINUTE, 0);
        localDateAtZeroHour.set(Calendar.SECOND, 0);
        localDateAtZeroHour.set(Calendar.MILLISECOND, 0);
        return localDateAtZeroHour;
    }
    
    static {
        // Builds both maps once at class load. This block must stay below the map, logger and
        // OFFSET_FORMAT fields, because static initializers run in text order. An unset VIRGO_HOME
        // gives a path starting with "null".
        Set<String> ids = new HashSet<String>();
        // Get the timezoneCustomIds.properties path
        String path = System.getenv("VIRGO_HOME") + File.separatorChar
                + "repository" + File.separatorChar + "prop"
                + File.separatorChar + "timezoneCustomIds.properties";
        File file = new File(path);

        // Check if the timezoneCustomIds.properties exists or not
        boolean readFromFile = file.exists();

        if (readFromFile) {
            // Read the time zone ids from timezoneCustomIds.properties file
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String id = null;
                while ((id =br.readLine()) != null) {
                    // Lines starting with '#' and blank lines are skipped, and every other line is
                    // trimmed and used as an id. Each id must be known to Joda, or getOffset throws
                    // and class initialization fails.
                    if(!id.startsWith("#") && id.trim().length() > 0) {
                        ids.add(id.trim());
                    }
                }
                br.close();
            } catch (Exception e) {
                logger.debug("Got Exception while reading timezoneCustomIds.properties file."
                        + " Now reading timezone ids from JODA lib.", e);
            }
            // If any issue occurs between opening and closing the file then
            // set ids from JODA lib.
            if (ids.size() == 0) {
                ids = DateTimeZone.getAvailableIDs();
            }
        } else {
            // Read the timezone ids from JODA lib
            ids = DateTimeZone.getAvailableIDs();
        }

        SortedMap<String, String> mapTimeZones = new TreeMap<String, String>();
        for (String id : ids) {
            TimeZone tz = TimeZone.getTimeZone(id);
            String offset = getOffset(id);
            String[] splt = offset.split("\\.");
            if (splt.length == 1) {
                offset = splt[0] + ":00";
            } else {
                // Turns the decimal fraction back into minutes. "5.50" gives 50 * 60 / 100 = 30,
                // so "5:30", and "5.75" gives "5:45".
                int min_offset = Integer.parseInt(splt[1]) * 60 / 100;
                String s_min_offset = String.format("%02d", min_offset);
                offset = splt[0] + ":" + s_min_offset;
            }
            String gmtDisplayName = tz.getDisplayName();
            // Keeps only zones whose JDK long name in the default locale contains " Time", such as
            // "India Standard Time". The filter applies to ids from the file too. TimeZone maps
            // ids it does not know to GMT.
            if (!gmtDisplayName.contains(" Time")) {
                continue;
            }
            String displayName = "";
            String finalTimeZoneName = gmtDisplayName;
            if(readFromFile) {
                finalTimeZoneName = id;
            }
            // Non-negative offsets get an explicit '+', so the comparator's substring always
            // starts at a sign.
            if (!offset.contains("-")) {
                displayName = "(GMT +" + offset + ") " + finalTimeZoneName;
            } else {
                displayName = "(GMT " + offset + ") " + finalTimeZoneName;
            }
            // This is to avoid time zones of "+14:00" and "+13:45".
            if (displayName.contains("(GMT +14:00)")
                    || displayName.contains("(GMT +13:45)")) {
                continue;
            }
            // When display names collide, only one id survives. Both maps are then filled in this
            // map's natural order.
            mapTimeZones.put(displayName, id);
        }

        for (Map.Entry<String, String> entry : mapTimeZones.entrySet()) {
            timeZoneDisplayNameToIdMap.put(entry.getKey(), entry.getValue());
            // For handling the searching by timezone ids
            timeZoneIdToDisplayNameMap.put(entry.getValue(), entry.getKey());
        }
    }
    
    /**
     * Return a sorted map of all timezone ids the system supports.
     * 
     * @return Map of timezone ids and their corresponding timezone display names.
     */
    public static Map<String, String> getAvailableTimeZoneDisplayNames() {
        return timeZoneIdToDisplayNameMap;
    }

    /**
     * @param timeZoneId timeZone id
     * @return display name of the timeZone
     */
    public static String getTimeZoneDisplayName(String timeZoneId) {
        // Returns null for ids that the filters dropped or that were never loaded.
        return timeZoneIdToDisplayNameMap.get(timeZoneId);
    }
    
}
