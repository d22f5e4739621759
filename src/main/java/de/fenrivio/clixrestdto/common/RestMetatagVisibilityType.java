package de.fenrivio.clixrestdto.common;

/**
 * 
 * Enumeration representing the visibility of Meta Tags in Clix.
 * 
 */
public enum RestMetatagVisibilityType {

	NOT_VISIBLE, INFORMATION_AREA, TOP_AREA, BOTH_AREAS;

}
