/*
 * Pairs each version status with a text value: "OK", and "deprecated" in lowercase.
 */
package de.fenrivio.clixrestdto.infrastructure;

public enum RestVersionStatus {

	OK("OK"),
	DEPRECATED("deprecated");
	
	private final String value;

	RestVersionStatus(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matching is case-sensitive, so "DEPRECATED" throws IllegalArgumentException. A null argument
	 * reaches v.toString() and throws NullPointerException.
	 */
	public static RestVersionStatus fromValue(String v) {
		for (RestVersionStatus restVersionStatus : RestVersionStatus.values()) {
			if (restVersionStatus.value.equals(v)) {
				return restVersionStatus;
			}
		}
		throw new IllegalArgumentException(v.toString());
	}
}
