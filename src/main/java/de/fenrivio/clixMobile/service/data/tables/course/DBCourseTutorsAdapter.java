/*
 * Reads and writes course-to-tutor links, each a pair of course id and person id, through the
 * content provider's course tutor table. One instance is created when the class loads, and every
 * getInstance call replaces its resolver with the one from the given context. The find methods
 * query by id and turn the cursor into CourseTutor objects through transformCursorToList, and
 * insertOrUpdate uses findByCourseAndPerson to skip pairs that already exist. Cursors are closed
 * by try-with-resources, which also accepts a null cursor.
 */
package de.fenrivio.clixMobile.service.data.tables.course;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.constants.ClixItemsContract;

import java.util.ArrayList;
import java.util.List;

public class DBCourseTutorsAdapter {

    private ContentResolver mContentProvider;

    private static final DBCourseTutorsAdapter instance = new DBCourseTutorsAdapter();

    // Private constructor prevents instantiation from other classes
    private DBCourseTutorsAdapter(){}


    public static DBCourseTutorsAdapter getInstance(Context ctx){
        instance.mContentProvider = ctx.getContentResolver();
        return instance;
    }


    public CourseTutor findByCourseAndPerson(int courseId, int personId) {

        // The ids are ints joined into the selection with no arguments, so courseId 12 and
        // personId 7 give "courseId=12 AND personId=7".
        final String whereClause = "courseId=" + courseId + " AND personId=" + personId;

        try(Cursor tutorsCursor = mContentProvider.query(ClixItemsContract.CourseTutor.CONTENT_URI,
                null,
                whereClause,
                null,
                null)) {
            // Returns only the first matching row, and null when none matches.
            List<CourseTutor> list = transformCursorToList(tutorsCursor);

            if (list != null && list.size() > 0) {
                return list.get(0);
            } else {
                return null;
            }
        }
    }


    public List<CourseTutor> findByCourse(int courseId) {

        final String whereClause = "courseId=" + courseId;

        try(Cursor tutorsCursor = mContentProvider.query(ClixItemsContract.CourseTutor.CONTENT_URI,
                null,
                whereClause,
                null,
                null)) {

            // An empty or null cursor returns null rather than an empty list.
            // transformCursorToList moves to the first row again by itself.
            if (tutorsCursor != null && tutorsCursor.moveToFirst()) {
                List<CourseTutor> list = transformCursorToList(tutorsCursor);

                if (list != null && list.size() > 0) {
                    return list;
                } else {
                    return null;
                }
            } else {
                return null;
            }

        }
    }


    /**
     * Inserts the course tutor assignment if it is not stored yet.
     *
     * @param courseTutor the CourseTutor entity, which assigns a person to a course.
     */
    public void insertOrUpdate(CourseTutor courseTutor) {
        CourseTutor repoCourseTutor = findByCourseAndPerson(courseTutor.getCourseId(), courseTutor.getPersonId());

        // An existing pair is left unchanged and nothing is updated; only a missing pair is
        // inserted.
        if (repoCourseTutor == null) {
            ContentValues contentValues = transformObjectToValues(courseTutor);
            mContentProvider.insert(ClixItemsContract.CourseTutor.CONTENT_URI, contentValues);
        }

    }

    /**
     * Transforms a Cursor object into a CourseTutor List object.
     *
     * @param cursor for generating the CourseTutor list
     * @return the created CourseTutor list
     */
    public List<CourseTutor> transformCursorToList(Cursor cursor) {
        // Moves the cursor to its first row itself and leaves it past the last row. The caller
        // keeps ownership and must close it.
        if (cursor != null && cursor.getCount() > 0) {
            List<CourseTutor> cList = new ArrayList<>();
            cursor.moveToFirst();
            do {
                CourseTutor courseTutor = new CourseTutor();
                int courseId = cursor.getColumnIndex("courseId");
                int personId = cursor.getColumnIndex("personId");
                courseTutor.setCourseId(cursor.getInt(courseId));
                courseTutor.setPersonId(cursor.getInt(personId));

                cList.add(courseTutor);
            } while (cursor.moveToNext());

            return cList;
        } else {
            return null;
        }
    }

    /**
     * Only the two ids are written, matching the two columns that transformCursorToList reads
     * back.
     */
    public ContentValues transformObjectToValues(CourseTutor courseTutor) {
        ContentValues values = new ContentValues();
        values.put("courseId", courseTutor.getCourseId());
        values.put("personId", courseTutor.getPersonId());

        return values;
    }

}
