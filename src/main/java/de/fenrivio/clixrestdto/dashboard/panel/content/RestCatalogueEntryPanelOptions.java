/*
 * Holds the settings for a catalogue entry panel: a list of topic ids and three display flags.
 * Each is reached through a plain getter and setter pair with no checks.
 */
package de.fenrivio.clixrestdto.dashboard.panel.content;

import java.util.List;

public class RestCatalogueEntryPanelOptions
{
	/**
	 * Null until setTopicIds is called; the setter keeps the caller's list reference, so later
	 * changes to that list show up here too.
	 */
	private List<Integer> topicIds;
	private boolean displaySearchBar;
	private boolean displayTopics;
	private boolean displayTitle;
	
	public List<Integer> getTopicIds()
	{
		return topicIds;
	}

	public void setTopicIds(List<Integer> topicIds)
	{
		this.topicIds = topicIds;
	}

	public boolean isDisplaySearchBar()
	{
		return displaySearchBar;
	}

	public void setDisplaySearchBar(boolean displaySearchBar)
	{
		this.displaySearchBar = displaySearchBar;
	}

	public boolean isDisplayTopics()
	{
		return displayTopics;
	}

	public void setDisplayTopics(boolean displayTopics)
	{
		this.displayTopics = displayTopics;
	}

	public boolean isDisplayTitle()
	{
		return displayTitle;
	}

	public void setDisplayTitle(boolean displayTitle)
	{
		this.displayTitle = displayTitle;
	}
	
}
