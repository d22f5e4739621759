package de.fenrivio.clixMobile.service.data.tables.competencies;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.constants.ClixItemsContract;

/**
 * The implementation of the database adapter for competencies table. DB entry contains generalized path with some response payload
 */
public final class DBCompetenciesAdapter {

    /**
     * One shared instance serves every caller.
     */
    private static DBCompetenciesAdapter mInstance;
    private ContentResolver mContentResolver;

    public static synchronized DBCompetenciesAdapter getInstance(Context ctx) {
        if(mInstance == null){
            mInstance = new DBCompetenciesAdapter();
        }
        // The resolver is replaced on every call, so all holders of the instance use the resolver
        // of the latest context passed in.
        mInstance.mContentResolver = ctx.getContentResolver();

        return mInstance;
    }

    /**
     * Extracts the response payload string for the given QueryPath
     * @param queryPath the path of the query without query parts (? and parameters). eg. "competencies/userprofile"
     * @return the JSON payload as String, or empty string
     */
    public String fetchPayload(String queryPath) {
        // Stays "" when no row matches the path; if several rows match, only the first is read.
        String payload = "";
        Cursor cursor;
        cursor = mContentResolver.query(ClixItemsContract.Competencies.CONTENT_URI,ClixItemsContract.Competencies.getProjectionAll(),"path=?",new String[] { queryPath } ,null);
        if (cursor != null && cursor.getCount()>0){
            cursor.moveToFirst();

            payload = cursor.getString(cursor.getColumnIndex("payload"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return payload;
    }

    /**
     * Extracts the sync date stored with an response entry for the given QueryPath
     * @param queryPath the path of the query without query parts (? and parameters). eg. "competencies/userprofile"
     * @return the sync date as long as in millisecond if an entry could be found, otherwise 0
     */
    public long fetchTimestamp(String queryPath) {
        // Stays 0 when no row matches, so callers can treat 0 as "never synced".
        long date = 0;
        Cursor cursor;
        cursor = mContentResolver.query(ClixItemsContract.Competencies.CONTENT_URI,ClixItemsContract.Competencies.getProjectionAll(),"path=?",new String[] { queryPath } ,null);
        if (cursor != null && cursor.getCount()>0){
            cursor.moveToFirst();

            date = cursor.getLong(cursor.getColumnIndex("syncDate"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return date;
    }

    public void updateResponse(String queryPath, String payload) {
        // Wall-clock time in milliseconds, stored as a string and read back with getLong in
        // fetchTimestamp.
        long syncDate = System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        contentValues.put("path", queryPath);
        contentValues.put("payload", payload);
        contentValues.put("syncDate",String.valueOf(syncDate));

        // An existing row for the path gets its payload and sync date overwritten; a new row is
        // inserted only when none matches.
        if (recordExists(queryPath)) {
            mContentResolver.update(ClixItemsContract.Competencies.CONTENT_URI, contentValues, "path=?", new String[] { queryPath });
        } else {
            mContentResolver.insert(ClixItemsContract.Competencies.CONTENT_URI, contentValues);
        }
    }

    /**
     * A null cursor counts as no record, as does a cursor with zero rows.
     */
    private boolean recordExists(String queryPath) {
        boolean exists = true;
        Cursor cursor = mContentResolver.query(ClixItemsContract.Competencies.CONTENT_URI, ClixItemsContract.Competencies.getProjectionAll(), "path=?", new String[] { queryPath }, null);
        if (cursor != null && cursor.getCount()>0) {
            cursor.close();
        } else {
            exists = false;
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }
}
