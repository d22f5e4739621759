/*
 * Learning plan states; fromValue("NULL") yields the NULL constant, while an unknown name makes
 * valueOf throw IllegalArgumentException.
 */
package de.fenrivio.clixrestdto.common;

public enum RestLearningPlanStatus {

	NULL, INDIVIDUAL_LEARNING_PLAN, BOOKED, STARTED, NO_APPROPRIATE_APPOINTMENT, SUCCESSFULLY_COMPLETED, NOT_SUCCESSFULLY_COMPLETED;

	public String value() {
		return name();
	}

	public static RestLearningPlanStatus fromValue(String v) {
		return valueOf(v);
	}

}
