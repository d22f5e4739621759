/*
 * Lets a presenter test for and read boolean flags held by the view.
 */
package de.fenrivio.clixMobile.Interfaces;

public interface ITabsView{
    boolean viewIntentContainsKey(String key );

    boolean getIntentKey(String key);
}
