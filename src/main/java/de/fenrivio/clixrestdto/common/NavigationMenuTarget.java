/*
 * Two targets for opening a navigation menu entry: SELF or BLANK.
 */
package de.fenrivio.clixrestdto.common;

public enum NavigationMenuTarget {

    SELF,
    BLANK,

}
