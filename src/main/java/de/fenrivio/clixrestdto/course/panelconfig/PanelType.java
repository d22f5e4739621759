package de.fenrivio.clixrestdto.course.panelconfig;

/**
 * This enum describes possible panel types for a panel configuration for a course
 * 
 * 
 */

public enum PanelType {
    INFO,
    NEWS,
    TUTOR,
    SYLLABUS,
    LIBRARY,
    SOCIAL_MEDIA,
    CALENDAR,
    PARTICIPANTS,
    NOTES,
    SKILLS,
    ORGANISER,
    RESOURCES,
    PROGRESS,
    RATING;

    /**
     * valueOf is exact and case-sensitive: an unknown name throws IllegalArgumentException and
     * null throws NullPointerException.
     */
    public static PanelType fromValue(String v) {
        return valueOf(v);
    }

    /**
     * Returns the constant name, so fromValue(x.value()) gives back x.
     */
    public String value() {
        return name();
    }
}
