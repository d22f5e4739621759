/*
 * Tests the appointment lists served by the stub server and their export into the phone calendar.
 * PhoneCalendar is an in-memory SQLite ContentProvider that is registered under the calendar
 * authority before each test and closed after it. The app's inserts and deletes through that
 * authority land in its tables, and events() renders them as one line of text for the assertions.
 * The tests log in, reach the lists through the drawer or a course room, select rows in edit mode,
 * and use the add and remove menu items, then compare the toast and the calendar dump.
 */
package de.fenrivio.clixMobile.appointments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivio.mobilelearning.R;

import de.fenrivio.clixMobile.AppTest;
import de.fenrivio.clixMobile.course.UI.CourseActivity;
import de.fenrivio.clixMobile.media.eventdetails.EventDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppointmentsTest extends AppTest {

    /** The phone's calendar app: its provider with one calendar, events and reminders. */
    public static class PhoneCalendar extends ContentProvider {
        /**
         * Created in onCreate and closed by removeCalendar after each test.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so every test starts with no events or
            // reminders.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY)");
            // The column names are those of the platform calendar's event table, and untyped
            // columns let SQLite store whatever values the app sends.
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id, title, description, eventLocation, dtstart, dtend,"
                    + " eventTimezone, hasAlarm, eventStatus, deleted INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id, method, minutes)");
            // A single calendar with id 1 exists, so a query on calendars returns one row for the
            // app to write into.
            db.execSQL("INSERT INTO calendars (_id) VALUES (1)");
            return true;
        }

        private static String where(Uri uri, String where) {
            return uri.getPathSegments().size() > 1 ? "_id = " + ContentUris.parseId(uri) : where;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
            // The first path segment names the table, so events, reminders and calendars each map
            // to their own table.
            return db.query(uri.getPathSegments().get(0), projection, where(uri, where), args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or -1 on failure, which is appended to the URI,
            // e.g. events becomes events/1.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return db.update(uri.getPathSegments().get(0), values, where(uri, where), args);
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return db.delete(uri.getPathSegments().get(0), where(uri, where), args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        String events() {
            // dtstart and dtend are in milliseconds, so dividing the difference by 60000 gives
            // minutes, e.g. 3600000 / 60000 = 60 for an hour; ordering by title keeps the dump
            // stable.
            try (Cursor c = db.rawQuery("SELECT title, eventLocation, (dtend - dtstart) / 60000 FROM events ORDER BY title", null)) {
                // Collapsing whitespace turns each row into text such as "title=...
                // eventLocation=... (dtend - dtstart) / 60000=60 }" that contains() checks can
                // match.
                return DatabaseUtils.dumpCursorToString(c).replaceAll("\\s+", " ");
            }
        }
    }

    private PhoneCalendar calendar;

    @Before
    public void installCalendar() {
        // Content resolver calls to this authority reach this provider instance for the rest of
        // the test.
        calendar = Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
    }

    @After
    public void removeCalendar() {
        calendar.db.close();
    }

    /** Taps the row with that title in the appointments list (the course room's other tabs list the same names). */
    private void tapRow(String title) {
        // Only the AppointmentsFragment's list is searched, because other fragments of the course
        // room show rows with the same titles.
        for (Fragment f : ((FragmentActivity) phone.activity()).getSupportFragmentManager().getFragments()) {
            if (f instanceof AppointmentsFragment) {
                // Only rows currently laid out as children are checked, so an item scrolled out of
                // view is not found.
                RecyclerView list = f.requireView().findViewById(R.id.listView1);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.itemTitle)).getText().toString())) {
                        list.getChildAt(i).performClick();
                    }
                }
            }
        }
        // Runs the pending work the click started before the test goes on.
        phone.settle();
    }

    @Test
    public void myAppointmentsComeFromTheServerAndACourseOpens() {
        login("learner", "learner1").openDrawer().tap("My appointments");
        // Before any pull there are no personal appointments, so the list opens with the empty
        // message and then the scheduled courses.
        assertTrue(phone.texts(), phone.texts().startsWith("You have no personal appointments. | Scheduled courses | ")
                && phone.texts().contains(" | Digital learning showcase | "));

        // pulled without a connection: the app says so
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow changes the state the active network reports, so the pull fails before
        // reaching the server.
        shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        assertEquals("Please check your internet connection.", phone.pullDown("swipePersonalEvents").toast());
        // The connection is restored so the next pull reaches the stub server.
        shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.CONNECTED);

        phone.pullDown("swipePersonalEvents");
        assertTrue(phone.texts(), phone.texts().startsWith("Personal appointments | ")
                && phone.texts().contains(" | Team meeting | ") && phone.texts().contains(" | Mentoring session | "));

        phone.tap("Digital learning showcase");
        assertTrue(phone.activity() instanceof CourseActivity);
        // 102 is the id of the tapped course, the same number the calendar titles carry in
        // parentheses.
        assertEquals(102, phone.activity().getIntent().getIntExtra("courseId", 0));
    }

    @Test
    public void appointmentsAddedToThePhoneCalendarAndRemoved() {
        // In edit mode a tap selects a row instead of opening it, and "add" exports the selection.
        login("learner", "learner1").openDrawer().tap("My appointments").pullDown("swipePersonalEvents")
                .menuItem("appointments_edit").tap("Team meeting").tap("Digital learning showcase").menuItem("add");
        assertEquals("The appointments were added to your calendar.", phone.toast());
        // the app asked once for the calendar, and the user allowed it (the phone grants)
        assertArrayEquals(new String[] {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                shadowOf(phone.activity()).getLastRequestedPermission().requestedPermissions);
        // Each title gets the item's id in parentheses; Team meeting has an empty location and
        // lasts 60 minutes.
        assertTrue(calendar.events(), calendar.events().contains("title=Digital learning showcase (102) eventLocation=Training centre Berlin")
                && calendar.events().contains("title=Team meeting (1) eventLocation= (dtend - dtstart) / 60000=60 }"));

        // Only the newly selected Team meeting is removed, and the earlier Digital learning
        // showcase entry stays in the calendar.
        phone.menuItem("appointments_edit").tap("Team meeting").menuItem("remove");
        assertEquals("The appointments were removed from your calendar.", phone.toast());
        assertTrue(calendar.events(), calendar.events().contains("Digital learning showcase") && !calendar.events().contains("Team meeting"));
    }

    @Test
    public void aCoursesDatesAddedToTheCalendarAndAnEventOpened() {
        // Opens the course room's Appointments tab and switches it to edit mode.
        login("learner", "learner1").openDrawer().tap("My courses").tap("Digital learning showcase").tap("Appointments").menuItem("appointments_edit");
        tapRow("Kick-off workshop");
        tapRow("Live Q&A");
        phone.menuItem("add");
        assertEquals("The appointments were added to your calendar.", phone.toast());
        // The Kick-off workshop spans 180 minutes, three hours, and Live Q&A has no location.
        assertTrue(calendar.events(), calendar.events().contains("title=Kick-off workshop (3007) eventLocation=Training centre Berlin (dtend - dtstart) / 60000=180")
                && calendar.events().contains("title=Live Q&A (3008) eventLocation= (dtend - dtstart) / 60000=60"));

        // After the add, a tap on the same row opens the event's details instead of selecting it.
        tapRow("Kick-off workshop");
        assertTrue(phone.activity() instanceof EventDetailsActivity);
        assertTrue(phone.texts(), phone.texts().contains("Kick-off workshop"));
    }
}
