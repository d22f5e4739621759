package de.fenrivio.clixMobile.service.data.tables.qti;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.constants.ClixItemsContract;

/**
 * Database class to create, delete or update QTI data in the local database
 *
 */
public class DBQTIAdapter {

	/**
	 * Set by getInstance(Context) or open(Context). getInstance() with no context returns the
	 * shared instance unchanged, so one of those calls must have run before any query.
	 */
	private ContentResolver mContentResolver;

	// Singleton pattern
	private static DBQTIAdapter instance = new DBQTIAdapter();

	public static DBQTIAdapter getInstance() {
		return instance;
	}

	public static DBQTIAdapter getInstance(Context context) {
		instance.mContentResolver = context.getContentResolver();
		return instance;
	}

	/**
	 * Private, so the eagerly created static instance is the only one.
	 */
	private DBQTIAdapter() {

	}

	/**
	 * Sets the resolver on the shared instance and returns it for chaining.
	 */
	public DBQTIAdapter open(Context context) {
		instance.mContentResolver = context.getContentResolver();
		return this;
	}

	/**
	 * Use this method to create the corresponding ContentValues
	 * 
	 * @param language
	 * @param feedback
	 * @param mediaId
	 * @param questions
	 * @return ContentValues object
	 */
	private ContentValues createContentValues(String language, int feedback, int mediaId, String questions) {
		ContentValues values = new ContentValues();
		values.put("language", language);
		values.put(" feedback", feedback);
		values.put("mediaId", mediaId);
		values.put("questions", questions);
		return values;
	}

	/**
	 * Creates a new QTI for storing questions into database
	 * 
	 * @param language language of the questions
	 * @param feedback feedback flag
	 * @param mediaId ID of the corresponding mediaTop
	 * @param questions the questions of the test
	 */
	public void createQTI(String language, int feedback, int mediaId,
			String questions) {
		// Inserts without checking for an existing row, so calling this twice for one language and
		// media adds two rows.
		ContentValues values = createContentValues(language, feedback, mediaId,
				questions);

		mContentResolver.insert(ClixItemsContract.Qti.CONTENT_URI, values);
	}

	/**
	 * Update the QTI table with new questions 
	 * 
	 * @param language language of the questions
	 * @param feedback feedback flag
	 * @param mediaId ID of the corresponding mediaTop
	 * @param questions the questions of the test
	 * @return true if at least one row has been updated
	 */
	public boolean updateQTI(String language, int feedback, int mediaId,
			String questions) {
		ContentValues values = createContentValues(language, feedback, mediaId,
				questions);

        // Matches on language and mediaId, so only the rows of this language for that media get
        // these values.
        return mContentResolver.update(ClixItemsContract.Qti.CONTENT_URI, values, "language=? AND mediaId=?", new String[] {String.valueOf(language), Integer.toString(mediaId)}) > 0;
	}

	/**
	 * Fetches the internal QTI_ID given from the Database<br />
	 *
	 * Return -1 if QTI_ID has not been found
	 *
	 * @param language language of the questions
	 * @param mediaId of the corresponding mediaTop
	 * @return QTI_ID
	 */
	public int fetchQTIId(String language, int mediaId) {
		// -1 means no row was found.
		int id = -1;
		// The language is passed as a bound argument. The int mediaId is written straight into the
		// selection.
		Cursor cursor = mContentResolver.query(ClixItemsContract.Qti.CONTENT_URI,
                new String[]{"_id"},
                "language=? AND mediaId=" + mediaId,
				new String[]{String.valueOf(language)}, null);
		
		if (cursor != null) {
			// Only the first match is read when several rows share language and media id.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				id = cursor.getInt(cursor
						.getColumnIndex("_id"));
			}
			cursor.close();
		}

		return id;
	}

	/**
	 * Fetches the questions for the QTI table.<br />
	 * 
	 * Returns null if questions has not been found
	 * 
	 * @param language language of the questions
	 * @param mediaId of the corresponding mediaTop
	 * @return questions
	 */
	public String fetchQuestions(String language, int mediaId) {
        String result = null;
        try (Cursor cursor = mContentResolver.query(ClixItemsContract.Qti.CONTENT_URI,
                new String[]{ "questions" },
                "language=? AND mediaId=" + mediaId,
                new String[]{String.valueOf(language)}, null))
        {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndex("questions"));
            }
        }

		// Null when there is no cursor or no matching row.
		return result;
	}

	/**
	 * Fetches the mediaId for a QTI in the QTI table.<br />
	 *
	 * Return -1 if mediaId has not been found
	 * @param qtiId is a unique id based on the database
	 * @return mediaId
	 */
	public int fetchMediaId(int qtiId) {
		// -1 means no row has this qtiId.
		int id = -1;
		Cursor cursor = mContentResolver.query(ClixItemsContract.Qti.CONTENT_URI,
                new String[]{ "mediaId" },
                "_id=" + qtiId,
				null, null);

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				id = cursor.getInt(cursor
						.getColumnIndex("mediaId"));
			}
			cursor.close();
		}
		
		return id;
	}

	/**
	 * Deletes the questions for a specific mediaId on a the QTI table.<br />
	 *
	 * @param language language of the questions
	 * @param mediaId of the corresponding mediaTop
	 * @return true if at least one row has been deleted
	 */
	public boolean deleteQTI(String language, int mediaId) {
        // Removes every row matching both language and media id, not just the first.
        return mContentResolver.delete(ClixItemsContract.Qti.CONTENT_URI, "language=? AND mediaId=" + mediaId, new String[]{String.valueOf(language)}) > 0;
	}
}
