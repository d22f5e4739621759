/*
 * Base class for panel content that stores only its content type; the shown subclasses inherit it
 * and never set it themselves.
 */
package de.fenrivio.clixrestdto.dashboard.panel.content;

/**
 * Superclass for panel content
 */
public class RestPanelCommonContent 
{
	private RestPanelContentType panelContentType;

	public RestPanelContentType getPanelContentType() 
	{
		return panelContentType;
	}

	public void setPanelContentType(RestPanelContentType panelContentType) 
	{
		this.panelContentType = panelContentType;
	}
	
}
