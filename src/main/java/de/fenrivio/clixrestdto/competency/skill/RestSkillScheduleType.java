/*
 * Lists the two values that RestSkillScheduling.type holds besides null: DAYS or DATE.
 */
package de.fenrivio.clixrestdto.competency.skill;

public enum RestSkillScheduleType {
	DAYS,
	DATE;
}
