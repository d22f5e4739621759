package de.fenrivio.clixMobile.navigationdrawer;

/**
 * NavigationDrawerFragment implements this so that true targets the NEWS menu entry and false the
 * COURSES entry.
 */
public interface IDrawerBadgeNotification
{
	/**
	 * Update the drawers badge counter.
	 * 
	 * @param isGroupMessage
	 *            Tells if the message is a group message. If true, the group message number on navigation drawer is updated.
	 */
	void updateBadge(boolean isGroupMessage, int messageCount);

	/**
	 * Reset a specific badge counter zero.
	 * 
	 * @param isGroupMessage
	 *            Tells if the message is a group message. If true, the group message number on navigation drawer is reset.
	 */
	void resetBadge(boolean isGroupMessage);
}
