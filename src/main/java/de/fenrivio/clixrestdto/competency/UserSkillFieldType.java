/*
 * Enumerates user skill field types, with SELECT_BOX as the single constant.
 */
package de.fenrivio.clixrestdto.competency;

public enum UserSkillFieldType {
	SELECT_BOX;
}
