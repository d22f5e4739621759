/*
 * Lists course logic rule types. fromValue throws IllegalArgumentException for any text that does
 * not exactly match a constant name.
 */
package de.fenrivio.clixrestdto.course;

public enum RestCourseLogicRuleType {
	PERCENTAGE,
	TUTOR,
	PARTICIPANT,
	LEARNING_LOGIC,
	TEST_PERCENTAGE_TUTOR,
	TEST_STATE,
	TEST_STATE_TUTOR;
	public static RestCourseLogicRuleType fromValue(String v) {
		return valueOf(v);
	}
	public String value() {
		return name();
	}
}
