/*
 * Records which device calendar event belongs to a media item, a course or a personal event, as
 * rows under the calendar content URI, through one shared instance. open must run first to bind
 * the ContentResolver that every other method uses; until then any call throws a
 * NullPointerException. Each row stores one owner id and leaves the other ids at 0, and the fetch
 * and delete methods pick the kind of row by which ids are 0. When nothing matches, the fetch
 * methods return 0 and the delete methods return false.
 */
package de.fenrivio.clixMobile.service.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.constants.ClixItemsContract;

public class DBCalendarEvents {

    /**
     * Created eagerly, so getInstance never returns null, and the resolver bound by open is shared
     * by all callers.
     */
    private static DBCalendarEvents instance = new DBCalendarEvents();

    private ContentResolver mContentResolver;

    private DBCalendarEvents() {
    }

    //get instance
    public static DBCalendarEvents getInstance() {
        return instance;
    }

    //bind to the content resolver of the given context
    public DBCalendarEvents open(Context context) {
        // Replaces any resolver bound earlier; every later call goes through this one.
        mContentResolver = context.getContentResolver();
        return this;
    }

    //content values creator
    private ContentValues createContentValues(int mediaId, int courseId, int personalEventId, long calendarEventId) {
        // Unused owner ids are passed as 0, matching the column defaults, so the selections below
        // can tell the kinds of row apart.
        ContentValues values = new ContentValues();
        values.put("mediaId", mediaId);
        values.put("courseId", courseId);
        values.put("personalEventId", personalEventId);
        values.put("calendarEventId", calendarEventId);
        return values;
    }

    //create new entry
    public void createCalendarEventForMedia(int mediaId, int courseId, long calendarEventId) {
        ContentValues values = createContentValues(mediaId, courseId, 0, calendarEventId);
        mContentResolver.insert(ClixItemsContract.Calendar.CONTENT_URI, values);
    }

    //get calendar event id for media
    public long fetchCalendarEventIdForMedia(int mediaId, int courseId) {
        long calendarEventId = 0;
        // The int ids are concatenated into the selection, so no selection args are passed;
        // mediaId 3 and courseId 7 give mediaId=3 AND courseId=7.
        Cursor cursor = mContentResolver.query(ClixItemsContract.Calendar.CONTENT_URI, new String[]{"calendarEventId"}, "mediaId=" + mediaId + " AND courseId=" + courseId, null, null);
        try {
            if (cursor != null) {
                // Only the first matching row is read; with no match, the 0 set above is returned.
                if (cursor.moveToFirst())
                    calendarEventId = cursor.getLong(cursor.getColumnIndex("calendarEventId"));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return calendarEventId;
    }

    //delete calendarEvent for media
    public boolean deleteCalendarEventForMedia(int mediaId, int courseId) {
        // Returns true when at least one row matched; a second call for the same pair returns
        // false.
        return mContentResolver.delete(ClixItemsContract.Calendar.CONTENT_URI, "mediaId=" + mediaId + " AND courseId=" + courseId, null) > 0;
    }

    //create new entry
    public void createCalendarEventForCourse(int courseId, long calendarEventId) {
        ContentValues values = createContentValues(0, courseId, 0, calendarEventId);
        mContentResolver.insert(ClixItemsContract.Calendar.CONTENT_URI, values);
    }

    //get calendar event id for course
    public long fetchCalendarEventIdForCourse(int courseId) {
        long calendarEventId = 0;
        // The mediaId=0 clause skips media rows of the same course. With rows (0,7,0,100) and
        // (3,7,0,200), course 7 gives 100, while the media fetch for 3 and 7 gives 200.
        Cursor cursor = mContentResolver.query(ClixItemsContract.Calendar.CONTENT_URI, new String[]{"calendarEventId"}, "mediaId=0 AND courseId=" + courseId, null, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst())
                    calendarEventId = cursor.getLong(cursor.getColumnIndex("calendarEventId"));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return calendarEventId;
    }

    //delete all calendar events for course
    public boolean deleteCalendarEventForCalendar(int courseId) {
        // Matches on courseId alone, so the course row and every media row of that course are
        // removed.
        return mContentResolver.delete(ClixItemsContract.Calendar.CONTENT_URI, "courseId=" + courseId, null) > 0;
    }

    //create new entry
    public void createCalendarEventForPersonalEvent(int personalEventId, long calendarEventId) {
        ContentValues values = createContentValues(0, 0, personalEventId, calendarEventId);
        mContentResolver.insert(ClixItemsContract.Calendar.CONTENT_URI, values);
    }

    //get calendar event id for personal event
    public long fetchCalendarEventIdForPersonalEvent(int personalEventId) {
        long calendarEventId = 0;
        // A personalEventId of 0 would also match media and course rows, since those store 0 in
        // this column.
        Cursor cursor = mContentResolver.query(ClixItemsContract.Calendar.CONTENT_URI, new String[]{"calendarEventId"}, "personalEventId=" + personalEventId, null, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst())
                    calendarEventId = cursor.getLong(cursor.getColumnIndex("calendarEventId"));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return calendarEventId;
    }

    //delete calendarEvent for personal event
    public boolean deleteCalendarEventForPersonalEvent(int personalEventId) {
        return mContentResolver.delete(ClixItemsContract.Calendar.CONTENT_URI, "personalEventId=" + personalEventId, null) > 0;
    }

    //delete specific calendar event
    public boolean deleteCalendarEvent(long calendarEventId) {
        return mContentResolver.delete(ClixItemsContract.Calendar.CONTENT_URI, "calendarEventId=" + calendarEventId, null) > 0;
    }

    //delete all calendar events
    public boolean deleteAllCalendarEvents() {
        // The where clause 1 is true for every row.
        return mContentResolver.delete(ClixItemsContract.Calendar.CONTENT_URI, "1", null) > 0;
    }

    //fetch all entries
    public Cursor fetchAllCalendarEvents() {
        Cursor cursor = mContentResolver.query(ClixItemsContract.Calendar.CONTENT_URI, new String[]{"calendarEventId"},
                null, null, null);
        // The cursor is positioned on the first row so callers can read at once, and it stays
        // before the first row when empty; the caller owns the cursor and must close it.
        if (cursor != null)
            cursor.moveToFirst();
        return cursor;
    }
}
