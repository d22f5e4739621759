/*
 * Lists product kinds. fromValue needs the exact constant name, otherwise valueOf throws.
 */
package de.fenrivio.clixrestdto.infrastructure;

public enum RestProduct {

	ILAW, MOBILE, PUBLIC, MOOC;

	public String value() {
		return name();
	}

	public static RestProduct fromValue(String v) {
		return valueOf(v);
	}

}
