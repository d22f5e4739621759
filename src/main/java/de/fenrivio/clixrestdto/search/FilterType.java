/*
 * Kinds of filter a query offers: text, selection, date range or skills.
 */
package de.fenrivio.clixrestdto.search;

public enum FilterType {
	TEXT, SELECT, DATE_RANGE, SKILLS;
}
