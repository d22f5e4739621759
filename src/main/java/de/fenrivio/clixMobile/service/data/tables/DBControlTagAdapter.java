package de.fenrivio.clixMobile.service.data.tables;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.constants.ClixItemsContract;

public class DBControlTagAdapter {

    private ContentResolver mContentResolver;
    private static DBControlTagAdapter instance;

    private DBControlTagAdapter() {
        // Private constructur
    }

    /**
     * Provide the content resolver for the database manipulation
     * @param context Context to access the contentResolver
     */
    private static void setContextResolver(Context context) {
        // Reassigned on every getInstance call, so the resolver of the latest context is used. The
        // instance must exist first.
        instance.mContentResolver = context.getContentResolver();
    }

    /**
     * Creates a new control tag in the local clix database.
     * @param courseId the courseId to which the control tag belongs
     * @param testId the testId to which the control tag belongs
     * @param tag the integer value representing the tag ordinal
     */
    public void createControlTag(int courseId, int testId, int tag) {
        ContentValues initialValues = createContentValues(courseId, testId, tag);
        mContentResolver.insert(ClixItemsContract.ControlTag.CONTENT_URI, initialValues);
    }

    /**
     * Delete all tags of a test from the local clix database.
     * @param courseId the courseId of the test
     * @param testId the testId of the test
     */
    public boolean deleteTestTags(int courseId, int testId) {
        // False when the test had no tags; that is not an error.
        String mSelectionClause = "courseId=" + courseId
                + " AND testId=" + testId;
        return mContentResolver.delete(ClixItemsContract.ControlTag.CONTENT_URI, mSelectionClause, null) > 0;
    }

    /**
     * Returns all control tags of a test.
     *
     * @param courseId the courseId of the test
     * @param testId   the testId of the test
     * @return an integer array with the tags of the test, empty if there are no tags
     */
    public int[] fetchTestTags(int courseId, int testId) {
        int[] testTags = new int[0];

        String[] colProjection = new String[]{"_id", "testId", "courseId", "tag"};

        String mSelectionClause = "courseId=" + courseId
                + " AND testId=" + testId;

        try (Cursor tagsCursor = mContentResolver.query(ClixItemsContract.ControlTag.CONTENT_URI, colProjection, mSelectionClause, null, null)) {
            if (tagsCursor != null) {
                int i = 0;
                // The array is sized to the row count. A new cursor starts before the first row,
                // so moveToNext visits each row exactly once. A null cursor leaves the array
                // empty.
                testTags = new int[tagsCursor.getCount()];
                int indexTag = tagsCursor.getColumnIndex("tag");

                while (tagsCursor.moveToNext()) {
                    testTags[i++] = tagsCursor.getInt(indexTag);
                }

            }
        }
        return testTags;
    }

    /**
     * Check if the test has a hide test results tag
     *
     * @param courseId the course id
     * @param testId the test
     * @return True if test has the hide test results tag, otherwise false
     */
    public boolean fetchHideTestResultsControlTag(int courseId, int testId) {

        String[] colProjection = ClixItemsContract.ControlTag.PROJECTION_ALL.toArray
                (new String[ClixItemsContract.ControlTag.PROJECTION_ALL.size()]);

        // 17 is the ordinal of the hide test results tag
        String mSelectionClause = "courseId = " + courseId + " AND testId = "
                + testId + " AND tag = 17";

        try (Cursor controlTagsCursor = mContentResolver.query(ClixItemsContract.ControlTag.CONTENT_URI, colProjection, mSelectionClause, null, null)) {
            // True if at least one row carries the tag. Duplicate rows make no difference.
            return (controlTagsCursor != null && controlTagsCursor.moveToFirst());
        }
    }

    private ContentValues createContentValues(int courseId, int testId, int tag) {
        ContentValues values = new ContentValues();
        values.put("courseId", courseId);
        values.put("testId", testId);
        // The tag is stored as a plain int ordinal, with no mapping back to the enum here.
        values.put("tag", tag);
        return values;
    }

    /**
     * @param context Context to access the contentResolver
     * @return Singleton object of this class
     */
    public static synchronized DBControlTagAdapter getInstance(Context context) {
        // Synchronized so only one instance is created. The resolver is refreshed from the given
        // context on every call.
        if (instance == null) {
            instance = new DBControlTagAdapter();
            setContextResolver(context);
        } else {
            setContextResolver(context);
        }
        return instance;
    }

}
