package de.fenrivio.clixMobile.service.data.tables.qti;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.constants.ClixItemsContract;

/**
 * Stores one answer string per qtiId, with a toSubmit flag (1 or 0) that marks the solution for
 * upload on the next synchronization.
 */
public class DBQTISolutionAdapter {

	private ContentResolver mContentResolver;

	// Singleton pattern
	private static DBQTISolutionAdapter instance = new DBQTISolutionAdapter();

	/**
	 * Returns the shared instance. open(Context) must have run at least once so that the resolver
	 * is set.
	 */
	public static DBQTISolutionAdapter getInstance() {
		return instance;
	}

	private DBQTISolutionAdapter() {

	}

	public DBQTISolutionAdapter open(Context context) {
		instance.mContentResolver = context.getContentResolver();
		return this;
	}

	/**
	 * Use this method to create the corresponding ContentValues
	 * 
	 * 
	 * @param answers - given by the sessionUser
	 * @param courseId
	 * @param toSubmit - also if a solution has to be applied for tracking (flag for the synchronization) 
	 * @param qtiId is a unique id based on the database
	 * @return ContentValues object
	 */
	private ContentValues createContentValues(String answers, int courseId,
                                              int toSubmit, int qtiId) {

		ContentValues values = new ContentValues();
		values.put("answers", answers);
		values.put("courseId", courseId);
		values.put("toSubmit", toSubmit);
		values.put("qtiId", qtiId);
		return values;
	}

	/**
	 * Creates a new Solution for one QTI to the database
	 * 
	 * @param answers - given by the sessionUser
	 * @param courseId
	 * @param toSubmit - also if a solution has to be applied for tracking (flag for the synchronization)
	 * @param qtiId is a unique id based on the database
	 */
	public void createQTISolution(String answers, int courseId, int toSubmit,
			int qtiId) {
		// Inserts unconditionally. Use updateQTISolution when a row for this qtiId may already
		// exist.
		ContentValues values = createContentValues(answers, courseId, toSubmit,
				qtiId);

		// Performing the row insert
        mContentResolver.insert(ClixItemsContract.Solution.CONTENT_URI, values);
	}

	/**
	 * Updates the solution to a QTI
	 * 
	 * @param answers - given by the sessionUser
	 * @param courseId
	 * @param toSubmit - also if a solution has to be applied for tracking (flag for the synchronization)
	 * @param qtiId is a unique id based on the database
	 * @return true if at least one row has been updated
	 */
	public boolean updateQTISolution(String answers, int courseId,
			int toSubmit, int qtiId) {
		ContentValues values = createContentValues(answers, courseId, toSubmit, qtiId);

		// Matches on qtiId only, so every solution row of that QTI receives the same answers,
		// courseId and flag.
		return mContentResolver.update(ClixItemsContract.Solution.CONTENT_URI, values, "qtiId=?", new String[]{Integer.toString(qtiId)}) > 0;
	}

	/**
	 * Use this method to create the corresponding ContentValues to set a solution be submitted (for marking for synchronization purposes)
	 * 
	 * @param toSubmit - also if a solution has to be applied for tracking (flag for the synchronization)
	 * @return ContentValues object
	 */
	private ContentValues createContentValueToSubmit(int toSubmit) {

		ContentValues values = new ContentValues();
		values.put("toSubmit", toSubmit);

		return values;
	}

	/**
	 * Fetches the answers for a certain QTI
	 * 
	 * Returns null if there're no answers for this qtiId
	 * 
	 * @param qtiId is a unique id based on the database
	 * @return answers given by the sessionUser
	 */
	public String fetchAnswers(int qtiId) {
        String result = null;
		try (Cursor cursor = mContentResolver.query(ClixItemsContract.Solution.CONTENT_URI,
                new String[]{ "answers" }, "qtiId=" + qtiId, null, null))
		{
			// Only the first row is read when several rows share the qtiId.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				result = cursor.getString(cursor.getColumnIndex("answers"));
			}
		}

		// Null when there is no row. After deleteAnswers it is an empty string instead.
		return result;
	}


	/**
	 * Deletes all answers of a certain QTI solution
	 * 
	 * @param qtiId is a unique id based on the database
	 */
	public void deleteAnswers(int qtiId) {

		// Blanks the answers but keeps the row and its toSubmit flag. An empty string has LENGTH
		// 0, so the row drops out of the synchronization query.
		ContentValues values = new ContentValues();
		values.put("answers", "");

		mContentResolver.update(ClixItemsContract.Solution.CONTENT_URI, values,
                "qtiId=" + qtiId, null);
	}

	/**
	 * Use this method to set one specific solution to be submitted to the server
	 * @param qtiId is a unique id based on the database
	 * @param toSubmit flag if a solution has to be submitted
	 * @return true if at least one row has been updated
	 */
	public boolean setToSubmit(int qtiId, boolean toSubmit) {
		// Stored as 1 or 0 so that the "toSubmit == 1" filter can match it.
		int submit = (toSubmit == true) ? 1 : 0;

		ContentValues values = createContentValueToSubmit(submit);

        return mContentResolver.update(ClixItemsContract.Solution.CONTENT_URI, values, "qtiId=?", new String[]{Integer.toString(qtiId)}) > 0;
	}

	/**
	 * Fetches all QTI solutions which have the flag toSubmit and answers longer than two characters
	 * 
	 * @return result dataset
	 */
	public Cursor fetchAllQTISolutionToBeSynchronized() {
		// Answers of two characters or fewer, including the empty string left by deleteAnswers,
		// are excluded even when flagged. The caller owns the returned cursor, which may be null,
		// and must close it.
		return mContentResolver.query(ClixItemsContract.Solution.CONTENT_URI,
				new String[] { "courseId", "qtiId" },
                "toSubmit == 1 AND LENGTH(answers) > 2", null, null);
	}
}
