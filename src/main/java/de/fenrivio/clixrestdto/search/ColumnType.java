package de.fenrivio.clixrestdto.search;

/**
 * Gibt den Typ der Daten in der Spalte an.
 *
 */
public enum ColumnType {
	STRING, NUMBER;
	
	public String value() {
        return name();
    }

    /**
     * Exact, case-sensitive name match; an unknown name throws IllegalArgumentException.
     */
    public static ColumnType fromValue( String v ) {
        return valueOf(v);
    }
}
