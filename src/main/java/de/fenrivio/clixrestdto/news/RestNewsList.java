/*
 * Holds a list of RestNews fixed by the public constructor; there is a getter but no setter.
 */
package de.fenrivio.clixrestdto.news;

import java.util.List;

public class RestNewsList
{
	private List<RestNews> newss;

	@SuppressWarnings("unused")
	private RestNewsList()
	{
	}

	public List<RestNews> getNewss()
	{
		return newss;
	}

	public RestNewsList(List<RestNews> newss)
	{
		this.newss = newss;
	}
}
