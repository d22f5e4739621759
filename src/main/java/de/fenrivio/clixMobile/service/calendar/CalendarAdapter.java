/*
 * Adds, updates, deletes and checks events in the device calendar through the calendar content
 * provider. The constructor resolves a base provider URI once, either by reflection or by parsing
 * a fixed authority string, and every method builds its table URI by appending a sub-path such as
 * "/events" to it. Adding and updating fill the same fields. HTML in the title and description is
 * turned into plain text, the date strings become epoch milliseconds with the current time zone,
 * and the first calendar from getCalIds is the target. Adding also inserts a reminder row for the
 * new event.
 */
package de.fenrivio.clixMobile.service.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.Html;
import android.text.format.Time;
import android.util.Log;

import de.fenrivio.clixMobile.utils.DateUtils;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

/**
 * Class for adding, deleting or updating an event in standard calendar.
 * Adding recurring event is not implemented yet.
 *
 */
public class CalendarAdapter {

    /**
     * Authority URI used when the reflective lookup of CONTENT_URI fails;
     * isStandardCalendarAvailable also queries it directly, bypassing calendarUri.
     */
    private String DEFAULT_CAL_URI  = "content://com.android.calendar";
    /**
     * Set once in the constructor; the sub-path fields below are appended to its string form for
     * every provider call.
     */
    private Uri calendarUri;

    private Context mContext;
    private String EVENT_SUBURI = "/events";
    private String REMINDER_SUBURI = "/reminders";
    private String CALS_SUBURI = "/calendars";


    /**
     * Tries the static CONTENT_URI field of android.provider.Calendar first, which is why
     * Field.get receives null. When Class.forName or getField throws because the class or field is
     * absent, the fixed authority string is parsed instead.
     */
    public CalendarAdapter(Context context) {
        mContext = context;

        try {
            Class clazz = Class.forName("android.provider.Calendar");
            Field CONTENT_URI_Field = clazz.getField("CONTENT_URI");
            calendarUri = (Uri) CONTENT_URI_Field.get(null);
        } catch (Exception e) {
            try {
                calendarUri = Uri.parse(DEFAULT_CAL_URI);
            } catch (Exception e1) {
                Log.d(getClass().getSimpleName(),"Standard calendar not found");
            }

        }
    }


    /**
     * Inserts the event into the first calendar the provider lists. It returns the new event id,
     * or 0 when a date cannot be read or the insert yields no URI. There must be at least one
     * calendar, because getCalIds()[0] throws on an empty array.
     */
    public long addEvent2(String title, String text, String eventLocation, String startDateString, String endDateString) {
        ContentValues cv = new ContentValues();
        // Only the first _id from the calendars table is used, so which calendar gets the event
        // depends on the provider's row order.
        cv.put(Events.CALENDAR_ID, getCalIds()[0]);
        // Html.fromHtml turns markup and entities into text, so a title of "a &amp; b" is stored
        // as "a & b".
        cv.put(Events.TITLE, Html.fromHtml(title).toString());
        cv.put(Events.DESCRIPTION, Html.fromHtml(text).toString());
        // A null location is stored as an empty string; CalendarModule always passes null for
        // personal events.
        cv.put(Events.EVENT_LOCATION, eventLocation == null ? "" : eventLocation);
        try {
            // The strings are read in the local time zone, so the dates are already the right
            // instants, whatever the daylight-saving period.
            Date startDate = DateUtils.getDateFromString(startDateString);
            Date endDate = DateUtils.getDateFromString(endDateString);

            // The Calendar objects only carry the instants; getTimeInMillis returns the same value
            // as the parsed Date's own time.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);

            cv.put(Events.DTSTART, calendar.getTimeInMillis());
            cv.put(Events.DTEND, endCalendar.getTimeInMillis());
            // The provider needs a time zone for timed events, so the device's current zone id is
            // stored next to the instants.
            cv.put(Events.EVENT_TIMEZONE, Time.getCurrentTimezone());
        } catch (Exception e)  {
            Log.d(getClass().getSimpleName(),"Error while parsing a date for calendar!" +
                    "title: " + title +
                    " startDateString: " + startDateString +
                    " EndDateString: " + endDateString);
            // An event without times is not stored.
            return 0;
        }
        // Set before inserting because a reminder row is added for the event right after the
        // insert succeeds.
        cv.put(Events.HAS_ALARM, 1);
        cv.put(Events.STATUS, Events.STATUS_CONFIRMED);

        Uri newEvent = mContext.getContentResolver().insert(Uri.parse(calendarUri.toString()+EVENT_SUBURI), cv);
        //add reminder for event
        long mEventId = 0;
        if (newEvent != null) {
            // The returned URI ends in the new row id, so ".../events/42" gives 42, which becomes
            // both the reminder's EVENT_ID and the return value.
            mEventId = Long.parseLong(newEvent.getLastPathSegment());
            ContentValues mVals = new ContentValues();
            mVals.put(Reminders.EVENT_ID, mEventId);
            mVals.put(Reminders.METHOD, Reminders.METHOD_ALERT);
            // Zero minutes makes the alert fire at the event's start time.
            mVals.put(Reminders.MINUTES, 0);
            mContext.getContentResolver().insert(
                    Uri.parse(calendarUri.toString()+REMINDER_SUBURI),
                    mVals);
        }
        // Stays 0 when the insert returned null, the same value the date-parse failure returns, so
        // callers cannot tell the two apart.
        return mEventId;

  }

    /**
     * Uses the same field mapping and dates as addEvent2. CALENDAR_ID is also rewritten to
     * the first listed calendar. Returns true only if at least one provider row changed.
     */
    public boolean updateEvent(long eventId, String title, String text,
                               String eventLocation, String startDateString, String endDateString) {
        ContentValues cv = new ContentValues();
        cv.put(Events.CALENDAR_ID, getCalIds()[0]);
        cv.put(Events.TITLE, Html.fromHtml(title).toString());
        cv.put(Events.DESCRIPTION, Html.fromHtml(text).toString());
        cv.put(Events.EVENT_LOCATION, eventLocation == null ? "" : eventLocation);
        try {
            Date startDate = DateUtils.getDateFromString(startDateString);
            Date endDate = DateUtils.getDateFromString(endDateString);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);

            cv.put(Events.DTSTART, calendar.getTimeInMillis());
            cv.put(Events.DTEND, endCalendar.getTimeInMillis());
            cv.put(Events.EVENT_TIMEZONE, Time.getCurrentTimezone());
        } catch (Exception e)  {
            Log.d(getClass().getSimpleName(),"Error while parsing a date for calendar!" +
                    "title: " + title +
                    " startDateString: " + startDateString +
                    " EndDateString: " + endDateString);
            // Nothing is written to the provider when either date string fails to parse.
            return false;
        }
        cv.put(Events.HAS_ALARM, 1);
        cv.put(Events.STATUS, Events.STATUS_CONFIRMED);

        Uri eventUri = Uri.parse(calendarUri.toString()+EVENT_SUBURI);
        // Appending the id addresses just that row, for example ".../events/42", so no selection
        // arguments are needed.
        eventUri = ContentUris.withAppendedId(eventUri, eventId);
        int rows = mContext.getContentResolver().update(eventUri, cv, null, null);
        return rows > 0;
    }

    /**
     * Deletes the provider row with this id and reports whether any row was removed; an id with no
     * matching row gives false.
     */
    public boolean deleteEvent2(long eventId) {
        //delete event by eventId
        Uri mEventUri = Uri.parse(calendarUri.toString()+EVENT_SUBURI);
        mEventUri = ContentUris.withAppendedId(mEventUri, eventId);
        int rows = mContext.getContentResolver().delete(mEventUri, null, null);
        return rows > 0;
    }


    /**
     * Checks whether the event exists in the calendar and is not marked as deleted.
     */
    public boolean hasEvent(long keyID) {
        // Despite its name, this ends up holding whether the last row read has DELETED equal to 1.
        boolean hasEvent = false;
        boolean hasEntries = false;

        Uri eventUri = Uri.parse(calendarUri.toString()+EVENT_SUBURI);
        eventUri = ContentUris.withAppendedId(eventUri, keyID);
        try (Cursor managedCursor = mContext.getContentResolver().query(eventUri, null, null, null, null)) {
            if (managedCursor != null) {
                if (managedCursor.moveToFirst()) {
                    hasEntries = true;
                    do {
                        // Each pass overwrites the flag, so only the last row's DELETED value
                        // decides the result.
                        hasEvent = managedCursor.getInt(managedCursor.getColumnIndex(Events.DELETED)) == 1;
                    } while (managedCursor.moveToNext());
                }
            }
        }
        // Example: a row with DELETED 0 gives true; no row, or a row with DELETED 1, gives false.
        return hasEntries && !hasEvent;
    }

    /**
     * Reads the _id of every row in the calendars table in the provider's order; an empty table
     * yields an empty array.
     */
    private int[] getCalIds() {
        String[] projection = new String[]{"_id"};
        try (Cursor calendarIdCursor = mContext.getContentResolver().query(Uri.parse(calendarUri.toString()+CALS_SUBURI), projection, null, null, null)) {
            // Positions on the first row before the loop; each pass reads column 0, the only
            // projected column, then advances.
            calendarIdCursor.moveToFirst();
            int[] calendarIds = new int[calendarIdCursor.getCount()];
            for (int i = 0; i < calendarIds.length; i++) {
                calendarIds[i] = calendarIdCursor.getInt(0);
                calendarIdCursor.moveToNext();
            }
            return calendarIds;
        }
    }

    /**
     * Returns true as soon as the reflective lookup succeeds, without any query. Otherwise it is
     * true only when the fixed authority's calendars table can be queried and holds at least one
     * row. Any exception there, such as a SecurityException when calendar permission is missing,
     * gives false.
     */
    public boolean isStandardCalendarAvailable(){
        try {
            Class clazz = Class.forName("android.provider.Calendar");
            Field CONTENT_URI_Field = clazz.getField("CONTENT_URI");
            // The value itself is unused; reaching the return only proves the field exists.
            Uri calendarPrivate = (Uri) CONTENT_URI_Field.get(null);
            return true;

        } catch (Exception e) {
            try {
                //check permission for Standard calendar
                String[] projection = new String[]{"_id"};
                try (Cursor calendarIdCursor = mContext.getContentResolver().query(Uri.parse(DEFAULT_CAL_URI + CALS_SUBURI), projection, null, null, null)) {
                    calendarIdCursor.moveToFirst();
                    int[] calendarIds = new int[calendarIdCursor.getCount()];
                    for (int i = 0; i < calendarIds.length; i++) {
                        calendarIds[i] = calendarIdCursor.getInt(0);
                        calendarIdCursor.moveToNext();
                    }
                    return calendarIds.length > 0;
                }
            } catch (Exception e1) {
                return false;
            }
        }

    }
}
