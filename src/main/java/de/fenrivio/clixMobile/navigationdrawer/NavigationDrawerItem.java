/*
 * Plain mutable holder for one drawer row. Each field has a getter and a setter that store and
 * return the value unchanged, with no checks or defaults of its own, so strings read back null and
 * numbers and flags read back 0 or false until set.
 */
package de.fenrivio.clixMobile.navigationdrawer;

/**
 * One entry of the drawer menu as shown: identifier, icon glyph, label, position and badge.
 */
public class NavigationDrawerItem
{
	private String identifier;
	private String icon;
	private String label;
	private int position;
	private boolean expandedItem;
	private boolean momentary;
	/**
	 * Kept apart from badgeValue, so whether a badge shows depends on this flag alone: a count of
	 * 0 can still be shown, and a nonzero count hidden.
	 */
	private boolean badgeVisible;
	private int badgeValue;

	public String getIdentifier()
	{
		return identifier;
	}

	public void setIdentifier(final String identifier)
	{
		this.identifier = identifier;
	}

	public String getIcon()
	{
		return icon;
	}

	public void setIcon(final String icon)
	{
		this.icon = icon;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(final String label)
	{
		this.label = label;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(final int position)
	{
		this.position = position;
	}

	public boolean isExpandedItem()
	{
		return expandedItem;
	}

	public void setExpandedItem(final boolean expandedItem)
	{
		this.expandedItem = expandedItem;
	}

	public boolean isMomentary()
	{
		return momentary;
	}

	public void setMomentary(final boolean momentary)
	{
		this.momentary = momentary;
	}

	public boolean isBadgeVisible()
	{
		return badgeVisible;
	}

	public void setBadgeVisible(final boolean badgeVisible)
	{
		this.badgeVisible = badgeVisible;
	}

	public int getBadgeValue()
	{
		return badgeValue;
	}

	public void setBadgeValue(final int badgeValue)
	{
		this.badgeValue = badgeValue;
	}
}
