/*
 * Ascending or descending sort; fromValue throws IllegalArgumentException for unknown names.
 */
package de.fenrivio.clixrestdto.search;

public enum SortOrder {
	ASC, DESC;

    public String value() {
        return name();
    }

    public static SortOrder fromValue(String v) {
        return valueOf(v);
    }
}
