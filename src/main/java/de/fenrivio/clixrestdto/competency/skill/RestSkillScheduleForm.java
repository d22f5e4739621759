/*
 * Lists the five values that RestSkillScheduling.form can hold besides null.
 */
package de.fenrivio.clixrestdto.competency.skill;

public enum RestSkillScheduleForm {
	COMPLETE,
	LEVEL,
	LAST_LEVEL,
	POINTS,
	LAST_POINTS;
}
