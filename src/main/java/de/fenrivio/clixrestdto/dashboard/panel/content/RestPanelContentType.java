package de.fenrivio.clixrestdto.dashboard.panel.content;

/**
 * Identifies all panel content types supported
 */

public enum RestPanelContentType 
{
	/**
	 * Code using name() or ordinal() sees any rename or reordering of these constants.
	 */
	IMAGE_OR_FILE,
	CONTENT,
	PROFILE_LINK,
	RSS_FEED,
	TEXT_ELEMENT,
	QUESTIONNAIRE
}
