/*
 * Checks DateTimeUtils conversions between a user's zone, GMT and the system zone, and the text
 * formats it returns for zone offsets. It also checks the sorted zone list that pairs display
 * names with zone IDs. The tests that change the JVM default zone restore it in finally blocks,
 * because the default is shared by the whole process.
 */
package com.galvedex.utils;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;

import com.galvedex.model.User;

public class DateTimeUtilsTest {

    private static final String KOLKATA = "Asia/Kolkata";

    /** The date whose wall clock in the given zone reads 2020-01-15 hour:minute. */
    private static Date at(TimeZone zone, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(zone);
        // clear zeroes seconds and milliseconds, so dates built here compare equal with equals.
        calendar.clear();
        calendar.set(2020, Calendar.JANUARY, 15, hour, minute);
        return calendar.getTime();
    }

    private static Date local(int hour, int minute) {
        return at(TimeZone.getDefault(), hour, minute);
    }

    @Test
    public void convertsToAndFromGmtAndTheSystemZone() throws Exception {
        // The local wall clock reading of 10:00 is treated as Kolkata time (+5:30), so the result
        // shows 04:30 on the system clock. getDateInLocal adds the offset back.
        Date gmt = DateTimeUtils.getDateInGMT(local(10, 0), KOLKATA);
        assertEquals(local(4, 30), gmt);
        assertEquals(local(10, 0), DateTimeUtils.getDateInLocal(gmt, KOLKATA));
        // getDateInSystemTZ returns the instant at which Kolkata clocks read 10:00.
        assertEquals(at(TimeZone.getTimeZone(KOLKATA), 10, 0), DateTimeUtils.getDateInSystemTZ(local(10, 0), KOLKATA));
        assertEquals(local(10, 0), DateTimeUtils.getDateInSystemTZForRecording(local(10, 0), DateTimeUtils.SYS_DEFAULT_TIMEZONE));
        // A null date gives the current time, which is checked to within one minute.
        assertTrue(Math.abs(DateTimeUtils.getDateInSystemTZForRecording(null, KOLKATA).getTime() - System.currentTimeMillis()) < 60000);
        assertNull(DateTimeUtils.getDateInGMT(null, KOLKATA));
        assertNull(DateTimeUtils.getDateInLocal(null, KOLKATA));
        assertNull(DateTimeUtils.getDateInSystemTZ(null, KOLKATA));

        assertEquals("2020-01-15 10:00:00", DateTimeUtils.getGMTtoLocalTimeZone("2020-01-15 04:30:00", KOLKATA));
        // An unknown zone ID resolves to GMT in TimeZone, so the text comes back unchanged.
        assertEquals("2020-01-15 04:30:00", DateTimeUtils.getGMTtoLocalTimeZone("2020-01-15 04:30:00", "Nowhere/Unknown"));

        Calendar afternoon = Calendar.getInstance();
        afternoon.setTime(local(15, 20));
        // The result keeps the same day, hour and minute fields but carries the Kolkata zone. A
        // null zone gives GMT.
        Calendar same = DateTimeUtils.getSameDayInTimeZone(afternoon, KOLKATA);
        assertEquals(TimeZone.getTimeZone(KOLKATA), same.getTimeZone());
        assertEquals(15, same.get(Calendar.HOUR_OF_DAY));
        assertEquals(20, same.get(Calendar.MINUTE));
        assertEquals(15, same.get(Calendar.DAY_OF_MONTH));
        assertEquals("GMT", DateTimeUtils.getSameDayInTimeZone(afternoon, null).getTimeZone().getID());
    }

    @Test
    public void offsets() {
        // Offsets are decimal hours with two places: 5:30 is 5.50, 5:45 is 5.75 and -9:30 is
        // -9.50. A null zone gives 0.00.
        assertEquals("5.50", DateTimeUtils.getOffset(KOLKATA));
        assertEquals("5.75", DateTimeUtils.getOffset("Asia/Kathmandu"));
        assertEquals("-9.50", DateTimeUtils.getOffset("Pacific/Marquesas"));
        assertEquals("0.00", DateTimeUtils.getOffset(null));
        User user = new User();
        assertEquals(DateTimeUtils.SYS_DEFAULT_TIMEZONE, DateTimeUtils.getTimeZone(user));
        user.setTimeZone(KOLKATA);
        assertEquals(KOLKATA, DateTimeUtils.getTimeZone(user));
        assertEquals("5.50", user.getTimeZoneOffset());
        // Pattern "Z" on a null date prints the user's zone offset, here +0530.
        assertEquals("+0530", DateTimeUtils.getDateStringInLocal(null, null, "Z", user));

        TimeZone system = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone(KOLKATA));
            // The system offset is printed quoted as sign, hours and minutes, such as '+05:30'.
            assertEquals("'+05:30'", DateTimeUtils.getSystemTimeZoneOffestString());
            TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
            assertEquals("'-03:30'", DateTimeUtils.getSystemTimeZoneOffestString());
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            assertEquals("'+00:00'", DateTimeUtils.getSystemTimeZoneOffestString());
        } finally {
            TimeZone.setDefault(system);
        }
    }

    @Test
    public void zoneListIsSortedByOffsetWithDisplayNames() {
        // Keys are display names such as "(GMT +5:30) India Time", and values are zone IDs.
        Map<String, String> zones = DateTimeUtils.getAvailableTimeZones();
        assertTrue(zones.size() > 50);
        assertEquals(zones.size(), DateTimeUtils.getAvailableTimeZoneDisplayNames().size());
        int previous = Integer.MIN_VALUE;
        for (Map.Entry<String, String> zone : zones.entrySet()) {
            String name = zone.getKey();
            assertTrue(name, name.matches("\\(GMT [+-]\\d{1,2}:\\d\\d\\) .* Time.*"));
            // substring(5, ...) skips the five characters "(GMT " to take text such as "+5:30" or
            // "-9:30".
            String[] hoursAndMinutes = name.substring(5, name.indexOf(')')).split(":");
            int hours = Integer.parseInt(hoursAndMinutes[0].replace("+", ""));
            // The sign of the hours is applied to the minutes too: "-9:30" gives -9*60 - 30 =
            // -570.
            int minutes = hours * 60 + (name.charAt(5) == '-' ? -1 : 1) * Integer.parseInt(hoursAndMinutes[1]);
            // Entries must rise by offset and stay below 13:45, which is 825 minutes.
            assertTrue(name, minutes >= previous && minutes < 13 * 60 + 45);
            previous = minutes;
            assertEquals(name, DateTimeUtils.getTimeZoneDisplayName(zone.getValue()));
            assertEquals(zone.getValue(), zones.get(name));
        }
        assertEquals("(GMT -9:30) Marquesas Time", DateTimeUtils.getTimeZoneDisplayName("Pacific/Marquesas"));
        // Kiritimati, at +14:00, lies outside that range and has no display name.
        assertNull(DateTimeUtils.getTimeZoneDisplayName("Pacific/Kiritimati"));
    }
}
