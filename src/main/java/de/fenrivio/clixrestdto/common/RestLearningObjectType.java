/*
 * Lists learning object kinds; value and fromValue convert through the exact constant name.
 */
package de.fenrivio.clixrestdto.common;

public enum RestLearningObjectType {

	CATALOG, COURSE, COURSETEMPLATE, MEDIA;

	public String value() {
		return name();
	}

	public static RestLearningObjectType fromValue(String v) {
		return valueOf(v);
	}

}
