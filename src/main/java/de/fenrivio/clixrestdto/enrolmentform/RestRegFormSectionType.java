/*
 * Names the eight kinds of section a registration form can contain.
 */
package de.fenrivio.clixrestdto.enrolmentform;

public enum RestRegFormSectionType {

	INSTRUCTION,
	TRAINING,
	PREFERENCES,
	PROFILE,
	COMMENT,
	DUE_DATE,
	SUPERIOR,
	TERM_OF_USE

}
