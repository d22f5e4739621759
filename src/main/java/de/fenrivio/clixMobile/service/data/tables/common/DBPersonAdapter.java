package de.fenrivio.clixMobile.service.data.tables.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixrestdto.common.RestLink;
import de.fenrivio.clixrestdto.group.RestGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages <i>Person</i> objects in the database. Uses a {@link Context} to get
 * the {@link ContentResolver} which stores the entity.
 */
public class DBPersonAdapter
{
	/** Singleton of the object. */
	private static final DBPersonAdapter	instance			= new DBPersonAdapter();

	private ContentResolver					mContentProvider;
	private DBLinkAdapter					mLinkAdapter;

	private DBPersonAdapter()
	{
	}

	/**
	 * Sets the database's {@link ContentResolver} and returns an instance to
	 * manage the {@link Person} objects in the database.
	 * 
	 * @param context
	 *            The <i>View Context</i> of this activity.
	 * @return The adapter for the {@link Person} objects in the database.
	 */
	public static DBPersonAdapter getInstance(Context context)
	{
		// The link adapter gets the same context, so person and link queries go through the same
		// resolver.
		instance.mLinkAdapter = DBLinkAdapter.getInstance(context);
		instance.mContentProvider = context.getContentResolver();
		return instance;
	}

	/**
	 * Retrieve a {@link Person} from the database.
	 * 
	 * @param id
	 *            id of the person
	 * @return the person, or <i>null</i> if not found
	 */
	public Person getById(int id)
	{
		Person person = null;

		Cursor cursor = this.mContentProvider.query(ClixItemsContract.Person.CONTENT_URI, null,
				"_id=" + id, null, "lastName");
		// The conversion runs one extra link query per row while this cursor is still open. The
		// cursor is closed only after the conversion returns.
		List<Person> persons = transformCursorToList(cursor);
		if (cursor != null)
			cursor.close();

		if (persons != null && !persons.isEmpty())
			person = persons.get(0);

		return person;
	}

	/**
	 * Inserts a {@link Person} object into the database or updates the
	 * {@link Person}
	 */
	public void insertOrUpdate(Person person)
	{

		// Built before the link is saved. The values include linkId whenever the person has a
		// link.
		ContentValues initialValues = transformObjectToValues(person);

		// Insert or update the link of the person

		if (person.getLink() != null)
			this.mLinkAdapter.insertOrUpdate(person.getLink());
		// A person with id 0 is never written, although its link above has already been saved.
		// Otherwise it is updated by _id, and inserted only if no row changed.
		if (person.getId() != 0)
		{
			long result = this.mContentProvider.update(ClixItemsContract.Person.CONTENT_URI,
					initialValues, "_id=?",
					new String[]
					{ Integer.toString(person.getId()) });
			if (result <= 0)
				this.mContentProvider
						.insert(ClixItemsContract.Person.CONTENT_URI, initialValues);
		}

	}

	/**
	 * Deletes an {@link Person} object from the Database.
	 * 
	 * @param personId
	 *            id of person
	 * @return the number of deleted rows
	 */
	public int delete(int personId)
	{
		int result = this.mContentProvider.delete(ClixItemsContract.Person.CONTENT_URI,
				"_id=" + personId, null);
		return result;
	}

	/**
	 * Takes a given {@link Cursor} object and converts it to a list of
	 * {@link Person} objects.
	 * 
	 * @param cursor
	 *            The {@link Cursor} to convert.
	 * @return The list of {@link Person} objects contained in the given
	 *         {@link Cursor}.
	 */
	private List<Person> transformCursorToList(Cursor cursor)
	{
		List<Person> persons = null;

		// Returns null, not an empty list, when there are no rows.
		if (cursor != null && cursor.getCount() > 0)
		{
			persons = new ArrayList<Person>();
			cursor.moveToFirst();
			do
			{
				Person person = new Person();

				// get position of properties
				int posId = cursor.getColumnIndex("_id");
				// Column indices are looked up again for every row.
				int posFirstname = cursor.getColumnIndex("firstName");
				int posLastname = cursor.getColumnIndex("lastName");
				int posTitle = cursor.getColumnIndex("title");
				int posGender = cursor.getColumnIndex("gender");
				int posLanguage = cursor.getColumnIndex("language");
				int posMail = cursor.getColumnIndex("mail");
				int posClient = cursor.getColumnIndex("client");
				int posAssignedGroups = cursor.getColumnIndex("assignedGroups");
				int posDesignName = cursor.getColumnIndex("designName");

				// get properties from cursor and put them into new list member
				person.setId(cursor.getInt(posId));
				person.setFirstname(cursor.getString(posFirstname));
				person.setLastname(cursor.getString(posLastname));
				person.setTitle(cursor.getString(posTitle));
				person.setGender(cursor.getString(posGender));
				person.setLanguage(cursor.getString(posLanguage));
				person.setMail(cursor.getString(posMail));
				person.setClient(cursor.getInt(posClient));
				String assignedGroups = cursor.getString(posAssignedGroups);
				person.setAssignedGroups(getAssignedGroups(assignedGroups));
				person.setDesignName(cursor.getString(posDesignName));

				// link Id in database
				int linkId = cursor.getColumnIndex("linkId");
				// The link is loaded through a separate query by linkId for each row; no matching
				// link gives null.
				person.setLink((RestLink) this.mLinkAdapter.getById(cursor.getInt(linkId)));

				persons.add(person);
			}
			while (cursor.moveToNext());
		}

		return persons;
	}

	/**
	 * Parse the assigned groups from the string which is stored in the
	 * database.
	 * 
	 * @param groupString
	 *            The string from the database.
	 * @return list of {@link RestGroup}
	 */
	private List<RestGroup> getAssignedGroups(String groupString)
	{
		// Always returns a list; a null or empty string yields an empty one.
		List<RestGroup> groups = new ArrayList<RestGroup>();
		if (groupString != null && groupString.length() > 0)
		{
			// The stored form ends with a comma, for example "3,7,". The split drops the trailing
			// empty piece, and empty pieces in between are skipped. A non-numeric piece makes
			// Integer.valueOf throw NumberFormatException.
			String[] groupIds = groupString.split(",");

			for (String groupId : groupIds)
			{
				if (!"".equals(groupId))
				{
					RestGroup toAdd = new RestGroup();
					toAdd.setId(Integer.valueOf(groupId));
					groups.add(toAdd);
				}
			}

		}
		return groups;
	}

	/**
	 * Creates a {@link ContentValues} which can be saved with a
	 * {@link ContentProvider}.
	 * 
	 * @param person
	 *            The {@link Person} from which the {@link ContentValues}
	 *            object should be created.
	 * @return The created {@link ContentValues}.
	 */
	private ContentValues transformObjectToValues(Person person)
	{
		ContentValues initialValues = new ContentValues();

		initialValues.put("_id", person.getId());
		initialValues.put("firstName", person.getFirstname());
		initialValues.put("lastName", person.getLastname());
		initialValues.put("title", person.getTitle());
		initialValues.put("gender", person.getGender());
		initialValues.put("language", person.getLanguage());
		initialValues.put("mail", person.getMail());
		initialValues.put("client", person.getClient());
		if (person.getAssignedGroups() != null)
		{
			// Every id is followed by a comma, so groups 3 and 7 become "3,7,". getAssignedGroups
			// reads this format.
			StringBuilder groups = new StringBuilder();
			for (RestGroup group : person.getAssignedGroups())
			{
				groups.append(group.getId()).append(",");
			}
			initialValues.put("assignedGroups", groups.toString());
		}
		else
		{
			initialValues.put("assignedGroups", "");
		}

		initialValues.put("designName", person.getDesignName());

		// Without a link, no linkId is written, so an update keeps the row's previous linkId.
		if (person.getLink() != null)
		{
			initialValues.put("linkId", person.getLink().getId());
		}

		return initialValues;
	}
}
