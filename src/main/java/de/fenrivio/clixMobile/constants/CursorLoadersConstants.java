package de.fenrivio.clixMobile.constants;

/**
 * It contains identifiers constants for the callbacks of the CursorLoaders used in the application.
 */
public final class CursorLoadersConstants {

    // No-Op private constructor since this class must not be instantiated.
    private CursorLoadersConstants() {

    }

    /**
     * NewsCursorLoader identifier (NewsListFragment).
     */
    public static final int NEWS_LOADER_ID = 1;

    /**
     * CourseNewsCursorLoader identifier (CourseNewsListFragment)
     */
    public static final int COURSE_NEWS_LOADER_ID = 2;

    /**
     * NewsListLoader identifier (NewsListFragment).
     */
    public static final int NEWS_LIST_LOADER = 3;

    /**
     * CourseLoaderClassFragment identifier (CourseEngineFragment).
     */
    public static final int COURSE_LOADER_ID = 4;

    /**
     * CoursesListFragment identifier (CoursesListFragment).
     */
    public static final int COURSES_LIST_LOADER_ID = 5;

    /**
     * MediaListFragment identifier (MediaListFragment).
     */
    public static final int MEDIA_LIST_LOADER_ID = 8;

    /**
     * Library list loader identifier.
     */
    public static final int LIBRARY_LIST_LOADER_ID = 9;

    /**
     * PersonalEventsCursorLoader identifier (PersonalEventsListFragment).
     */
    public static final int PERSONAL_EVENTS_LOADER_ID = 10;

    /*
     * TrainingDAO identifier (MyTrainingsActivity).
     */
    public static final int TRAININGS_CURSOR_LOADER_ID = 11;

    /**
     * Course set cursor loader identifier.
     */
    public static final int COURSE_SET_CURSOR_LOADER_ID = 12;

    /**
     * Course news drawer badge loader identifier.
     */
    public static final int COURSE_NEWS_DRAWER_BADGE_LOADER_ID = 13;


}
