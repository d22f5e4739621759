/*
 * Gives the two values that RestSkill.status holds besides null: ACTIVE or PASSIVE.
 */
package de.fenrivio.clixrestdto.competency.skill;

public enum RestSkillStatus {
	ACTIVE,
	PASSIVE;
}
