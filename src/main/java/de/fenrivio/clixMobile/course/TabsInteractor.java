/*
 * Answers, for one course, whether each optional tab has anything to show, by querying local data
 * through the given ContentResolver. Skills use a direct adapter check. The other checks fetch a
 * cursor and pass it to cursorValid, which tests for at least one row and closes the cursor. Every
 * call runs a fresh query; no result is cached.
 */
package de.fenrivio.clixMobile.course;

import android.content.ContentResolver;
import android.database.Cursor;

import de.fenrivio.clixMobile.Interfaces.ITabsInteractor;
import de.fenrivio.clixMobile.media.DBMediaAdapter;
import de.fenrivio.clixMobile.news.NewsModule;
import de.fenrivio.clixMobile.service.data.tables.course.DBCoursesAdapter;

public class TabsInteractor implements ITabsInteractor {
    private final int mCourseId;
    private final ContentResolver montentResolver;

    public TabsInteractor(int courseId, ContentResolver montentResolver) {
        this.mCourseId = courseId;
        this.montentResolver = montentResolver;
    }


    public boolean hasSkills() {
        return DBCoursesAdapter.hasSkills(montentResolver, mCourseId);
    }

    public boolean hasNews() {
        Cursor news = NewsModule.getNews(mCourseId, montentResolver);
        return cursorValid(news);
    }

    public boolean hasAppointments() {
        Cursor media_cursor_calendar = DBMediaAdapter.fetchScheduledMedia(mCourseId, null, montentResolver);
        return cursorValid(media_cursor_calendar);
    }

    /**
     * Returns true only for a non-null cursor with at least one row; null or empty gives false.
     * The finally block closes the cursor in every case, so callers must not use it afterwards.
     */
    public boolean cursorValid(Cursor courseCursor) {
        boolean cursorValid = false;
        try {
            if (courseCursor != null && courseCursor.getCount() > 0) cursorValid = true;
        } finally {
            if (courseCursor != null) {
                courseCursor.close();
            }
        }
        return cursorValid;
    }

    public boolean hasLibrary() {
        Cursor courseAllCursor = DBMediaAdapter.fetchAllCourseLibrary(mCourseId, montentResolver);
        return cursorValid(courseAllCursor);
    }


    /**
     * Queries with the parameter, not the field; TabsController passes the same course id it gave
     * the constructor.
     */
    public boolean hasSyllabus(int mCourseId) {
        Cursor media_cursor_list = DBMediaAdapter.fetchAllCourseMedia(mCourseId, montentResolver);
        return cursorValid(media_cursor_list);
    }
}
