/*
 * Two course containers; value() and fromValue() use constant names via name() and valueOf().
 */
package de.fenrivio.clixrestdto.common;

public enum RestCourseContainer {

    SYLLABUS,
    LIBRARY;

    public String value() {
        return name();
    }

    public static RestCourseContainer fromValue(String v) {
        return valueOf(v);
    }
    
}
