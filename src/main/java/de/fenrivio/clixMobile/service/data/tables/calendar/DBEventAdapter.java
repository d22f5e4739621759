package de.fenrivio.clixMobile.service.data.tables.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.constants.ClixItemsContract;

/**
 * Manages <i>Event</i> objects in the database. Uses a {@link Context} to get
 * the {@link ContentResolver} which stores the entity.
 */
public class DBEventAdapter
{
	/** Established an adapter. */
	private static DBEventAdapter adapter = new DBEventAdapter();

	private ContentResolver mContentProvider;

	private DBEventAdapter()
	{
	}

	/**
	 * Returns an adapter to manage the event objects in the database.
	 * 
	 * @param context
	 *            The <i>View Context</i> of this activity.
	 * @return The adapter for the event objects in the database.
	 */
	public static DBEventAdapter getInstance(Context context)
	{
		// Each call replaces the resolver on the one shared instance, so the adapter always uses
		// the resolver from the context passed most recently.
		adapter.mContentProvider = context.getContentResolver();
		return adapter;
	}

	/**
	 * Inserts an event object into the database.
	 */
	public void createEvent(int eventId, String name, String description, String startDate,
			String endDate, String lastUpdated)
	{
		ContentValues args = createContentValues(eventId, name, description, startDate, endDate,
				lastUpdated);

		this.mContentProvider.insert(ClixItemsContract.Event.CONTENT_URI, args);
	}

	/**
	 * Updates an event object in the Database.
	 */
	public boolean updateEvent(int eventId, String name, String description, String startDate,
			String endDate, String lastUpdated)
	{
		ContentValues args = createContentValues(eventId, name, description, startDate, endDate,
				lastUpdated);

		// Rows are matched by eventId, not _id. Returns true if at least one row changed. When
		// nothing matches, no row is inserted and the result is false.
		return this.mContentProvider.update(ClixItemsContract.Event.CONTENT_URI, args,
				"eventId=?",
				new String[]
				{ Integer.toString(eventId) }) > 0;
	}

	/**
	 * Used by the createEvent or updateEvent methods. Sets all the data in the
	 * {@link ContentValues} object, conforming to the event columns.
	 * 
	 * @return <i>ContentValues object</i> for the values for database store.
	 */
	private ContentValues createContentValues(int eventId, String name, String description,
			String startDate, String endDate, String lastUpdated)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("eventId", eventId);
		initialValues.put("name", name);
		initialValues.put("description", description);
		initialValues.put("startDate", startDate);
		initialValues.put("endDate", endDate);
		// The last-update column key is the lowercase "lastupdated", the same spelling both
		// projections below use.
		initialValues.put("lastupdated", lastUpdated);
		return initialValues;
	}

	/**
	 * Deletes an event object from the Database.
	 * 
	 * @param userId
	 *            Id of the event.
	 * @return <i>true</i> if deleted, <i>false</i> otherwise
	 */
	public boolean deleteEvent(int userId)
	{
		// Removes every row whose eventId equals the argument. Returns true if any row was
		// removed.
		return this.mContentProvider.delete(ClixItemsContract.Event.CONTENT_URI, "eventId="
				+ userId, null) > 0;
	}

	/**
	 * Returns a <i>Cursor</i> over all the events in the Database.
	 * <p>
	 * The rows are ordered by start date, newest first. Use this if we need to
	 * display all the event objects.
	 * </p>
	 * 
	 * @return {@link Cursor} over all events
	 */
	public Cursor fetchAllEvents()
	{
		Cursor myCursor = this.mContentProvider.query(ClixItemsContract.Event.CONTENT_URI,
				new String[]
				{ "eventId", "name", "description", "startDate", "endDate",
						"lastupdated" }, null, null, "startDate DESC");
		// The cursor is moved to its first row before it is returned. On an empty result there is
		// no current row. The caller owns the cursor and must close it.
		if (myCursor != null)
			myCursor.moveToFirst();
		return myCursor;
	}

	/**
	 * Return a {@link Cursor} positioned at the event that has the given
	 * <i>Id</i> from the Database.
	 * 
	 * @param userId
	 *            Id of the event to retrieve.
	 * 
	 * @return {@link Cursor} positioned to matching event, if found.
	 */
	public Cursor fetchEvent(long userId)
	{
		// Unlike fetchAllEvents, this projection also includes "_id". The filter is still on
		// eventId.
		Cursor mCursor = this.mContentProvider.query(ClixItemsContract.Event.CONTENT_URI,
				new String[]
				{ "_id", "eventId", "name", "description", "startDate",
						"endDate", "lastupdated" }, "eventId=" + userId, null,
				null);

		if (mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}
}
