/*
 * Wraps a list of RestNews in a public field with accessors; the no-argument constructor starts
 * with an empty ArrayList rather than null.
 */
package de.fenrivio.clixrestdto.news;

import java.util.ArrayList;
import java.util.List;

public class NewsListWrapper
{
	public List<RestNews> restNews;

	public NewsListWrapper()
	{
		this.restNews = new ArrayList<RestNews>();
	}

	public NewsListWrapper(List<RestNews> news)
	{
		this.restNews = news;
	}

	public List<RestNews> getRestNews()
	{
		return restNews;
	}

	public void setRestNews(List<RestNews> restNews)
	{
		this.restNews = restNews;
	}
}
