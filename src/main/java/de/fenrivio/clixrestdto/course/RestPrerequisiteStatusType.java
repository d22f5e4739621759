package de.fenrivio.clixrestdto.course;

/**
 * Renaming a constant changes its name() and any value stored or sent under that name.
 */
public enum RestPrerequisiteStatusType {
	/**
	 * The prerequisites are fulfilled completely.
	 */
	FULFILLED,
	/**
	 * Some of the prerequisites are fulfilled but others not.
	 */
	PARTIALLY_FULFILLED,
	/**
	 * None of the prerequisites are fulfilled.
	 */
	NOT_FULFILLED,
	/**
	 * Unknown status.
	 */
	UNKNOWN
}
