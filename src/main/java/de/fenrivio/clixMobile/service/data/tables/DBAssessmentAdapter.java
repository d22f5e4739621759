package de.fenrivio.clixMobile.service.data.tables;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import de.fenrivio.clixMobile.constants.ClixItemsContract;

/**
 * This class contains all needed manipulation methods on the assessment table of
 * the database.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class DBAssessmentAdapter {


    /**
     * Singleton instance
     */
    private static DBAssessmentAdapter mInstance;

    /**
     * The database connection
     */
    private ContentResolver mContentProvider;

    /**
     * Empty constructor
     */
    private DBAssessmentAdapter() {
        // do nothing
    }

    /**
     * Provide the content resolver for the database manipulation
     *
     * @param context the context of the underlying activity
     */
    private static void setContextResolver(Context context) {
        // This runs on every getInstance call, so the adapter always uses the resolver of the most
        // recent context. mInstance must be set before this call.
        mInstance.mContentProvider = context.getContentResolver();
    }

    /**
     * Create a new assessment result
     */
    public void createTest(int courseId, int testId, double score, double evalScore, double ratio, double eval_ratio, boolean passed, boolean evaluated, boolean mobileComp, Integer possibleAttempts, Integer usedAttempts, String policyTitle, String policyText, String welcomeText, String educationalObjectives, String goodbyeText) {
        // This overload of createContentValues takes testId before courseId, unlike the
        // three-argument one.
        ContentValues initialValues = createContentValues(testId, courseId, score, evalScore, ratio, eval_ratio, passed, evaluated, mobileComp, possibleAttempts, usedAttempts, policyTitle, policyText, welcomeText, educationalObjectives, goodbyeText);
        mContentProvider.insert(ClixItemsContract.Assessment.CONTENT_URI, initialValues);
    }

    /**
     * Update the assessment results
     */
    public boolean updateTest(int courseId, int testId, double score, double evalScore, double ratio, double evalRatio, boolean passed, boolean evaluated, boolean mobileComp, Integer possibleAttempts, Integer usedAttempts, String policyTitle, String policyText, String welcomeText, String educationalObjectives, String goodbyeText) {
        // Every column except policyAccepted is overwritten, so an earlier policy acceptance
        // survives a full update.
        ContentValues updateValues = createContentValues(testId, courseId, score, evalScore, ratio, evalRatio, passed, evaluated, mobileComp, possibleAttempts, usedAttempts, policyTitle, policyText, welcomeText, educationalObjectives, goodbyeText);
        // The placeholders are bound in order, first testId and then courseId.
        String mSelectionClause = "testId=? AND courseId=?";
        String[] mSelectionArgs = {Integer.toString(testId), Integer.toString(courseId)};

        // True if at least one row changed. False means no row exists for this test, so the caller
        // can insert one instead.
        return mContentProvider.update(ClixItemsContract.Assessment.CONTENT_URI, updateValues, mSelectionClause, mSelectionArgs) > 0;
    }

    /**
     * Update the assessment result's mobile compatibility (only)
     */
    public boolean updateTest(int courseId, int testId, boolean mobileComp) {
        // Only testId, courseId and mobileComp are written; all other columns keep their values.
        // This overload takes courseId first.
        ContentValues updateValues = createContentValues(courseId, testId, mobileComp);
        String mSelectionClause = "testId=? AND courseId=?";
        String[] mSelectionArgs = {Integer.toString(testId), Integer.toString(courseId)};

        return mContentProvider.update(ClixItemsContract.Assessment.CONTENT_URI, updateValues, mSelectionClause, mSelectionArgs) > 0;
    }

    /**
     * Returns the evaluation status of an assessment
     *
     * @param courseId course ID
     * @param testId   test ID
     * @return if the test has been evaluated (true) or not (false)
     */
    public boolean isEvaluated(int courseId, int testId) {
        boolean isEvaluated = false;
        String[] mProjection = new String[]{"evaluated"};
        String mSelectionClause = "courseId=" + courseId
                + " AND testId=" + testId;

        try (Cursor results = mContentProvider.query(ClixItemsContract.Assessment.CONTENT_URI, mProjection, mSelectionClause, null, null)) {
            if (results != null && results.moveToFirst()) {
                // Booleans put through ContentValues are stored as 1 or 0, and only exactly 1
                // counts as evaluated. A missing row gives false.
                int evaluationIndex = results.getInt(results.getColumnIndex("evaluated"));
                isEvaluated = (evaluationIndex == 1);
            }
        }
        return isEvaluated;
    }

    /**
     * Returns the mobile compatibility status of an assessment
     *
     * @param courseId course ID
     * @param testId   test ID
     * @return if the test is mobile compatible (true) or not (false)
     */
    public boolean isMobileComp(int courseId, int testId) {
        boolean isMobileComp = false;
        String[] mProjection = new String[]{"mobileComp"};
        String mSelectionClause = "courseId=" + courseId
                + " AND testId=" + testId;

        try (Cursor results = mContentProvider.query(ClixItemsContract.Assessment.CONTENT_URI, mProjection, mSelectionClause, null, null)) {
            if (results != null && results.moveToFirst()) {
                int mobileCompIndex = results.getInt(results.getColumnIndex("mobileComp"));
                // Here any non-zero value counts as mobile compatible. A missing row gives false.
                isMobileComp = (mobileCompIndex != 0);
            }
        }
        return isMobileComp;
    }

    /**
     * Delete the pretest with the given test ID
     */
    public boolean deleteTest(int courseId, int testId) {

        String mSelectionClause = "testId=" + testId
                + " AND courseId=" + courseId;
        // True only if at least one row was deleted.
        return mContentProvider.delete(ClixItemsContract.Assessment.CONTENT_URI, mSelectionClause, null) > 0;
    }

    /**
     * Return a Cursor over the list of all tests, which belongs to a certain
     * course
     *
     * @return Cursor over all tests in the given course
     */
    public Cursor fetchCourseTests(int courseId) {
        String[] mProjection = new String[]{"_id", "testId", "courseId", "evaluatedScore",
                "ratio", "passed", "possibleAttempts", "usedAttempts",
                "policyAccepted", "policyText", "policyTitle", "policyTitle",
                "welcomeText", "educationalObjectives", "goodbyeText"};
        String mSelectionClause = "courseId=" + courseId;
        Cursor mCursor = mContentProvider.query(ClixItemsContract.Assessment.CONTENT_URI, mProjection, mSelectionClause, null, null);
        // The cursor is left on the first row, or past the end if there is none. The caller owns
        // it and must close it.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Return a Cursor positioned at the test that matches the given test ID
     *
     * @param testId The id of the test to retrieve
     * @return Cursor positioned to the first matching test
     */
    public Cursor fetchAssessmentResult(int courseId, int testId) throws SQLException {
        String[] mProjection = new String[]{"testId", "courseId", "score",
                "evaluatedScore", "ratio", "evaluatedratio", "passed", "evaluated",
                "possibleAttempts", "usedAttempts", "policyAccepted", "policyText", "policyTitle",
                "welcomeText", "educationalObjectives", "goodbyeText"};
        String mSelectionClause = "testId=" + testId
                + " AND courseId=" + courseId;

        Cursor mCursor = mContentProvider.query(ClixItemsContract.Assessment.CONTENT_URI, mProjection, mSelectionClause, null, null);
        if (mCursor != null) {
            // As in fetchCourseTests, the cursor is positioned on the first row and must be closed
            // by the caller.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    private ContentValues createContentValues(int courseId, int testId, boolean mobileComp) {
        ContentValues values = new ContentValues();
        values.put("testId", testId);
        values.put("courseId", courseId);
        values.put("mobileComp", mobileComp);
        return values;
    }

    // Builds the full row for insert and update. policyAccepted is deliberately left out, so
    // updates do not reset it.
    private ContentValues createContentValues(int testId, int courseId, double score, double evalScore,
                                              double ratio, double eval_ratio, boolean passed, boolean evaluated,
                                              boolean mobileComp, Integer possibleAttempts, Integer usedAttempts,
                                              String policyTitle, String policyText, String welcomeText,
                                              String educationalObjectives, String goodbyeText) {
        ContentValues values = new ContentValues();
        values.put("testId", testId);
        values.put("courseId", courseId);
        values.put("score", score);
        values.put("evaluatedScore", evalScore);
        values.put("ratio", ratio);
        values.put("evaluatedratio", eval_ratio);
        values.put("passed", passed);
        values.put("evaluated", evaluated);
        values.put("mobileComp", mobileComp);
        // A null attempt count is stored as -1, because the column always receives an int. For
        // example, possibleAttempts null and usedAttempts 2 are stored as -1 and 2.
        values.put("possibleAttempts", possibleAttempts != null ? possibleAttempts : -1);
        values.put("usedAttempts", usedAttempts != null ? usedAttempts : -1);
        values.put("policyText", policyText);
        values.put("policyTitle", policyTitle);
        values.put("welcomeText", welcomeText);
        values.put("educationalObjectives", educationalObjectives);
        values.put("goodbyeText", goodbyeText);

        return values;
    }

    /**
     * Check if a test has an private policy
     *
     * @return True if it has, otherwise false
     */
    public boolean hasPrivatePolicy(long testId, int courseId) {
        String[] mProjection = new String[]{"policyTitle", "policyText"};
        String mSelectionClause = "testId=" + testId
                + " AND courseId=" + courseId;
        boolean hasPrivate = false;

        Cursor privatePolicyCursor = mContentProvider.query(ClixItemsContract.Assessment.CONTENT_URI, mProjection, mSelectionClause, null, null);
        if (privatePolicyCursor != null) {
            // moveToFirst is checked first so getString is never called on an empty cursor. Empty
            // strings count as a present policy; only null does not.
            if (privatePolicyCursor.moveToFirst() &&
                    privatePolicyCursor.getString(privatePolicyCursor.getColumnIndex("policyText")) != null &&
                    privatePolicyCursor.getString(privatePolicyCursor.getColumnIndex("policyTitle")) != null) {
                hasPrivate = true;
            }
            privatePolicyCursor.close();
        }
        return hasPrivate;
    }

    /**
     * Get the title of the private policy of pretest
     *
     * @param testId   The testId of the test
     * @param courseId The courseId of the test
     * @return The title of the private policy if the test has one. Otherwise the return value is null
     */
    public String getPolicyTitle(long testId, int courseId) {
        String[] mProjection = new String[]{"policyTitle"};
        String mSelectionClause = "testId=" + testId
                + " AND courseId=" + courseId;

        try (Cursor mCursor = mContentProvider.query(ClixItemsContract.Assessment.CONTENT_URI, mProjection, mSelectionClause, null, null)) {
            // Returns null both when no row exists and when the stored title is null.
            if (mCursor != null && mCursor.moveToFirst()) {
                return mCursor.getString(mCursor.getColumnIndex("policyTitle"));
            }
        }
        return null;
    }

    /**
     * Get the text of the private policy of a pretest
     *
     * @param testId   The testId of the test
     * @param courseId The courseId of the test
     * @return The text of the private policy if the test has one. Otherwise the return value is null
     */
    public String getPolicyText(long testId, int courseId) {
        String[] mProjection = new String[]{"policyText"};
        String mSelectionClause = "testId=" + testId
                + " AND courseId=" + courseId;

        try (Cursor mCursor = mContentProvider.query(ClixItemsContract.Assessment.CONTENT_URI, mProjection, mSelectionClause, null, null)) {
            // Returns null both when no row exists and when the stored text is null.
            if (mCursor != null && mCursor.moveToFirst()) {
                return mCursor.getString(mCursor.getColumnIndex("policyText"));
            }
        }
        return null;
    }

    /**
     * Set the private policy for a test as accepted
     *
     * @param courseId The id of the course
     * @param testId   The id of the test
     *
     * @return True if it was set, otherwise false
     */
    public boolean setPrivacyPolicyApproved(int courseId, int testId) {
        // Any exception is logged and reported as false, the same result as when no row matched.
        try {
            ContentValues updateValues = new ContentValues();
            // The value 1 is exactly what getPrivatePolicyState checks for.
            updateValues.put("policyAccepted", 1);
            String mSelectionClause = "testId=? AND courseId=?";
            String[] mSelectionArgs = {Integer.toString(testId), Integer.toString(courseId)};

            return mContentProvider.update(ClixItemsContract.Assessment.CONTENT_URI, updateValues, mSelectionClause, mSelectionArgs) > 0;
        } catch (Exception e) {
            Log.d("setPrivacyPolicy:", e.getMessage(), e);
        }
        return false;
    }

    /**
     * Check if/ the private privacy policy has been read/accepted
     *
     * @param testId   The testId of the pretest
     * @param courseId The courseId of the test
     * @return True if user has accepted/respectively has read it.
     */
    public boolean getPrivatePolicyState(long testId, int courseId) {
        String[] mProjection = new String[]{"policyAccepted"};
        String mSelectionClause = "testId=" + testId
                + " AND courseId=" + courseId;

        try (Cursor mCursor = mContentProvider.query(ClixItemsContract.Assessment.CONTENT_URI, mProjection, mSelectionClause, null, null)) {
            if (mCursor != null && mCursor.moveToFirst()) {
                // Only 1 counts as accepted. A missing row or a null column gives false.
                return mCursor.getInt(mCursor.getColumnIndex("policyAccepted")) == 1;
            }
        }
        return false;
    }

    /**
     * Return the Singleton
     *
     * @return the database adapter
     */
    public static synchronized DBAssessmentAdapter getInstance(Context context) {
        // Synchronized so only one instance is created. The resolver is refreshed on every call.
        if (mInstance == null) {
            mInstance = new DBAssessmentAdapter();
            setContextResolver(context);
        } else {
            setContextResolver(context);
        }
        return mInstance;
    }
}
