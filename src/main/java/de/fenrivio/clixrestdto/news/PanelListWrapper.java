/*
 * Wraps a list of RestPanel in a public field with accessors; the no-argument constructor starts
 * with an empty ArrayList rather than null.
 */
package de.fenrivio.clixrestdto.news;

import java.util.ArrayList;
import java.util.List;

public class PanelListWrapper
{
	public List<RestPanel> restPanel;

	public PanelListWrapper()
	{
		this.restPanel = new ArrayList<RestPanel>();
	}
	
	public PanelListWrapper(List<RestPanel> restpPanel)
	{
		this.restPanel = restpPanel;
	}
	
	public List<RestPanel> getRestPanel()
	{
		return restPanel;
	}
	
	public void setRestPanels(List<RestPanel> rpanel)
	{
		this.restPanel = rpanel;
	}
}
