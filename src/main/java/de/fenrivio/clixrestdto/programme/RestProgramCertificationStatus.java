/*
 * Lists four program certification states by name only, with no numeric ids attached.
 */
package de.fenrivio.clixrestdto.programme;

public enum RestProgramCertificationStatus {

	NONE,
	ACHIEVED,
	UNCERTIFIED,
	CERTIFIED;
	
}
