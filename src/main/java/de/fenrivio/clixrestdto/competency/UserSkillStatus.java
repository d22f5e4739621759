/*
 * Names the four values that UserSkill.status can hold besides null.
 */
package de.fenrivio.clixrestdto.competency;

public enum UserSkillStatus {
	NONE,
	NOT_CONFIRMED,
	CONFIRMED,
	CONFIRMATION_REQUESTED;
}
