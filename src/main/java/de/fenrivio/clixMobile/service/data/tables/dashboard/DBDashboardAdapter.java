/*
 * Stores one payload string per dashboard id through the app's content resolver, using a single
 * shared instance. getInstance must be called before the other methods, because it sets the
 * resolver they use. updateDashboardPanels first checks for an existing row, then updates or
 * inserts it, and fetchPanels reads the payload back.
 */
package de.fenrivio.clixMobile.service.data.tables.dashboard;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.constants.ClixItemsContract;

public final class DBDashboardAdapter
{
    // Static Members
    private static DBDashboardAdapter mInstance;

    // Members
    private ContentResolver mContentResolver;


    public static synchronized DBDashboardAdapter getInstance(Context context)
    {
        if (mInstance == null)
            mInstance = new DBDashboardAdapter();

        // The resolver is replaced on every call, so all holders of the instance use the resolver
        // from the most recent context.
        mInstance.mContentResolver = context.getContentResolver();
        return mInstance;
    }


    public void updateDashboardPanels(int dashboardId, String panelsDataPayload)
    {
        ContentValues values = new ContentValues();
        values.put("dashboardId", dashboardId);
        values.put("payload", panelsDataPayload);

        // Without this check, update would change nothing for a new id, and insert would add a
        // second row for an existing one.
        if (panelsExist(dashboardId))
            mContentResolver.update(ClixItemsContract.Dashboard.CONTENT_URI, values, "dashboardId=?", new String[] {Integer.toString(dashboardId)});
        else
            mContentResolver.insert(ClixItemsContract.Dashboard.CONTENT_URI, values);
    }


    private boolean panelsExist(int dashboardId)
    {
        boolean result = false;

        try (Cursor cursor = mContentResolver.query(ClixItemsContract.Dashboard.CONTENT_URI, ClixItemsContract.Dashboard.getProjectionAll(), "dashboardId=?", new String[] {Integer.toString(dashboardId)}, null))
        {
            // A null cursor counts as no rows, so the caller then inserts.
            result = (cursor != null && cursor.getCount() > 0);
        }

        return result;
    }


    public String fetchPanels(int dashboardId)
    {
        try (Cursor cursor = mContentResolver.query(ClixItemsContract.Dashboard.CONTENT_URI, ClixItemsContract.Dashboard.getProjectionAll(), "dashboardId=?", new String[] {Integer.toString(dashboardId)}, null))
        {
            if (cursor != null && cursor.moveToFirst())
            {
                // Only the first matching row's payload is read.
                return cursor.getString(cursor.getColumnIndex("payload"));
            }
        }

        // An empty string is returned both when no row exists and when the stored payload is
        // empty.
        return "";
    }
}
