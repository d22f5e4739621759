package de.fenrivio.clixMobile.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

    public static final String FORMAT10 = "yyyy-MM-dd HH:mm:ss Z";
    /**
     * Shared across calls. dateWithTimeUnit overwrites its time on every call.
     */
    private static Calendar cal = Calendar.getInstance();
    /**
     * Stays 0 (DateFormat.FULL) until init is called.
     */
    private static int mFormat;

    private DateUtils() {
    }

    public static void init(Context context) {
        // Phones get SHORT dates and tablets MEDIUM. The time part is always SHORT.
        mFormat = DeviceUtils.isPhone(context) ?
                SimpleDateFormat.SHORT : SimpleDateFormat.MEDIUM;
    }

    private static boolean isFuture(long dateInMillis) {
        Date now = new Date();
        Date dateToCheck = new Date(dateInMillis);
        return dateToCheck.after(now);
    }

    /**
     * A moment equal to now counts as past here. isPast(Date) treats that moment as neither past
     * nor future.
     */
    public static boolean isDatePast(long dateInMillis) {
        return !isFuture(dateInMillis);
    }

    public static boolean isDateFuture(long dateInMillis) {
        return isFuture(dateInMillis);
    }

    public static boolean isFuture(Date date) {
        return System.currentTimeMillis() < date.getTime();
    }

    public static boolean isPast(Date date) {
        return System.currentTimeMillis() > date.getTime();
    }

    public static String getDateString(long dateInMillis) {
        // Negative millis give an empty string.
        if (dateInMillis < 0) return "";

        Date date = new Date(dateInMillis);
        return getStringFromDate(date);
    }

    /**
     * Returns null for null or empty input. Returns the input unchanged when no known pattern
     * parses it.
     */
    public static String getStringFormattedDate(String dateString) {
        if (dateString == null || dateString.isEmpty()) {
            return null;
        }
        Date date = getDateFromString(dateString);
        if (date == null) {
            return dateString;
        }
        return DateUtils.getStringFromDate(date);
    }

    public static Date getDateFromString(String dateString) {
        if (dateString == null || dateString.isEmpty()) {
            return null;
        }

        // Patterns are tried in declaration order and the first successful parse wins. parse
        // ignores trailing text, so order matters. "2020-01-02 10:30:00" fails FORMAT5 at the
        // missing '.', then matches FORMAT7 before the shorter patterns are tried.
        DateFormatters dateFormatters[] = DateFormatters.values();
        for (int i = 0; i < dateFormatters.length; ++i) {
            DateFormatters dateFormatter = dateFormatters[i];
            // Uses the default locale, so weekday and month names must be in the device language.
            SimpleDateFormat df = new SimpleDateFormat(dateFormatter.toString(), Locale.getDefault());
            Date myDate;
            try {
                myDate = df.parse(dateString);
                return myDate;
            } catch (ParseException e) {
                // do nothing, try next
            }
        }
        return null;
    }

    public static String getStringFromDate(Date date) {
        if (date == null) {
            return null;
        }
        DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(mFormat, SimpleDateFormat.SHORT, Locale.getDefault());
        // Output is always shown in the device's default time zone.
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Add a time to a date based on a format string.
     * Format string is one of the following:
     * m -> minutes
     * h -> hours
     * d -> days
     * M -> months
     *
     * @param dateFormatConstant
     * @param date
     * @return the resulting date
     */
    public static Date dateWithByAddingTimeUnit(String dateFormatConstant, Date date) {
        return dateWithTimeUnit(dateFormatConstant, date, false);
    }

    /**
     * Substract a time from a date based on a format string.
     * Format string is one of the following:
     * m -> minutes
     * h -> hours
     * d -> days
     * M -> months
     *
     * @param dateFormatConstant
     * @param date
     * @return the resulting date
     */
    public static Date dateWithBySubstractingTimeUnit(String dateFormatConstant, Date date) {
        return dateWithTimeUnit(dateFormatConstant, date, true);
    }

    /**
     * Add or substract a time to a date based on a format string.
     * Format string is one of the following:
     * m -> minutes
     * h -> hours
     * d -> days
     * M -> months
     *
     * @param dateFormatConstant
     * @param date
     * @return the resulting date
     */
    private static Date dateWithTimeUnit(String dateFormatConstant, Date date, boolean invertAmount) {
        if (date == null || dateFormatConstant == null) {
            return date;
        }
        // Needs at least one digit plus a unit letter. Shorter strings return the date unchanged.
        if (dateFormatConstant.length() < 2) {
            return date;
        }
        cal.setTime(date);
        char unit = dateFormatConstant.charAt(dateFormatConstant.length() - 1);
        // format: [0-9]+[mhdM]
        int amount = Integer.parseInt(dateFormatConstant.substring(0, dateFormatConstant.length() - 1));
        int calUnit;
        switch (unit) {
            case 'm':
                calUnit = Calendar.MINUTE;
                break;
            case 'h':
                calUnit = Calendar.HOUR_OF_DAY;
                break;
            case 'd':
                // Calendar.add carries into larger fields, so adding 40 days moves across months.
                calUnit = Calendar.DAY_OF_MONTH;
                break;
            case 'M':
                calUnit = Calendar.MONTH;
                break;
            default:
                throw new RuntimeException("Unsupported time unit '" + unit + "'");
        }
        if (invertAmount) {
            // Subtracting is adding the negated amount: "3d" becomes -3 days.
            amount = -1 * amount;
        }
        cal.add(calUnit, amount);
        // getTime returns a new Date, so the caller's date is not modified.
        return cal.getTime();
    }

    /**
     * getDateFromString tries these in declaration order. toString returns the pattern itself.
     */
    public enum DateFormatters {
        FORMATA("EEE MMM dd HH:mm:ss (z)"),
        FORMAT0("EEE MMM dd HH:mm:ss z yyyy"),
        FORMAT1("dd.MM.yyyy HH:mm ('GMT'Z)"),
        FORMAT2("dd.MM.yyyy HH:mm (zzzz)"),
        FORMAT3("dd.MM.yyyy HH:mm"),
        FORMAT4("dd.yyyy HH:mm"),
        FORMAT5("yyyy-MM-dd HH:mm:ss.SSS"),
        FORMAT6("yyyy-MM-dd HH:mm:ss.s"),
        FORMAT7("yyyy-MM-dd HH:mm:ss"),
        FORMAT8("yyyy-MM-dd HH:mm"),
        FORMAT9("yyyy-MM-dd");

        private final String name;

        DateFormatters(String s) {
            name = s;
        }

        public boolean equalsName(String otherName) {
            return (otherName == null) ? false : name.equals(otherName);
        }

        public String toString() {
            return name;
        }

    }
}
