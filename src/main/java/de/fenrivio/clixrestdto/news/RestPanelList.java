/*
 * Holds a list of RestPanel fixed by the public constructor; the private no-argument constructor
 * leaves it null.
 */
package de.fenrivio.clixrestdto.news;

import java.util.List;

public class RestPanelList
{
	private List<RestPanel> panels;

	@SuppressWarnings("unused")
	private RestPanelList()
	{
		
	}
	
	public List<RestPanel> getPanels()
	{
		return panels;
	}
	
	public RestPanelList(List<RestPanel> panels)
	{
		this.panels = panels;
	}

}
