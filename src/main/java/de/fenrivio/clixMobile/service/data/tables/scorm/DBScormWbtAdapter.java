package de.fenrivio.clixMobile.service.data.tables.scorm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.media.DBMediaAdapter;

/**
 * Class that reads and edits data on the SCORM WBT table
 */
public class DBScormWbtAdapter {

	private ContentResolver mContentProvider;
    /**
     * A single shared instance. Each getInstance call replaces its resolver with the one from the
     * given context, so every holder of the instance uses the last caller's context.
     */
    private static DBScormWbtAdapter instance =new DBScormWbtAdapter();

    private DBScormWbtAdapter() {
	}

    public static DBScormWbtAdapter getInstance(Context context){
        instance.mContentProvider = context.getContentResolver();
        return instance;
    }

    /**
	 * Create a new record on the SCORM WBT table
	 * 
	 * @param wbtId
	 * @param scormVersion
	 * @param retainScorm2004RuntimeData
	 * @param scoId
	 * @param scoName
	 * @param scoDescription
	 * @param parentId
	 * @param scormType
	 * @param startFile
	 * @param mediaId
	 */
	public void createScormWbt(int wbtId, String scormVersion, boolean retainScorm2004RuntimeData, int scoId,
			String scoName, String scoDescription, int parentId, String scormType, String startFile, int mediaId) {
		// Inserts without checking for an existing row, so calling this twice for the same wbtId
		// and scoId is not detected here.
		ContentValues initialValues = createContentValues(wbtId, scormVersion, retainScorm2004RuntimeData, scoId, scoName,
				scoDescription, parentId, scormType, startFile, mediaId);

		mContentProvider.insert(ClixItemsContract.ScormWbt.CONTENT_URI, initialValues);
	}

	/**
	 * Update a record on the SCORM WBT table
	 * 
	 * @param wbtId
	 * @param scormVersion
	 * @param retainScorm2004RuntimeData
	 * @param scoId
	 * @param scoName
	 * @param scoDescription
	 * @param parentId
	 * @param scormType
	 * @param startFile
	 * @param mediaId
	 * @return true if at least one row was updated
	 */
	public boolean updateScormWbt(int wbtId, String scormVersion, boolean retainScorm2004RuntimeData, int scoId,
			String scoName, String scoDescription, int parentId, String scormType, String startFile, int mediaId) {
		ContentValues initialValues = createContentValues(wbtId, scormVersion, retainScorm2004RuntimeData, scoId, scoName,
				scoDescription, parentId, scormType, startFile, mediaId);

		// Overwrites every column set by createContentValues, including wbtId and scoId with the
		// same values. Columns it does not set, such as alreadyWorkedOn, starttime, endtime and
		// courseId, keep their values. Returns false when no row matches, and
		// addBasePathToStartFile relies on that to decide on an insert.
		return mContentProvider.update(ClixItemsContract.ScormWbt.CONTENT_URI, initialValues,
                "wbtId=? AND "
				+ "scoId=?",
                new String[]{Integer.toString(wbtId), Integer.toString(scoId)}) > 0;
	}

	/**
	 * Create a content values object with all table attributes
	 * 
	 * @param wbtId
	 * @param scormVersion
	 * @param retainScorm2004RuntimeData
	 * @param scoId
	 * @param scoName
	 * @param scoDescription
	 * @param parentId
	 * @param scormType
	 * @param startFile
	 * @param mediaId
	 */
	private ContentValues createContentValues(int wbtId, String scormVersion, boolean retainScorm2004RuntimeData,
			int scoId, String scoName, String scoDescription, int parentId, String scormType, String startFile,
			int mediaId) {
		ContentValues values = new ContentValues();
		values.put("wbtId", wbtId);
		values.put("scormVersion", scormVersion);
		// The boolean goes in through ContentValues, and addBasePathToStartFile reads it back as
		// true for any integer above zero.
		values.put("retainScorm2004RuntimeData", retainScorm2004RuntimeData);
		values.put("scoId", scoId);
		values.put("scoName", scoName);
		values.put("scoDescription", scoDescription);
		values.put("parentId", parentId);
		values.put("scormType", scormType);
		values.put("startFile", startFile);
		values.put("mediaId", mediaId);

		return values;
	}

	/**
	 * Stores the prepared values of a SCO. If the SCO already exists, it is updated. Otherwise a new SCO is created.
	 * 
	 * @param wbtId
	 * @param scoId
	 * @param values
	 */
	public void updateOrCreateSCOWithValues(int wbtId, int scoId, ContentValues values) {
		// Only _id is read. If several rows match the pair, only the first one found is updated.
		Cursor existingEntry = mContentProvider.query(ClixItemsContract.ScormWbt.CONTENT_URI, new String[] { "_id" },
                "wbtId=? AND "
				+ "scoId"
                        + "=?", new String[] { Integer.toString(wbtId), Integer.toString(scoId) }, null);
		// These puts change the caller's ContentValues object, so the key columns always equal the
		// lookup pair, even if the caller set other values for them.
		values.put("wbtId", wbtId);
		values.put("scoId", scoId);

		if (existingEntry != null && existingEntry.moveToNext()) {
            int id = existingEntry.getInt(0);
			// Updating by _id targets exactly the row found above.
			mContentProvider.update(ClixItemsContract.ScormWbt.CONTENT_URI, values, "_id" + "=" + id, null);
			existingEntry.close();
		} else {
			mContentProvider.insert(ClixItemsContract.ScormWbt.CONTENT_URI, values);
			if (existingEntry != null)
				existingEntry.close();
		}

	}

	/**
	 * Return a Cursor over the SCORM entries of the given WBT
	 * 
	 * @return Cursor over the SCORM entries, positioned on the first row
	 */
	private Cursor fetchScormWbt(int wbtId) throws SQLException {
		// Every SCORM row of the WBT is returned, but addBasePathToStartFile reads only the first.
		// On an empty result the cursor is not on any row.
		Cursor cursor = mContentProvider.query(ClixItemsContract.ScormWbt.CONTENT_URI,new String[]{
                        "_id",
                        "wbtId",
                        "scormVersion",
                        "retainScorm2004RuntimeData",
                        "alreadyWorkedOn",
                        "scoId",
                        "scoName",
                        "scoDescription",
                        "parentId",
                        "scormType",
                        "startFile",
                        "mediaId"
                },
                "wbtId" + "=" + wbtId,  null,
                null);

		if (cursor != null)
			cursor.moveToFirst();

		return cursor;
	}

	/**
	 * Get the scorm standard version of a WBT
	 * 
	 * @param wbtId
	 * @return cursor containing the scorm standard version
	 */
	public Cursor fetchScormWbtVersion(int wbtId) throws SQLException {
		// Like the other fetch methods, this returns the cursor already moved to its first row. It
		// returns null if the provider returns none, and the caller must close it.
		Cursor cursor = mContentProvider.query(ClixItemsContract.ScormWbt.CONTENT_URI, new String[] { "_id",
				"wbtId", "scormVersion", }, "wbtId" + "=" + wbtId, null,
				null);

		if (cursor != null)
			cursor.moveToFirst();

		return cursor;
	}

	/**
	 * Get all scorm items in a cursor
	 * 
	 * @param wbtId
	 * @return scorm items
	 */
	public Cursor fetchScormWbtItems(int wbtId) throws SQLException {
		Cursor cursor = mContentProvider.query(ClixItemsContract.ScormWbt.CONTENT_URI, null, "wbtId" + "=" + wbtId, null,
				null);

		if (cursor != null)
			cursor.moveToFirst();

		return cursor;
	}

	/**
	 * Fetches the complete entry for a specified sco that belongs to a scorm wbt
	 * 
	 * @param wbtId
	 * @param scoId
	 * @return cursor with all data to the specified sco; Cursor is on position 0
	 */
	public Cursor fetchScoItem(int wbtId, int scoId) throws SQLException {
		Cursor cursor = mContentProvider.query(ClixItemsContract.ScormWbt.CONTENT_URI, null, "wbtId" + "=" + wbtId
                + " AND " + "scoId" + "=" + scoId,
                null, null);

		if (cursor != null)
			cursor.moveToFirst();

		return cursor;
	}

	/**
	 * Fetch the SCORM entry and prefix its startFile path with the given base path for every SCO
	 * 
	 * @param wbtId :
	 *            WBT id to scorm entries
	 * @param path
	 */
	public void addBasePathToStartFile(int wbtId, String path) {
		// Every SCO receives the column values of this WBT's first SCORM row. Only scoId differs
		// between the writes.
		Cursor scormEntry = fetchScormWbt(wbtId);
		// The do-while reads the current row before moving, so the first SCO id comes from
		// wherever fetchScoIds leaves the cursor.
		Cursor scoIds = DBMediaAdapter.getInstance(null).fetchScoIds(wbtId);

		// Any exception, for example from reading an empty cursor, closes both cursors and is
		// swallowed. The caller gets no signal.
		try {
			String startFile = scormEntry.getString(scormEntry.getColumnIndex("startFile"));
			String version = scormEntry.getString(scormEntry.getColumnIndex("scormVersion"));
			boolean retainScorm2004Data = scormEntry.getInt(scormEntry
					.getColumnIndex("retainScorm2004RuntimeData")) > 0 ? true : false;
			String title = scormEntry.getString(scormEntry.getColumnIndex("scoName"));
			String description = scormEntry.getString(scormEntry.getColumnIndex("scoDescription"));
			String type = scormEntry.getString(scormEntry.getColumnIndex("scormType"));
			int parentId = scormEntry.getInt(scormEntry.getColumnIndex("parentId"));
			int mediaZipId = scormEntry.getInt(scormEntry.getColumnIndex("mediaId"));

			// Example: path "/sdcard/wbt/" and startFile "index.html" give
			// "/sdcard/wbt/index.html". The prefixed value then carries over unchanged to every
			// later SCO in the loop.
			do {
				// The SCO id is read from the mediaId column of the fetchScoIds cursor.
				int scoId = scoIds.getInt(scoIds.getColumnIndex("mediaId"));

				// make sure that the startFile path is only completed once. If the startFile already
				// contains the given path, this is a duplicate call to this method.
				if (startFile != null && !startFile.contains(path))
					startFile = path + startFile;

				// prevent null pointer exception inside update method
				if (startFile != null) {
					// first try to update an existing entry. If this already fails, create a new entry.
					if (!updateScormWbt(wbtId, version, retainScorm2004Data, scoId, title, description, parentId, type,
							startFile, mediaZipId)) {
						createScormWbt(wbtId, version, retainScorm2004Data, scoId, title, description, parentId, type, startFile,
								mediaZipId);
					}
				}
			} while (scoIds.moveToNext());
			scormEntry.close();
			scoIds.close();

		} catch (Exception e) {
			scormEntry.close();
			scoIds.close();
		}
	}

	/**
	 * Set the starttime on a specific sco
	 * 
	 * @param wbtId
	 * @param scoId
	 * @param starttime
	 * @return success
	 */
	public boolean setStarttime(int wbtId, int scoId, String starttime) throws SQLException {
		// Only starttime is written, and the row keeps every other column. Returns false if no row
		// matches the pair.
		ContentValues contentValues = new ContentValues();
		contentValues.put("starttime", starttime);
		return mContentProvider.update(ClixItemsContract.ScormWbt.CONTENT_URI, contentValues,
                "wbtId=? AND "
				+ "scoId=?",
                new String[]{Integer.toString(wbtId), Integer.toString(scoId)}) > 0;
	}

	/**
	 * Set the endtime on a specific sco
	 * 
	 * @param wbtId
	 * @param scoId
	 * @param endtime
	 * @return success
	 */
	public boolean setEndtime(int wbtId, int scoId, String endtime) throws SQLException {
		ContentValues contentValues = new ContentValues();
		contentValues.put("endtime", endtime);
		return mContentProvider.update(ClixItemsContract.ScormWbt.CONTENT_URI, contentValues,
                "wbtId=? AND "
				+ "scoId=?",
                new String[]{Integer.toString(wbtId), Integer.toString(scoId)}) > 0;
	}

	/**
	 * Mark a specific sco as opened by user
	 * 
	 * @param wbtId
	 * @param scoId
	 * @param alreadyWorkedOn
	 */
	public void setAlreadyWorkedOn(int wbtId, int scoId, boolean alreadyWorkedOn) throws SQLException {
		ContentValues contentValues = new ContentValues();
		contentValues.put("alreadyWorkedOn", alreadyWorkedOn);
		// Unlike the other setters, this does not return the update count, so a missing row goes
		// unnoticed.
		mContentProvider.update(ClixItemsContract.ScormWbt.CONTENT_URI, contentValues,
                "wbtId=? AND "
				+ "scoId=?",
                new String[]{Integer.toString(wbtId), Integer.toString(scoId)});
	}

	/**
	 * Fetch SCO entries that need to be synchronized
	 * 
	 * @return cursor over the SCO entries with start and end time, positioned on the first row
	 */
	public Cursor fetchScormItemToBeSynchronized() {
		// which columns should be read
		String[] columns = new String[] { "_id", "courseId", "wbtId",
				"scoId", "scormType", "mediaId" };
		// condition of data objects
		String conditions = "starttime" + "<> '' AND " + "endtime" + "<> ''";

        // In SQL a NULL compared with '' is neither true nor false, so rows with a NULL starttime
        // or endtime are excluded, as well as rows holding an empty string.
        Cursor c = mContentProvider.query(ClixItemsContract.ScormWbt.CONTENT_URI, columns,conditions,null,null);

		if (c != null)
			c.moveToFirst();

		return c;
	}

	/**
	 * Set the online scorm course id on the object
	 * 
	 * @param wbtId
	 * @param scoId
	 * @param scormCourseId
	 */
	public boolean setCourseId(int wbtId, int scoId, int scormCourseId) throws SQLException {
		ContentValues contentValues = new ContentValues();
		contentValues.put("courseId", scormCourseId);
		return mContentProvider.update(ClixItemsContract.ScormWbt.CONTENT_URI, contentValues,
                "wbtId=? AND "
				+ "scoId=?",
                new String[]{Integer.toString(wbtId), Integer.toString(scoId)}) > 0;
	}

}
