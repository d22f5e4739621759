/*
 * Maps each group function to a fixed integer code, and back.
 */
package de.fenrivio.clixrestdto.group;

public enum RestGroupFunction {

	ADMINISTRATOR_GROUP(1),
	SUPERUSER_GROUP(2),
	TUTOR_GROUP(3),
	CORRECTOR_GROUP(4),
	MODERATOR_GROUP(5),
	HR_GROUP(6),
	EMPLOYEE_POOL_GROUP(7),
	KEY_UNIT_GROUP(8),
	STAFF_UNIT_GROUP(9),
	ADMINISTRATOR_GROUP_TRANSLATION_WORKFLOW(10),
	LOGIN_LIMITATION_EXCEPTION_GROUP(11),
	OJT_MENTOR_GROUP(12),
	/**
	 * No constant uses the codes 13 to 15.
	 */
	TASK_RESPONSIBLE_GROUP(16);
	
	private int value;

	RestGroupFunction(int value) {
		this.value = value;
	}

	/**
	 * Returns the first constant whose code equals value. Any code not listed, such as 13, throws
	 * IllegalArgumentException with the number as its message.
	 */
	public static RestGroupFunction fromValue(int value) {
		for (RestGroupFunction t : values()) {
			if (t.value == value) {
				return t;
			}
		}
		throw new IllegalArgumentException(String.valueOf(value));
	}

}
