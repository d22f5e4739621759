package de.fenrivio.clixMobile.appointments;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import de.fenrivio.clixMobile.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppointmentsTest extends AppTest {

    /** The phone's calendar: calendars, events and reminders in a small database. */
    public static class PhoneCalendar extends ContentProvider {
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id, title, description, eventLocation, dtstart, dtend, eventTimezone, hasAlarm, eventStatus, deleted INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id, method, minutes)");
            db.execSQL("INSERT INTO calendars (_id) VALUES (1)");
            return true;
        }

        private String where(Uri u, String w) {
            return u.getPathSegments().size() > 1 ? "_id = " + ContentUris.parseId(u) : w;
        }

        @Override public Cursor query(Uri u, String[] p, String w, String[] a, String o) {
            return db.query(u.getPathSegments().get(0), p, where(u, w), a, null, null, o);
        }

        @Override public Uri insert(Uri u, ContentValues v) {
            return ContentUris.withAppendedId(u, db.insert(u.getPathSegments().get(0), null, v));
        }

        @Override public int update(Uri u, ContentValues v, String w, String[] a) {
            return db.update(u.getPathSegments().get(0), v, where(u, w), a);
        }

        @Override public int delete(Uri u, String w, String[] a) {
            return db.delete(u.getPathSegments().get(0), where(u, w), a);
        }

        @Override public String getType(Uri u) {
            return null;
        }
    }

    void drawer(String label) {
        ((androidx.drawerlayout.widget.DrawerLayout) phone.activity().findViewById(com.fenrivio.mobilelearning.R.id.navigation_drawer_layout))
                .openDrawer(androidx.core.view.GravityCompat.START, false);
        phone.settle().tap(label);
    }

    @Test
    public void course() {
        PhoneCalendar cal = Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        login("learner", "learner1").openDrawer().tap("My courses").tap("Digital learning showcase").tap("Appointments").show("tab");
        androidx.viewpager.widget.ViewPager pager = phone.activity().findViewById(com.fenrivio.mobilelearning.R.id.pager);
        System.out.println("PAGE " + pager.getCurrentItem() + " " + pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        shadowOf(phone.activity()).clickMenuItem(com.fenrivio.mobilelearning.R.id.appointments_edit);
        phone.settle().show("edit");
        phone.tap("Kick-off workshop").show("sel");
        shadowOf(phone.activity()).clickMenuItem(com.fenrivio.mobilelearning.R.id.add);
        phone.settle().show("added");
        Cursor c = cal.db.rawQuery("SELECT title, dtstart, dtend, eventLocation FROM events", null);
        while (c.moveToNext()) System.out.println("EVENT " + c.getString(0) + " " + c.getLong(1) + " " + c.getLong(2) + " " + c.getString(3));
        phone.tap("Kick-off workshop").show("event");
    }

    @Test
    public void walk() {
        PhoneCalendar cal = Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        login("learner", "learner1").show("home");
        drawer("My appointments");
        phone.show("appointments");
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout s = phone.activity().findViewById(com.fenrivio.mobilelearning.R.id.swipePersonalEvents);
        try { java.lang.reflect.Field f = s.getClass().getDeclaredField("mListener"); f.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh(); } catch (Exception e) { throw new RuntimeException(e); }
        phone.settle().show("refreshed");
        shadowOf(phone.activity()).clickMenuItem(com.fenrivio.mobilelearning.R.id.appointments_edit);
        phone.settle().show("edit");
        phone.tap("Team meeting").tap("Digital learning showcase").show("selected");
        System.out.println("click " + shadowOf(phone.activity()).clickMenuItem(com.fenrivio.mobilelearning.R.id.add));
        System.out.println("perm " + shadowOf(phone.activity()).getLastRequestedPermission());
        phone.settle().show("added");
        System.out.println("perm " + shadowOf(phone.activity()).getLastRequestedPermission());
        Cursor d = phone.activity().getContentResolver().query(de.fenrivio.clixMobile.constants.ClixItemsContract.Calendar.CONTENT_URI, null, null, null, null);
        System.out.println("mapped " + d.getCount() + " granted " + phone.activity().checkSelfPermission(android.Manifest.permission.WRITE_CALENDAR) + " code " + shadowOf(phone.activity()).getLastRequestedPermission().requestCode);
        Cursor c = cal.db.rawQuery("SELECT title, dtstart, dtend FROM events", null);
        while (c.moveToNext()) System.out.println("EVENT " + c.getString(0) + " " + c.getLong(1) + " " + c.getLong(2));
        shadowOf(phone.activity()).clickMenuItem(com.fenrivio.mobilelearning.R.id.appointments_edit);
        phone.tap("Team meeting");
        shadowOf(phone.activity()).clickMenuItem(com.fenrivio.mobilelearning.R.id.remove);
        phone.settle().show("removed");
        c = cal.db.rawQuery("SELECT title, dtstart, dtend FROM events", null);
        while (c.moveToNext()) System.out.println("EVENT " + c.getString(0) + " " + c.getLong(1) + " " + c.getLong(2));
        phone.tap("Digital learning showcase").show("course");
    }
}
