/*
 * Links three kinds of app records (lesson media, scheduled courses and personal events) to events
 * in the device calendar. For each kind, the add method reads the record from its database
 * adapter, passes it to CalendarAdapter.addEvent2 and stores the returned provider id in
 * DBCalendarEvents. The update and delete methods look that stored id up again, and the has
 * methods check only the stored id. Add and delete run through checkCalendarPermission, which runs
 * them at once when both calendar permissions are held, or queues them until the caller forwards
 * the permission result to onRequestPermissionsResult. One lazily created instance holds the queue
 * and all adapters.
 */
package de.fenrivio.clixMobile.service.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.service.data.tables.calendar.DBEventAdapter;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles operations related to Calendar events.
 */
public class CalendarModule {

    /**
     * Built once in the constructor and shared by every operation for this instance's lifetime.
     */
    private CalendarAdapter mCalendarAdapter;
    /**
     * mDBCalendarEvents is declared further down but is already assigned when this body runs,
     * because Java runs field initializers before the constructor body, so opening it here works.
     */
    private CalendarModule(Context context) {

        mDBCalendarEvents.open(context);

        mCalendarAdapter = new CalendarAdapter(context);

        mDBMediaAdapter = DBMediaAdapter.getInstance(context);
        mDBCoursesAdapter = DBCoursesAdapter.getInstance(context);
        mDBEventAdapter = DBEventAdapter.getInstance(context);
    }

    private static CalendarModule instance;

    /**
     * The first call creates the instance with that call's context; later calls ignore their
     * context argument and return the same object.
     */
    public static CalendarModule getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarModule(context);
        }
        return instance;
    }

    /**
     * Builds the calendar title with the media id appended.
     */
    private String getMediaCalendarTitle(int mediaId, String title){
        // Example: mediaId 7 and title "Quiz" give "Quiz (7)"; a null title gives "null (7)".
        return title +" ("+mediaId+")";
    }

    /**
     * The media row is read only when the action actually runs, which can be later than this call
     * if it waits in the permission queue. The stored id is whatever addEvent2 returned, including
     * 0 after a date parse failure, and the callback still reports true. The callback is not
     * called when fetchMedia returns null.
     */
    public void addMediaToCalendar(int mediaId, int lessonId, Activity context, OperationCallback callback) {
        checkCalendarPermission(context, () -> {
            Cursor mediaCursor = mDBMediaAdapter.fetchMedia(mediaId, lessonId);
            if (mediaCursor != null) {
                try {
                    int nameColumn = mediaCursor.getColumnIndex("title");
                    int descriptionColumn = mediaCursor.getColumnIndex("description");
                    int locationColumn = mediaCursor.getColumnIndex("location");
                    int startDateColumn = mediaCursor.getColumnIndex("startDate");
                    int endDateColumn = mediaCursor.getColumnIndex("endDate");

                    long calenderId = mCalendarAdapter.addEvent2(
                            getMediaCalendarTitle(mediaId, mediaCursor.getString(nameColumn)),
                            mediaCursor.getString(descriptionColumn),
                            mediaCursor.getString(locationColumn),
                            mediaCursor.getString(startDateColumn),
                            mediaCursor.getString(endDateColumn));

                    // Saves the pairing of media, lesson and provider event id that the update,
                    // delete and has methods look up later.
                    this.mDBCalendarEvents.createCalendarEventForMedia(mediaId, lessonId, calenderId);
                    if (callback != null) {
                        callback.operationFinished(true);
                    }
                } finally {
                    // Closed in finally so an exception from addEvent2 or the database write still
                    // releases the cursor.
                    mediaCursor.close();
                }
            }
        });

    }

    /**
     * Update a event
     */
    public boolean updateMediaInCalendar(int mediaId, int lessonId) {
        // Runs with no permission check, unlike the add and delete paths. It returns false when
        // the media cursor is null or the provider update changes no row.
        boolean result = false;

        Cursor mediaCursor = mDBMediaAdapter.fetchMedia(mediaId, lessonId);
        if (mediaCursor != null) {
            try {
                int nameColumn = mediaCursor.getColumnIndex("title");
                int descriptionColumn = mediaCursor.getColumnIndex("description");
                int locationColumn = mediaCursor.getColumnIndex("location");
                int startDateColumn = mediaCursor.getColumnIndex("startDate");
                int endDateColumn = mediaCursor.getColumnIndex("endDate");
                // This is the provider event id stored by addMediaToCalendar for this media and
                // lesson pair.
                long calendarId = this.mDBCalendarEvents.fetchCalendarEventIdForMedia(mediaId, lessonId);
                result = mCalendarAdapter.updateEvent(calendarId, getMediaCalendarTitle(mediaId, mediaCursor.getString(nameColumn)),
                        mediaCursor.getString(descriptionColumn), mediaCursor.getString(locationColumn),
                        mediaCursor.getString(startDateColumn), mediaCursor.getString(endDateColumn));

            } finally {
                mediaCursor.close();
            }
        }
        return result;
    }

    /**
     * Delete a event
     *
     * @param mediaId media related with event
     */
    public void deleteMediaFromCalendar(int mediaId, int lessonId, Context context, OperationCallback callback) {
        checkCalendarPermission(context, new Runnable() {
            @Override
            public void run() {
                long calendarId = mDBCalendarEvents.fetchCalendarEventIdForMedia(mediaId, lessonId);
                // The non-short-circuit & evaluates both sides, so the stored pairing is removed
                // even when the provider delete finds no row; the result is true only if both
                // succeed.
                boolean result = mCalendarAdapter.deleteEvent2(calendarId) &
                        mDBCalendarEvents.deleteCalendarEventForMedia(mediaId, lessonId);
                if (callback != null) callback.operationFinished(result);
            }
        });
    }

    /**
     * Query to check if a media event is available in calendar
     */
    public boolean hasMediaInCalendar(int mediaId, int lessonId) {
        // Checks only the local pairing table, not the provider; syncWithCalendar prunes pairings
        // whose provider event is gone. A stored id of 0 counts as absent.
        return mDBCalendarEvents.fetchCalendarEventIdForMedia(mediaId, lessonId) > 0;
    }


    private DBMediaAdapter mDBMediaAdapter;
    /**
     * Obtained from its own no-argument getInstance, unlike the other adapters, which take the
     * context.
     */
    private DBCalendarEvents mDBCalendarEvents = DBCalendarEvents.getInstance();
    private DBCoursesAdapter mDBCoursesAdapter;
    private DBEventAdapter mDBEventAdapter;

    /**
     * Builds the calendar title with the course id appended.
     */
    private String getCourseCalendarTitle(int courseId, String title){
        // Same "name (id)" format as the media title, so a course and a media item with equal id
        // and name get identical event titles.
        return title +" ("+courseId+")";
    }

    /**
     * The cursor is always closed. The callback fires only when it has rows and always
     * reports true.
     */
    public void addCourseToCalendar(final int courseId, Activity context, final OperationCallback callback) {
        checkCalendarPermission(context, new Runnable() {
            @Override
            public void run() {
                Cursor courseCursor = mDBCoursesAdapter.fetchScheduledCourse(courseId);
                if (courseCursor != null) {
                    try {
                        if (courseCursor.getCount() > 0) {
                            int nameColumn = courseCursor.getColumnIndex("name");
                            int descriptionColumn = courseCursor.getColumnIndex("description");
                            int locationColumn = courseCursor.getColumnIndex("location");
                            int startDateColumn = courseCursor.getColumnIndex("startDate");
                            int endDateColumn = courseCursor.getColumnIndex("endDate");

                            long calenderId = mCalendarAdapter.addEvent2(
                                    getCourseCalendarTitle(courseId, courseCursor.getString(nameColumn)),
                                    courseCursor.getString(descriptionColumn),
                                    courseCursor.getString(locationColumn),
                                    courseCursor.getString(startDateColumn),
                                    courseCursor.getString(endDateColumn));

                            courseCursor.close();
                            // Stores the course-to-provider-id pairing used later by the update,
                            // delete and has methods.
                            mDBCalendarEvents.createCalendarEventForCourse(courseId, calenderId);
                            if (callback != null) {
                                callback.operationFinished(true);
                            }
                        }
                    } finally {
                        courseCursor.close();
                    }
                }
            }
        });

    }

    /**
     * Update a event
     */
    public boolean updateCourseInCalendar(int courseId) {
        // Returns false without touching the provider when the course cursor is null or empty.
        boolean result = false;

        Cursor courseCursor = mDBCoursesAdapter.fetchScheduledCourse(courseId);
        if (courseCursor != null) {
            try {
                if (courseCursor.getCount() > 0) {
                    int nameColumn = courseCursor.getColumnIndex("name");
                    int descriptionColumn = courseCursor.getColumnIndex("description");
                    int locationColumn = courseCursor.getColumnIndex("location");
                    int startDateColumn = courseCursor.getColumnIndex("startDate");
                    int endDateColumn = courseCursor.getColumnIndex("endDate");

                    long calendarId = this.mDBCalendarEvents.fetchCalendarEventIdForCourse(courseId);
                    // getMediaCalendarTitle produces the same "name (id)" string as
                    // getCourseCalendarTitle, so the title matches what addCourseToCalendar wrote.
                    result = mCalendarAdapter.updateEvent(calendarId, getMediaCalendarTitle(courseId, courseCursor.getString(nameColumn)),
                            courseCursor.getString(descriptionColumn), courseCursor.getString(locationColumn),
                            courseCursor.getString(startDateColumn), courseCursor.getString(endDateColumn));
                }
            } finally {
                courseCursor.close();
            }
        }
        return result;
    }

    /**
     * Delete a event
     */
    public void deleteCourseFromCalendar(int courseId, Context context, OperationCallback callback) {
        checkCalendarPermission(context, new Runnable() {
            @Override
            public void run() {
                long calendarId = mDBCalendarEvents.fetchCalendarEventIdForCourse(courseId);
                // As in the media delete, & runs both deletions regardless of the first result;
                // deleteCalendarEventForCalendar receives the course id.
                boolean result = mCalendarAdapter.deleteEvent2(calendarId) &
                        mDBCalendarEvents.deleteCalendarEventForCalendar(courseId);
                if (callback != null) callback.operationFinished(result);
            }
        });
    }

    /**
     * Query to check if a course event is available in calendar
     */
    public boolean hasCourseInCalendar(int courseId) {
        // Looks only at the locally stored id; a value of 0 or less counts as not in the calendar.
        return mDBCalendarEvents.fetchCalendarEventIdForCourse(courseId) > 0;
    }

    /**
     * Actions waiting for the permission answer, in request order. Because the module is a
     * singleton, every caller shares this one queue.
     */
    private List<Runnable> afterPermissionActions = new ArrayList<>();
    /**
     * Both write and read permissions must be granted; if either is missing, the method returns
     * false.
     */
    public boolean hasCalendarPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private static final int PERMISSIONS_REQUEST_CALENDAR = 1000;

    /**
     * A null context returns at once. When permission is missing and the context is not an
     * Activity, the action is neither queued nor run, so its callback never fires.
     */
    private void checkCalendarPermission(Context context, Runnable afterPermissionCurrentAction) {
        if (context == null) return;

        if (!hasCalendarPermission(context)) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                afterPermissionActions.add(afterPermissionCurrentAction);
                // one request for all queued actions: a second one while it is pending is answered at once with no grant
                if (afterPermissionActions.size() == 1) ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, PERMISSIONS_REQUEST_CALENDAR);
            }
        } else {
            // With permission already held, the action runs synchronously on the caller's thread
            // before this method returns.
            afterPermissionCurrentAction.run();
        }

     }

    /**
     * Only the first grant result is checked, and it belongs to WRITE_CALENDAR, the first
     * permission in the request array.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CALENDAR) {
            boolean permissionsOk = grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (permissionsOk) {
                try {
                    // Queued actions run in the order they were added.
                    for (Runnable r : afterPermissionActions)
                        r.run();
                } catch (Throwable t) {
                    // If an action throws, the queue is emptied before rethrowing, so the next
                    // checkCalendarPermission call starts a fresh request.
                    afterPermissionActions.clear();
                    throw t;
                }
            }
            // Also reached on denial, so denied actions are dropped and the next
            // missing-permission call issues a new request.
            afterPermissionActions.clear();
        }
    }

    /**
     * Builds the calendar title with the personal event id appended.
     */
    private String getPersonalEventCalendarTitle(int personalEventId, String title){
        // Same "name (id)" format as the media and course titles.
        return title +" ("+personalEventId+")";
    }

    /**
     * Personal events carry no location, so null is passed and addEvent2 stores an empty string.
     * As with courses, an empty cursor ends the action without calling the callback.
     */
    public void addPersonalEventToCalendar(final int personalEventId, Activity context, final OperationCallback callback) {
        checkCalendarPermission(context, new Runnable() {
            @Override
            public void run() {
                Cursor mediaCursor = mDBEventAdapter.fetchEvent(personalEventId);
                if (mediaCursor != null) {
                    try {
                        if (mediaCursor.getCount() > 0) {
                            int nameColumn = mediaCursor.getColumnIndex("name");
                            int descriptionColumn = mediaCursor.getColumnIndex("description");
                            int startDateColumn = mediaCursor.getColumnIndex("startDate");
                            int endDateColumn = mediaCursor.getColumnIndex("endDate");

                            long calenderId = mCalendarAdapter.addEvent2(
                                    getPersonalEventCalendarTitle(personalEventId, mediaCursor.getString(nameColumn)),
                                    mediaCursor.getString(descriptionColumn),
                                    null,
                                    mediaCursor.getString(startDateColumn),
                                    mediaCursor.getString(endDateColumn));

                            mediaCursor.close();
                            // Stores the personal-event pairing that update, delete and has look
                            // up later.
                            mDBCalendarEvents.createCalendarEventForPersonalEvent(personalEventId, calenderId);
                            if (callback != null) {
                                callback.operationFinished(true);
                            }
                        }
                    } finally {
                        mediaCursor.close();
                    }
                }
            }
        });
    }

    /**
     * Update a event
     */
    public boolean updatePersonalEventInCalendar(int personalEventId) {
        // Like the other update methods, this runs without a permission check and returns false
        // for a missing row or an unchanged provider row.
        boolean result = false;

        Cursor mediaCursor = mDBEventAdapter.fetchEvent(personalEventId);
        if (mediaCursor != null) {
            try {
                if (mediaCursor.getCount() > 0) {
                    int nameColumn = mediaCursor.getColumnIndex("name");
                    int descriptionColumn = mediaCursor.getColumnIndex("description");
                    int startDateColumn = mediaCursor.getColumnIndex("startDate");
                    int endDateColumn = mediaCursor.getColumnIndex("endDate");

                    long calendarId = this.mDBCalendarEvents.fetchCalendarEventIdForPersonalEvent(personalEventId);
                    result = mCalendarAdapter.updateEvent(calendarId, getPersonalEventCalendarTitle(personalEventId, mediaCursor.getString(nameColumn)),
                            mediaCursor.getString(descriptionColumn), null,
                            mediaCursor.getString(startDateColumn), mediaCursor.getString(endDateColumn));
                }
            } finally {
                mediaCursor.close();
            }
        }
        return result;
    }

    /**
     * Delete a event
     */
    public void deletePersonalEventFromCalendar(int personalEventId, Context context, OperationCallback callback) {
        checkCalendarPermission(context, new Runnable() {
            @Override
            public void run() {
                long calendarId = mDBCalendarEvents.fetchCalendarEventIdForPersonalEvent(personalEventId);
                // & runs both deletions, so the local pairing is removed even if the provider row
                // was already gone.
                boolean result = mCalendarAdapter.deleteEvent2(calendarId) &
                        mDBCalendarEvents.deleteCalendarEventForPersonalEvent(personalEventId);
                if (callback != null) callback.operationFinished(result);
            }
        });
    }

    /**
     * Query to check if a personal event is available in calendar
     */
    public boolean hasPersonalEventInCalendar(int personalEventId) {
        // Reflects only the local table; a stored id of 0 or less means not in the calendar.
        return mDBCalendarEvents.fetchCalendarEventIdForPersonalEvent(personalEventId) > 0;
    }

    /**
     * Removes local pairings whose provider event is missing or flagged deleted, so the has
     * methods stop reporting them. It issues one provider query per stored row and does not
     * request calendar permission itself.
     */
    public void syncWithCalendar(){
        Cursor cursor = this.mDBCalendarEvents.fetchAllCalendarEvents();
        if (cursor != null) {
            try {
                // The do-while only runs when the cursor reports rows, so an empty table reads
                // nothing.
                if (cursor.getCount() > 0) {
                    do {
                        int columnIndex = cursor.getColumnIndex("calendarEventId");
                        long calendarEventId = cursor.getLong(columnIndex);
                        // hasEvent is false both when the provider row is missing and when its
                        // DELETED flag is 1.
                        if (!this.mCalendarAdapter.hasEvent(calendarEventId)) {
                            this.mDBCalendarEvents.deleteCalendarEvent(calendarEventId);
                        }
                    } while (cursor.moveToNext());
                }

            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Deletes all stored calendar events.
     */
    public boolean deleteCalendar() {
        // Only the local store is touched; no CalendarAdapter call is made here, so events already
        // written to the provider are not deleted by this method.
        return this.mDBCalendarEvents.deleteAllCalendarEvents();
    }

    /**
     * Check whether a calendar is available.
     *
     * @return always true
     */
    public boolean isCalendarAvailable() {
        return true;
    }

    /**
     * Receives the outcome of add and delete actions. It may run right away inside the calling
     * method, later from onRequestPermissionsResult, or never, when permission is denied or there
     * is no Activity to ask from.
     */
    public interface OperationCallback {
        void operationFinished(boolean success);
    }
}
