package de.fenrivio.clixMobile.scormplayer;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conversions between millisecond counts and the SCORM 1.2 and SCORM 2004 time span strings.
 * Months are taken as 30 days and years as 12 such months.
 */
public class ScormUtils {

    /**
     * Seconds in milliseconds.
     *
     * @see #scorm12MsecsToTimespan(long)
     */
    public static final long secondInMsecs = 1000;

    /**
     * Minutes in milliseconds.
     */
    public static final long minuteInMsecs = secondInMsecs * 60;

    /**
     * Hours in milliseconds.
     */
    public static final long hourInMsecs = minuteInMsecs * 60;

    /**
     * Days in milliseconds.
     */
    public static final long dayInMsecs = hourInMsecs * 24;

    /**
     * Months in milliseconds
     */
    public static final long monthInMsecs = dayInMsecs * 30;

    /**
     * Years in milliseconds.
     */
    public static final long yearInMsecs = monthInMsecs * 12;


    /**
     * Converts a time span value in milliseconds into a time span string
     * conform with SCORM 1.2 CMI elements 'total_time' and 'session_time'
     * and the CMI interaction element 'latency'.
     *
     * @param msecs the time or a time span in milliseconds.
     * @return a time or a time span string containing hours, minutes and seconds.
     */
    public static String scorm12MsecsToTimespan(long msecs) {
        // Zero and negative inputs return this fixed value.
        String timespanSeconds = "0000:00:00.00";

        if (msecs > 0) {
            // Round to hundredths of a second first, so that a carry reaches minutes and hours.
            msecs = (msecs + 5) / 10 * 10;
            int hours = (int) (msecs / hourInMsecs);
            // %04d sets only a minimum width. 10000 hours or more prints five or more digits,
            // which the pattern in scorm12TimespanToMsecs does not accept.
            timespanSeconds = String.format(Locale.US, "%04d", hours) + ":";
            int minutes = (int) ((msecs % hourInMsecs) / minuteInMsecs);
            timespanSeconds += String.format(Locale.US, "%02d", minutes) + ":";
            // Example: 3723450 ms is 1 h, 2 min and 3.45 s, giving "0001:02:03.45".
            float seconds = ((msecs % minuteInMsecs)) / 1000f;
            timespanSeconds += String.format(Locale.US, "%05.2f", seconds);
        }

        return timespanSeconds;
    }

    /**
     * Converts a time span string conform with SCORM 1.2 CMI element 'session_time'
     * and CMI interaction element 'latency' into a time span value in milliseconds.
     */
    public static long scorm12TimespanToMsecs(String timespan) {
        long msecs = 0;

        // Needs two to four hour digits and minutes and seconds of 00-59, with an optional
        // one- or two-digit fraction. Group 3 holds the seconds with their fraction. Input that does not
        // match returns 0.
        Matcher matcher = Pattern.compile("^(\\d{2,4}):([0-5]\\d):(([0-5]\\d)(\\.(\\d{1,2}))?)$").matcher(timespan);
        if (matcher.matches()) {
            String hoursString = matcher.group(1);
            int hours = (hoursString != null) ? Integer.valueOf(hoursString) : 0;
            String minutesString = matcher.group(2);
            int minutes = (minutesString != null) ? Integer.valueOf(minutesString) : 0;
            String secondsString = matcher.group(3);
            float seconds = (secondsString != null) ? Float.valueOf(secondsString) : 0;

            // Example: "0001:02:03.45" gives 3450 + 120000 + 3600000 = 3723450 ms.
            msecs = (long) (seconds * secondInMsecs) + (minutes * minuteInMsecs) + (hours * hourInMsecs);
        }

        return msecs;
    }

    /**
     * Years, months and days appear only when nonzero. "T" and the seconds, with two decimals, are
     * always written. 90061000 ms gives "P1DT1H1M1.00S" and 0 gives "PT0.00S".
     */
    public static String scorm2004MsecsToTimespan(long msecs) {
        String timespan = "P";

        int years = (int) (msecs / yearInMsecs);
        if (years > 0) {
            timespan += String.valueOf(years) + "Y";
        }

        msecs = msecs % yearInMsecs;
        int months = (int) (msecs / monthInMsecs);
        if (months > 0) {
            timespan += String.valueOf(months) + "M";
        }

        msecs = msecs % monthInMsecs;
        int days = (int) (msecs / dayInMsecs);
        if (days > 0) {
            timespan += String.valueOf(days) + "D";
        }

        msecs = msecs % dayInMsecs;
        timespan += "T";

        int hours = (int) (msecs / hourInMsecs);
        if (hours > 0) {
            timespan += String.valueOf(hours) + "H";
        }

        msecs = msecs % hourInMsecs;
        int minutes = (int) (msecs / minuteInMsecs);
        if (minutes > 0) {
            timespan += String.valueOf(minutes) + "M";
        }

        msecs = msecs % minuteInMsecs;
        float floatSeconds = msecs / 1000f;
        timespan += String.format(Locale.US, "%.2f", floatSeconds) + "S";
        return timespan;
    }

    /**
     * All parts are optional and letters may be either case, so "P" alone matches and gives 0.
     * Seconds allow up to two decimals. Input that does not match returns 0.
     */
    public static long scorm2004MimespanToMsecs(String timespan) {
        long msecs = 0;

        Matcher matcher = Pattern.compile("^P(?:(\\d+)[Yy])?(?:(\\d+)[Mm])?(?:(\\d+)[Dd])?(?:T(?:(\\d+)[Hh])?(?:(\\d+)[Mm])?(?:(\\d+(?:\\.\\d{1,2})?)[Ss])?)?$").matcher(timespan);
        if (matcher.matches()) {
            String yearsString = matcher.group(1);
            int years = (yearsString != null) ? Integer.valueOf(yearsString) : 0;
            String monthsString = matcher.group(2);
            int months = (monthsString != null) ? Integer.valueOf(monthsString) : 0;
            String daysString = matcher.group(3);
            int days = (daysString != null) ? Integer.valueOf(daysString) : 0;
            String hoursString = matcher.group(4);
            int hours = (hoursString != null) ? Integer.valueOf(hoursString) : 0;
            String minutesString = matcher.group(5);
            int minutes = (minutesString != null) ? Integer.valueOf(minutesString) : 0;
            String secondsString = matcher.group(6);
            float seconds = (secondsString != null) ? Float.valueOf(secondsString) : 0;

            // Each int times a long constant is computed as a long. Months and years use the same
            // 30-day and 360-day lengths as the formatter.
            msecs = (long) (seconds * secondInMsecs) + (minutes * minuteInMsecs) + (hours * hourInMsecs) + (days * dayInMsecs) + (months * monthInMsecs) + (years * yearInMsecs);
        }

        return msecs;
    }

}
