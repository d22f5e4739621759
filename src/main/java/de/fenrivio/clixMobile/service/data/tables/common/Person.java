/*
 * Person row model that extends the REST person type, keeping its own database Link and building a
 * display name from title, first and last name.
 */
package de.fenrivio.clixMobile.service.data.tables.common;

import de.fenrivio.clixrestdto.common.RestPerson;

/**
 * Maps to the <i>Person</i> table in the database.
 */
public class Person extends RestPerson
{

	/** Link of the object. */
	protected Link	Internlink;

	public Person(RestPerson person)
	{
		super(person.getId(), person.getFirstname(), person.getLastname(), person.getTitle(),
				person.getGender(), person.getLanguage(), person.getMail(), person.getClient(),
				person.getDesignName(), person.getLink(), person.getAssignedGroups(),
				person.getRemoteApiClientId(), person.getPublicServerUrl());
	}

	public Person()
	{

	}

	/**
	 * Returns only the link stored through setLink; the copy constructor leaves it null.
	 */
	@Override
	public Link getLink()
	{
		return Internlink;
	}

	public void setLink(Link link)
	{
		this.Internlink = link;
	}

	/**
	 * Skips null parts; title "Dr", first name "Ann" and no last name give "Dr Ann " with a
	 * trailing space.
	 */
	@Override
	public String getFullName()
	{
		StringBuilder prefrence = new StringBuilder();
		if (getTitle() != null)
		{
			prefrence.append(getTitle()).append(" ");
		}

		if (getFirstname() != null)
		{
			prefrence.append(getFirstname()).append(" ");
		}

		if (getLastname() != null)
		{
			prefrence.append(getLastname());
		}
		return prefrence.toString();

	}

}
