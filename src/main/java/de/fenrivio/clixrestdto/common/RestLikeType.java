package de.fenrivio.clixrestdto.common;

/**
 * 
 * possible like or dislike values for a user
 * 
 * @see RestLike
 */
public enum RestLikeType {
	/**
	 * Exchanged by constant name, so renaming a constant changes the accepted and produced value.
	 */
	LIKE, DISLIKE, NONE;

	public String value() {
		return name();
	}

	/**
	 * Unknown names throw IllegalArgumentException instead of mapping to NONE.
	 */
	public static RestLikeType fromValue(String v) {
		return valueOf(v);
	}

}
