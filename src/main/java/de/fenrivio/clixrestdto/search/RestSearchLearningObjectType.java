/*
 * Searchable learning object kinds; fromValue uses valueOf, so an unknown name throws
 * IllegalArgumentException.
 */
package de.fenrivio.clixrestdto.search;

public enum RestSearchLearningObjectType {

	COURSE, COURSE_TYPE, PROGRAM, LEARNING_CONTENT;

    public String value() {
        return name();
    }

    public static RestSearchLearningObjectType fromValue(String v) {
        return valueOf(v);
    }
	
}
