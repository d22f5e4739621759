/*
 * Read-only panel record with an int id, an int portal category id and a language string.
 */
package de.fenrivio.clixrestdto.news;

public class RestPanel
{
	private int id;
	private String language;
	private int portalCategoryId;

	public int getId()
	{
		return id;
	}

	public String getLanguage()
	{
		return language;
	}

	public int getPortalCategoryId()
	{
		return portalCategoryId;
	}
}
