/*
 * Keeps one cached profile payload, a string stored in the "data" column of the UserProfile
 * content provider table. A single shared instance takes its Context from the first getInstance
 * call and uses that Context for every content resolver call. Callers check hasEntry first, then
 * either update or create, and later read the cached text back with fetchProfile.
 */
package de.fenrivio.clixMobile.firstloginworkflow.Profile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.constants.ClixItemsContract;

public class DBProfileAdapter {

    /**
     * Built eagerly, but its Context stays null until getInstance supplies one, so every other
     * method depends on getInstance having been called first.
     */
    private static final DBProfileAdapter INSTANCE = new DBProfileAdapter();
    private Context mContext;
    String[] projectionAll = ClixItemsContract.UserProfile.PROJECTION_ALL.toArray(new String[ClixItemsContract.UserProfile.PROJECTION_ALL.size()]);

    public static DBProfileAdapter getInstance(Context context) {
        // Only the first non-null context is kept; later calls return the same instance unchanged.
        if (INSTANCE.mContext == null) {
            INSTANCE.mContext = context;
        }
        return INSTANCE;
    }

    public void createProfile(String email, String data) {
        ContentValues values = new ContentValues();
        values.put("email", email);
        values.put("data", data);
        mContext.getContentResolver().insert(ClixItemsContract.UserProfile.CONTENT_URI, values);
    }

    public boolean updateProfile(String email, String data) {
        ContentValues values = new ContentValues();
        values.put("email", email);
        values.put("data", data);
        // No selection is passed, so this call does not limit which rows change; any count above
        // zero is reported as true.
        int rows = mContext.getContentResolver().update(ClixItemsContract.UserProfile.CONTENT_URI, values, null, null);

        if (rows > 0) {
            return true;
        } else {
            return false;
        }
    }

    public String fetchProfile() {
        // Stays empty when the cursor is null or has no rows, so callers get "" rather than null.
        String result = "";

        try (Cursor cursor = mContext.getContentResolver().query(ClixItemsContract.UserProfile.CONTENT_URI,
                projectionAll, null, null, "_id ASC")) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex("data"));
                }
            }
        }

        return result;
    }

    public boolean hasEntry() {
        boolean hasEntry = false;

        try (Cursor cursor = mContext.getContentResolver().query(ClixItemsContract.UserProfile.CONTENT_URI,
                projectionAll, null, null, "_id ASC")) {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    hasEntry = true;
                }
            }
        }

        return hasEntry;
    }
}
