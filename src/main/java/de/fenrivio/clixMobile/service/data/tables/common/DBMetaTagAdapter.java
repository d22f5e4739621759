package de.fenrivio.clixMobile.service.data.tables.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixrestdto.common.RestMetaDataCType;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages <i>MetaTag</i> objects in the database. Uses a {@link Context} to
 * get the {@link ContentResolver} which stores the entity.
 */
public class DBMetaTagAdapter
{
	/** Singleton of the object. */
	private static final DBMetaTagAdapter	instance			= new DBMetaTagAdapter();;

	private ContentResolver					mContentProvider;

	private DBMetaTagAdapter()
	{

	}

	/**
	 * Returns an adapter to manage the {@link MetaTag} objects in the database.
	 * 
	 * @param context
	 *            The <i>View Context</i> of this activity.
	 * @return The adapter for the {@link MetaTag} objects in the database.
	 */
	public static DBMetaTagAdapter getInstance(Context context)
	{
		// Each call replaces the resolver on the shared singleton, so the latest context is used.
		instance.mContentProvider = context.getContentResolver();
		return instance;
	}

	/**
	 * Returns the {@link MetaTag} object in the database that corresponds to
	 * the given course and meta tag ID.
	 * <p>
	 * If several rows match, the first one is returned.
	 * 
	 * @param courseId
	 *            The ID of the course for which the meta tag should be
	 *            retrieved.
	 * @param metaTagId
	 *            The ID of the requested meta tag.
	 * 
	 * @return The {@link MetaTag} object in the database that corresponds to
	 *         the given course and meta tag ID, or <i>null</i> if not found.
	 */
	public MetaTag findByCourseAndMetaTagId(int courseId, String metaTagId)
	{
		// A tag row is identified by the pair of course id and tag id. The tag id is passed as a
		// selection argument, while the course id is inlined.
		Cursor cursor = this.mContentProvider.query(ClixItemsContract.MetaTag.CONTENT_URI, null,
				"courseId=" + courseId + " AND _id=?", new String[]
				{ String.valueOf(metaTagId) },
				null);

		MetaTag tags = null;
		try
		{
			List<MetaTag> result = this.transformCursorToList(cursor);

			if (result != null && result.size() > 0)
			{
				tags = result.get(0);
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return tags;
	}

	/**
	 * Returns every tag of the course, or null when there are none; it never returns an empty
	 * list.
	 */
	public List<MetaTag> findByCourse(int course)
	{
		Cursor cursor = this.mContentProvider.query(ClixItemsContract.MetaTag.CONTENT_URI, null,
				"courseId=" + course, null, null);

		List<MetaTag> dbTags = null;
		try
		{
			dbTags = this.transformCursorToList(cursor);
			if (dbTags == null || dbTags.size() <= 0)
			{
				dbTags = null;
			}
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return dbTags;
	}

	/**
	 * Returns the dbTag that matches the given tag id and course.
	 * 
	 * @param tagId
	 *            tag id of the dbTag
	 * @param courseId
	 *            course id to retrieve
	 * @return matching dbTag, or <i>null</i> if not found
	 */
	public MetaTag getById(int tagId, int courseId)
	{
		// Orders by name, so when several rows match, the first one by name is returned.
		Cursor cursor = this.mContentProvider.query(ClixItemsContract.MetaTag.CONTENT_URI, null,
				"_id='" + Integer.toString(tagId) + "' AND courseId='"
						+ Integer.toString(courseId) + "'", null, "name");

		MetaTag dbTag = null;
		try
		{
			List<MetaTag> dbTagList = transformCursorToList(cursor);

			if (dbTagList != null && dbTagList.size() > 0)
				dbTag = dbTagList.get(0);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return dbTag;
	}

	/**
	 * Inserts a {@link MetaTag} object into the database or updates the
	 * {@link MetaTag}
	 */
	public void insertOrUpdate(MetaTag tag)
	{
		int course = tag.getCourseId();
		String id = tag.getId();

		// Looks up the existing row by the same course and tag id pair that the update below
		// filters on. That lookup decides between insert and update.
		MetaTag cursor = findByCourseAndMetaTagId(tag.getCourseId(), tag.getId());

		ContentValues values = transformObjectToValues(tag);

		if (cursor == null)
		{
			this.mContentProvider.insert(ClixItemsContract.MetaTag.CONTENT_URI, values);
		}
		else
		{
			this.mContentProvider.update(
					ClixItemsContract.MetaTag.CONTENT_URI,
					values,
					"courseId=" + course + " AND _id=?", new String[]
					{ String.valueOf(id) });
		}
	}

	/**
	 * Deletes an {@link MetaTag} object from the Database.
	 * 
	 * @param tagId
	 *            tag id of the dbTag.
	 * @return the number of deleted rows
	 */
	public long delete(int tagId)
	{
		// Matches on _id only, so a tag id shared by several courses is removed from all of them.
		return this.mContentProvider.delete(ClixItemsContract.MetaTag.CONTENT_URI, "_id"
				+ " = ?", new String[]
		{ Integer.toString(tagId) });
	}

	/**
	 * Takes a given {@link Cursor} object and converts it to a list of
	 * {@link MetaTag} objects.
	 * 
	 * @param cursor
	 *            The {@link Cursor} to convert.
	 * @return The list of {@link MetaTag} objects contained in the given
	 *         {@link Cursor}.
	 */
	public List<MetaTag> transformCursorToList(Cursor cursor)
	{
		List<MetaTag> allTags = null;
		// Returns null, not an empty list, when the cursor is null or empty.
		if (cursor != null && cursor.moveToFirst())
		{
			allTags = new ArrayList<MetaTag>();
			MetaTag newMetaTag;
			int posId = cursor.getColumnIndex("_id");
			int posName = cursor.getColumnIndex("name");
			int posMetaDataCType = cursor.getColumnIndex("metaDataCType");
			int posContent = cursor.getColumnIndex("content");
			int posRawContent = cursor.getColumnIndex("rawContent");
			int posCourseId = cursor.getColumnIndex("courseId");
			do
			{
				newMetaTag = new MetaTag();

				newMetaTag.setId(cursor.getString(posId));
				newMetaTag.setName(cursor.getString(posName));
				// The type is stored as the ordinal of RestMetaDataCType and read back by indexing
				// values(). Reordering or removing enum constants changes what stored rows mean,
				// and an ordinal outside the range throws.
				newMetaTag.setMetaDataCType(RestMetaDataCType.values()[cursor
						.getInt(posMetaDataCType)]);

				newMetaTag.setContent(cursor.getString(posContent));
				newMetaTag.setRawContent(cursor.getString(posRawContent));
				newMetaTag.setCourseId(cursor.getInt(posCourseId));
				allTags.add(newMetaTag);
			}
			while (cursor.moveToNext());
		}
		return allTags;
	}

	/**
	 * Creates a {@link ContentValues} which can be saved with a
	 * {@link ContentProvider}.
	 * 
	 * @param tag
	 *            The {@link MetaTag} from which the {@link ContentValues}
	 *            object should be created.
	 * @return The created {@link ContentValues}.
	 */
	public ContentValues transformObjectToValues(MetaTag tag)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", tag.getId());
		initialValues.put("name", tag.getName());

		// With no type, the column is left out. On insert it takes the table default, and on
		// update the stored value stays.
		if (tag.getMetaDataCType() != null)
		{
			initialValues.put("metaDataCType", tag.getMetaDataCType().ordinal());
		}

		initialValues.put("content", tag.getContent());
		initialValues.put("rawContent", tag.getRawContent());
		initialValues.put("courseId", tag.getCourseId());
		return initialValues;
	}
}
