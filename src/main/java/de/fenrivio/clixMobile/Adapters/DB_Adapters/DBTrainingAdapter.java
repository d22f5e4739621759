package de.fenrivio.clixMobile.Adapters.DB_Adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.constants.ClixItemsContract;

/**
 * This class is used to handle all Request entries in the database
 * 
 */
public class DBTrainingAdapter {

    private static final DBTrainingAdapter INSTANCE = new DBTrainingAdapter();

    /**
     * Set by the first getInstance call that finds it null. Every method reads the resolver from
     * it.
     */
    private Context mContext;

    /**
     * Copied once from the contract list into the array form that query expects.
     */
    String[] projectionAll = ClixItemsContract.Training.PROJECTION_ALL.toArray(new String[ClixItemsContract.Training.PROJECTION_ALL.size()]);

    /**
     * returns the only instance.
     */
    public static DBTrainingAdapter getInstance(Context context) {
        // Only the first context is kept. Contexts passed on later calls are ignored.
        if (INSTANCE.mContext == null) {
            INSTANCE.mContext = context;
        }
        return INSTANCE;
    }

    /**
     * adds a new request to the database
     * 
     * @param action the action to be stored with the request
     * @param request the request to be stored
     * @param pendingStatus the pending status of the request
     */
    public void addRequest(String action, String request, String pendingStatus, String itemId) {

        ContentValues values = createContentValues(action, request, pendingStatus, itemId);
        mContext.getContentResolver().insert(ClixItemsContract.Training.CONTENT_URI, values);

    }

    /**
     * this method is used to update an existing request with a new request
     * 
     * @param action the given action (used to identify the old request)
     * @param request the new request data
     * @param pendingStatus the new pending Status
     * @return true, if the item has been updated.
     */
    public boolean updateRequest(String action, String request, String pendingStatus, String itemId) {
        ContentValues values = createContentValues(action, request, pendingStatus, itemId);
        // The row is matched on path (action) and method (pendingStatus), and both columns are
        // rewritten with the same values. String.valueOf turns null into the text "null", so a
        // null action never matches a NULL column.
        return mContext.getContentResolver().update(ClixItemsContract.Training.CONTENT_URI, values, "path=? AND method=?",
                new String[] {String.valueOf(action), String.valueOf(pendingStatus)}) > 0;

    }

    /**
     * this method checks if there's already an entry in the database for the given action and updates it in that case with the
     * given parameters, otherwise adds a new action
     * 
     * @param action the given action (used to identify the old request)
     * @param request the new request data
     * @param pendingStatus the new pending Status
     */
    public void insertOrUpdateRequest(String action, String request, String pendingStatus, String itemId) {

        String originalRequest = fetchRequest(action, pendingStatus);

        // A missing row and a stored empty or NULL body look alike here, so an update is tried
        // first and a new row is inserted only if no row matched.
        if (originalRequest == null || "".equals(originalRequest)) {
            if (!updateRequest(action, request, pendingStatus, itemId)) {
                addRequest(action, request, pendingStatus, itemId);
            }
        } else {
            updateRequest(action, request, pendingStatus, itemId);
        }

    }

    /**
     * returns the first request for the given action (the same action can be stored with different pending status).
     * 
     * @param action the given action (used to identify the request)
     * @param pendingStatus the the pending Status
     * @return the stored request body, or an empty string if no request was found.
     */
    public String fetchRequest(String action, String pendingStatus) {
        String response = "";
        try (Cursor cursor = mContext.getContentResolver().query(ClixItemsContract.Training.CONTENT_URI, projectionAll, "path=? AND method=?",
                new String[] {String.valueOf(action), String.valueOf(pendingStatus)}, null)) {

            // Only the first matching row is read. If several share action and status, the rest
            // are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                response = cursor.getString(cursor.getColumnIndex("body"));
            }
        }
        return response;

    }

    /**
     * returns a cursor containing all objects with a given pendingStatus
     * 
     * @param pendingStatus the given status
     * @return a cursor with the requested items.
     */
    public Cursor fetchRequests(String pendingStatus) {
        // The caller owns the returned cursor and must close it. It may be null.
        return mContext.getContentResolver().query(ClixItemsContract.Training.CONTENT_URI, projectionAll, "method=?",
                new String[] {String.valueOf(pendingStatus)}, null);

    }

    /**
     * Column mapping: path holds the action, body the request, method the pending status, and
     * headers the item ID.
     */
    private ContentValues createContentValues(String action, String request, String pendingStatus, String itemId) {
        ContentValues values = new ContentValues();
        values.put("path", action);
        values.put("body", request);
        values.put("method", pendingStatus);
        values.put("headers", itemId);
        return values;
    }

    /**
     * Removes the requests stored for the given action and pending status.
     * 
     * @param action the action of the request to be removed
     * @param pendingStatus the pending status of the request to be removed
     * @return the number of removed rows.
     */
    public int deleteRequest(String action, String pendingStatus) {
        return mContext.getContentResolver().delete(ClixItemsContract.Training.CONTENT_URI, "path=? AND method=?",
                new String[] {String.valueOf(action), String.valueOf(pendingStatus)});
    }

}
