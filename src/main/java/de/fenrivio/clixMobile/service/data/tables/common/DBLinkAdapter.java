package de.fenrivio.clixMobile.service.data.tables.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.constants.ClixItemsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages <i>Link</i> objects in the database. Uses a {@link Context} to get
 * the {@link ContentResolver} which stores the entity.
 */
public class DBLinkAdapter
{
	/** Singleton of the object. */
	private static final DBLinkAdapter	instance			= new DBLinkAdapter();

	private ContentResolver				mContentProvider;						;

	private DBLinkAdapter()
	{
	}

	/**
	 * Returns an adapter to manage the {@link Link} objects in the database.
	 * 
	 * @param context
	 *            The <i>View Context</i> of this activity.
	 * 
	 * @return The adapter for the {@link Link} objects in the database.
	 */
	public static DBLinkAdapter getInstance(Context context)
	{
		// Replaces the resolver on the shared singleton on every call, so the most recent caller's
		// context wins.
		instance.mContentProvider = context.getContentResolver();
		return instance;
	}

	/**
	 * Returns the {@link Link} that has the given <i>Id</i> from the Database.
	 * 
	 * @param id
	 *            Id of the link to retrieve
	 * 
	 * @return matching {@link Link}, or <i>null</i> if not found
	 */
	public Link getById(int id)
	{
		Link link = null;
		// A null projection returns every column; transformCursorToList looks up the columns it
		// needs by name.
		Cursor cursor = this.mContentProvider.query(ClixItemsContract.Link.CONTENT_URI, null,
				"_id=" + id, null, null);
		try
		{
			List<Link> links = transformCursorToList(cursor);

			if (links != null && links.size() > 0)
				link = links.get(0);
		}
		finally
		{
			// Closing in finally releases the cursor even when the conversion throws.
			if (cursor != null)
				cursor.close();
		}
		return link;

	}

	/**
	 * Inserts a {@link Link} object into the database or updates the
	 * {@link Link}
	 */
	public void insertOrUpdate(Link link)
	{
		ContentValues initialValues = transformObjectToValues(link);
		// The update by _id runs first. The same values are inserted only when the update changed
		// no row, so an existing link is overwritten rather than added again by this method.
		long result = this.mContentProvider.update(ClixItemsContract.Link.CONTENT_URI,
				initialValues, "_id=?", new String[]
				{ Integer.toString(link.getId()) });
		if (result <= 0)
			this.mContentProvider.insert(ClixItemsContract.Link.CONTENT_URI, initialValues);

	}

	/**
	 * Deletes an {@link Link} object from the Database.
	 * 
	 * @param linkId
	 *            id of the link.
	 * @return the number of deleted rows
	 */
	public int delete(int linkId)
	{
		return this.mContentProvider.delete(ClixItemsContract.Link.CONTENT_URI, "_id="
				+ linkId, null);
	}

	/**
	 * Takes a given {@link Cursor} object and converts it to a list of
	 * {@link Link} objects.
	 * 
	 * @param cursor
	 *            The {@link Cursor} to convert.
	 * @return The list of {@link Link} objects contained in the given
	 *         {@link Cursor}.
	 */
	public List<Link> transformCursorToList(Cursor cursor)
	{
		List<Link> allLinks = null;
		// Returns null, not an empty list, when the cursor is null or has no rows, so callers must
		// check for null.
		if (cursor != null && cursor.moveToFirst())
		{
			allLinks = new ArrayList<Link>();
			Link newLink;

			// Column indices are looked up once, before the loop, and reused for every row.
			int posId = cursor.getColumnIndex("_id");
			int posRel = cursor.getColumnIndex("rel");
			int posHref = cursor.getColumnIndex("href");

			do
			{
				newLink = new Link();

				newLink.setId(cursor.getInt(posId));
				newLink.setRel(cursor.getString(posRel));
				newLink.setHref(cursor.getString(posHref));

				allLinks.add(newLink);
			}
			while (cursor.moveToNext());
		}
		return allLinks;
	}

	/**
	 * Creates a {@link ContentValues} which can be saved with a
	 * {@link ContentProvider}.
	 * 
	 * @param link
	 *            The {@link Link} from which the {@link ContentValues} object
	 *            should be created.
	 * @return The created {@link ContentValues}.
	 */
	public ContentValues transformObjectToValues(Link link)
	{
		ContentValues initialValues = new ContentValues();

		initialValues.put("_id", link.getId());
		initialValues.put("rel", link.getRel());
		initialValues.put("href", link.getHref());
		return initialValues;
	}
}
