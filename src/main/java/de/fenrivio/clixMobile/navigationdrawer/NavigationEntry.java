/*
 * Describes one drawer entry: its icon, its label, the activity class it starts and three flags
 * for expandable, shown in the learner app, and momentary. Only the expandable flag can change
 * after construction.
 */
package de.fenrivio.clixMobile.navigationdrawer;

public class NavigationEntry
{
	private String icon;
	private String label;
	private Class<?> destination;
	private boolean expandable;
	private boolean isLearnerItem;
	private boolean momentary;

	/**
	 * Creates a non-momentary entry.
	 */
	NavigationEntry(final String icon, final String label, final Class<?> destination, final boolean expandable, final boolean showInLearnerApp)
	{
		this(icon, label, destination, expandable, showInLearnerApp, false);
	}

	NavigationEntry(final String icon, final String label, final Class<?> destination, final boolean expandable, final boolean showInLearnerApp, final boolean momentary)
	{
		this.icon = icon;
		this.label = label;
		this.destination = destination;
		this.expandable = expandable;
		// The showInLearnerApp argument is stored as isLearnerItem.
		this.isLearnerItem = showInLearnerApp;
		this.momentary = momentary;
	}

	/**
	 * @return the icon
	 */
	public String getIcon()
	{
		return icon;
	}

	/**
	 * @return the label
	 */
	public String getLabel()
	{
		return label;
	}

	public Class<?> getDestination()
	{
		return destination;
	}

	public boolean getExpandable()
	{
		return expandable;
	}

	public void setExpandable(final boolean expandable)
	{
		this.expandable = expandable;
	}

	public boolean isLearnerItem()
	{
		return isLearnerItem;
	}

	/**
	 * NavigationDrawerFragment does not keep a momentary entry as the selected position and opens
	 * it on top of the current screen.
	 */
	public boolean isMomentary()
	{
		return momentary;
	}

}
