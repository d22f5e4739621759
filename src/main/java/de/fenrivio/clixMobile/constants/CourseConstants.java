package de.fenrivio.clixMobile.constants;

/**
 * Course filters constants class.
 */
public final class CourseConstants {

    // Filter values of the course filter
    public static final int FILTER_CURRENT_COURSES = 1;
    /**
     * Values 1 to 5 follow the order of the first five CourseFilter constants, that is, their
     * ordinal plus one.
     */
    public static final int FILTER_UPCOMING_COURSES = 2;
    public static final int FILTER_RECOMMENDED_COURSES = 3;
    public static final int FILTER_FINISHED_COURSES = 4;
    public static final int FILTER_CANCELLED_COURSES = 5;


    private CourseConstants() {

    }
}
