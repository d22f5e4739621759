package de.fenrivio.clixMobile.service.data.tables.scorm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import de.fenrivio.clixMobile.branding.Branding;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.utils.ClientUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for getting, updating and deleting ContentValues
 * of the cmi Module from the local database
 *
 */
public class DBScormRuntimeAdapter {

	/**
	 * Replaced by every getInstance(Context) call on the shared instance.
	 */
	private ContentResolver mContentProvider;
	/**
	 * Kept in memory only. It holds Java's default 0 until a sco is marked, and -1 after
	 * resetMarkedSco.
	 */
	private int mScoId;

	// Singleton Pattern
	private static DBScormRuntimeAdapter instance = new DBScormRuntimeAdapter();

	private DBScormRuntimeAdapter() {

	}

	public static DBScormRuntimeAdapter getInstance(Context context) {
		instance.mContentProvider = context.getContentResolver();
		return instance;
	}

	/**
	 * Use this method to insert a new CMI value
	 * 
	 * @param wbtId specified by query parameter
	 * @param scoId specified by query parameter
	 * @param cmiName specified by query parameter
	 * @param cmiValue specified by query parameter
	 * @param modified specified by query parameter
	 */
	private void createScormRuntime(int wbtId, int scoId, String cmiName,
			String cmiValue, String modified) {
		ContentValues values = createContentValues(wbtId, scoId, cmiName,
				cmiValue, modified);

        mContentProvider.insert(ClixItemsContract.ScormRuntime.CONTENT_URI,
                values);
	}

	/**
	 * Use this method to update an existing CMI value
	 * 
	 * @param wbtId specified by query parameter
	 * @param scoId specified by query parameter
	 * @param cmiName specified by query parameter
	 * @param cmiValue specified by query parameter
	 * @param modified specified by query parameter
	 * @return result of the update request
	 */
	private boolean updateScormRuntime(int wbtId, int scoId, String cmiName, String cmiValue, String modified) {
		ContentValues values = createContentValues(wbtId, scoId, cmiName,
				cmiValue, modified);

        // A count of zero means no row has this wbtId, scoId and cmiName, and insertOrUpdate then
        // inserts one.
        return mContentProvider.update(ClixItemsContract.ScormRuntime.CONTENT_URI, values, WHERE, new String[] {Integer.toString(wbtId), Integer.toString(scoId), cmiName}) > 0;
	}

	/**
	 * Shared by the update and the single-value lookup so that both identify a value by the same
	 * three columns.
	 */
	private static final String WHERE = "wbtId=? AND scoId=? AND cmiName=?";

	/**
	 * Use this method to update or create a CMI value if the update failed<br />
	 * 
	 * @param wbtId - id of the wbt module
	 * @param scoId - id of the specific sco
	 * @param cmiName - name of the value (cmi.sanity_check)
	 * @param cmiValue - value of the sco (85)
	 * @param modified - modified date of the sco value
	 */
	public void insertOrUpdate(int wbtId, int scoId, String cmiName, String cmiValue, String modified) {
		// Update first and insert only when nothing matched. While all writes go through here,
		// each wbtId, scoId and cmiName keeps a single row.
		boolean updated = updateScormRuntime(wbtId, scoId, cmiName, cmiValue, modified);
		if (!updated) {
			createScormRuntime(wbtId, scoId, cmiName, cmiValue, modified);
		}
	}

	/**
	 * Use this method to create the corresponding ContentValues
	 * 
	 * @param wbtId specified by query parameter
	 * @param scoId specified by query parameter
	 * @param cmiName specified by query parameter
	 * @param cmiValue specified by query parameter
	 * @param modified specified by query parameter
	 * @return ContentValues
	 */
    private ContentValues createContentValues(int wbtId, int scoId, String cmiName, String cmiValue, String modified) {
        ContentValues values = new ContentValues();
        values.put("wbtId", wbtId);
        values.put("scoId", scoId);
        values.put("cmiName", cmiName);
        values.put("cmiValue", cmiValue);
        values.put("modified", modified);

        return values;
    }

	/**
	 * Fetches all CMI values of a specific module<br />
	 * 
	 * @param wbtId specified by query parameter
	 * @param scoId specified by query parameter
	 * @return Cursor with all cmi values
	 */
	public Cursor fetchScoRuntime(int wbtId, int scoId) throws SQLException {
		// A null projection returns all columns. The caller owns the cursor and must close it.
		return mContentProvider.query(ClixItemsContract.ScormRuntime.CONTENT_URI, null, "wbtId=" + wbtId + " AND scoId=" + scoId, null, null);
	}
	
	/**
	 * Fetches all CMI values of a specific module formatted as key value map
	 * 
	 * @param wbtId specified by query parameter
	 * @param scoId specified by query parameter
	 * @return map with all cmi values
	 */
	public Map<String, String> fetchSCORuntimeAsMap(int wbtId, int scoId) {
        Map<String, String> values;
        // The cursor is closed by try-with-resources after the map is filled.
        try (Cursor cursor = fetchScoRuntime(wbtId, scoId))
        {
            values = new HashMap<String, String>();
            // An empty result gives an empty map, never null.
            if (cursor != null && cursor.moveToFirst()) {
                int idKeyColumn = cursor.getColumnIndex("cmiName");
                int idValueColumn = cursor.getColumnIndex("cmiValue");
                do {
                    // If two rows share a cmiName, the later one overwrites the earlier one in the
                    // map.
                    values.put(cursor.getString(idKeyColumn), cursor.getString(idValueColumn));
                } while (cursor.moveToNext());
            }
        }

		return values;
	}

	/**
	 * Fetches a specific CMI value of a sco based on its name
	 * 
	 * Returns null if no value has been found
	 * 
	 * @param wbtId specified by query parameter
	 * @param scoId specified by query parameter
	 * @param name specified by query parameter
	 * @return cmi value found for a specific name
	 */
	public String getScoValueByName(int wbtId, int scoId, String name) throws SQLException {
        String result = null;
        try (Cursor cursor = mContentProvider.query(ClixItemsContract.ScormRuntime.CONTENT_URI,
                new String[]{ "_id", "cmiValue" },
                WHERE, new String[] {Integer.toString(wbtId),
                                     Integer.toString(scoId),
                                     name},
				null))
        {
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("cmiValue"));
            }
        }

		return result;
	}
	
	/**
	 * Deletes a CMI value of a sco based on its name
     *
	 * @param scoId specified by query parameter
	 * @param array specified by query parameter
	 * @return true if at least one row has been deleted
	 */
	public boolean deleteScoValueByName(int scoId, String array) {
        // Filters on scoId and name only, so matching rows under every wbtId are deleted.
        return mContentProvider.delete(ClixItemsContract.ScormRuntime.CONTENT_URI, "scoId=? AND cmiName=?", new String[] {Integer.toString(scoId), array}) > 0;
	}
	
	/**
	 * Builds the SCORM 1.2 subtitle
	 * formats subtitle depending on status and score
	 * 
	 * @param wbtId - id of the wbt module
	 * @param scoId - id of the specific sco
	 * @param context unused
	 * @return the string containing all information needed for the subtitle
	 */
	public String getSco12Subtitle(int wbtId, int scoId, Context context) {
		// Example: status "passed", raw "85", max "100" gives the passed text, then ", ", the
		// score label, ": 85 / 100". An unlisted status adds no text, so the result then starts
		// with ", ".
		String subtitle = "";
		
        boolean hideSCOProgress = ClientUtils.hideSCOProgress();
		
		String status = getScoValueByName(wbtId, scoId, "cmi.core.lesson_status");
	    if (status == null || status.equals("")) {
	    	subtitle = Branding.getBrandedText("media_status_not_attempted");
	    } else {
            if ("passed".equals(status)) {
                subtitle += Branding.getBrandedText("media_status_passed");
            } else if ("completed".equals(status)) {
                subtitle += Branding.getBrandedText("media_status_concluded");
            } else if ("failed".equals(status)) {
                subtitle += Branding.getBrandedText("media_status_failed");
            } else if ("incomplete".equals(status)) {
                subtitle += Branding.getBrandedText("media_status_incomplete");
            } else if ("browsed".equals(status)) {
                subtitle += Branding.getBrandedText("media_status_browsed");
            } else if ("not attempted".equals(status)) {
                subtitle += Branding.getBrandedText("media_status_not_attempted");
            }

	    	String score = getScoValueByName(wbtId, scoId, "cmi.core.score.raw");
	    	// The max is appended even when there is no raw score.
	    	if (!(score == null || score.equals(""))) {
	    		subtitle = subtitle + ", " + Branding.getBrandedText("media_scorm_score") + ": " + score;
	    	}
	        String scorescale = getScoValueByName(wbtId, scoId, "cmi.core.score.max");
	    	if (!(scorescale == null || scorescale.equals(""))) {
	    		subtitle = subtitle + " / " + scorescale;
	    	}
	    	
	    }

	    // When progress is hidden, the whole subtitle is blanked, including the status, though all
	    // lookups have already run.
	    if (hideSCOProgress)
	    	subtitle = "";
	    
	    return subtitle;
	}
	
	/**
	 * Builds the SCORM 2004 subtitle
	 * formats subtitle depending on status, score and progress
	 * 
	 * @param wbtId - id of the wbt module
	 * @param scoId - id of the specific sco
	 * @param context unused
	 * @return the string containing all information needed for the subtitle
	 */
	public String getSco2004Subtitle(int wbtId, int scoId, Context context) {
		// newStatus records whether a status text was produced. Score and progress are appended
		// only when it is true.
		String subtitle = "";
		boolean newStatus = false;
		
		boolean hideSCOProgress = ClientUtils.hideSCOProgress();
		
		String success = getScoValueByName(wbtId, scoId, "cmi.success_status");
	    // A success status of passed or failed takes priority. Any other success value falls
	    // through to the completion status.
	    if (success != null && !success.equals("")) {
	    	if ("passed".equals(success)) {
	    		subtitle += Branding.getBrandedText("media_status_passed");
	    		newStatus = true;
	    	} else if ("failed".equals(success)) {
	    		subtitle += Branding.getBrandedText("media_status_failed");
	    		newStatus = true;
	    	} 
	    }
	    
	    if (newStatus == false) {
	    	String completion = getScoValueByName(wbtId, scoId, "cmi.completion_status");
	 	    // With no completion value, newStatus stays false, so the result is the not-attempted
	 	    // text with no score or progress.
	 	    if (completion == null || completion.equals("")) {
	 	    	subtitle = Branding.getBrandedText("media_status_not_attempted");
	 	    } else {
                // An unlisted completion value leaves newStatus false and the subtitle empty.
                if ("completed".equals(completion)) {
                    subtitle += Branding.getBrandedText("media_status_concluded");
                    newStatus = true;
                } else if ("incomplete".equals(completion)) {
                    subtitle += Branding.getBrandedText("media_status_incomplete");
                    newStatus = true;
                } else if ("not attempted".equals(completion)) {
                    subtitle += Branding.getBrandedText("media_status_not_attempted");
                    newStatus = true;
                } else if ("unknown".equals(completion)) {
                    subtitle += Branding.getBrandedText("media_status_unknown");
                    newStatus = true;
                }
	 	    }
	    }
	    
	    if (newStatus == true) {
	    	String score = getScoValueByName(wbtId, scoId, "cmi.score.raw");
		    if (!(score == null || score.equals(""))) {
		      	subtitle = subtitle + ", " + Branding.getBrandedText("media_scorm_score") + ": " + score;
		    }
	        String scorescale = getScoValueByName(wbtId, scoId, "cmi.score.max");
	        if (!(scorescale == null || scorescale.equals(""))) {
	        	subtitle = subtitle + " / " + scorescale;
	        }
	        String progress = getScoValueByName(wbtId, scoId, "cmi.progress_measure");
	        if (!(progress == null || progress.equals(""))) {
	        	// The progress measure is a fraction that is scaled and truncated, for example
	        	// 0.756 gives "75%". Double.valueOf throws a NumberFormatException on non-numeric
	        	// text.
	        	double progressvalue = Double.valueOf(progress);
	            subtitle = subtitle + ", " + (int)(progressvalue*100) + "%";
	        }
	    }

	    if (hideSCOProgress)
	    	subtitle = "";
	    
	    return subtitle;
	}

	/**
	 * Returns 0 before any sco is marked and -1 after a reset.
	 */
	public int getMarkedScoId() {
		return mScoId;
	}

	/**
	 * The mark lives on the shared instance, so it is visible to every caller until it is reset or
	 * overwritten.
	 */
	public void markScoAsRestarted(int scoId) {
		mScoId = scoId;
	}
	
	public void resetMarkedSco() {
		mScoId = -1;
	}
}
