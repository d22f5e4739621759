package de.fenrivio.clixMobile.constants;

import android.os.Environment;

/**
 * This class provides some application wide constants.
 */
public final class Constants {

    /**
     * Non usable Constructor, pure static class.
     */
    private Constants() {

    }

    public static final String LOG_TAG = "CLIXMobileService";

    // Preference keys
    public static final String PREF_USERNAME = "username";
    /**
     * Preference keys are looked up by value, so changing a value loses whatever was stored under
     * the old one.
     */
    public static final String PREF_PASSWORD = "password";
    public static final String PREF_HOST = "host";
    public static final String PREF_INTROVIEWED = "intro";
    public static final String PREF_TERMSOFUSEACCEPTED = "termsofuse";
    public static final String PREF_IMC_TEACH = "use.imcTeach";

    public static final String CLIENT_SETTINGS = "de.fenrivio.clixMobile.person.clientSettings";

    public static final int DEMO_SERVER_CLIENT_ID = 1268385;

    /**
     * The value, not the constant name, is the stored key; the two need not read alike.
     */
    public static final String BOOLEAN_PERSON_LOGGED_ID = "de.fenrivio.clixMobile.logged_in";
    public static final String PERSON_LOGGED_ID = "de.fenrivio.clixMobile.person";
    public static final String PERSON_DASHBOARD_LEARNER_ID = "de.fenrivio.clixMobile.person.dashboard_id";
    /**
     * The double underscore is part of the key value; altering it orphans saved data.
     */
    public static final String PERSON_DASHBOARD_MANAGEMENT_ID = "de.fenrivio.clixMobile.person.dashboard__management_id";
    public static final String PERSON_DASHBOARD_MANAGEMENT_TITLE = "de.fenrivio.clixMobile.person.dashboard__management_title";
    public static final String BOOLEAN_USER_DISMISSED_NOTIFICATION = "de.fenrivio.clixMobile.learnt_notification";

    public static final String DE_IMC_CLIX_MOBILE_USERNAME = "de.fenrivio.clixMobile.username";

    public static final String DE_IMC_CLIX_MOBILE_SETTINGS = "de.fenrivio.clixMobile.settings";

    // Constants related to REST calls
    public static final String AUTH_HEADER_NAME = "Authorization";
    public static final String LANGUAGE_HEADER_NAME = "Accept-Language";
    public static final String USER_AGENT_HEADER_NAME = "User-Agent";

    /**
     * Each path begins and ends with a slash, while host URLs such as DEMO_SERVER end without one,
     * so host plus path joins without doubled or missing separators.
     */
    public static final String SERVER_REST_INFRASTRUCTURE = "/restapi/infrastructure/";
    public static final String SERVER_REST_LMS = "/restapi/lms/";
    public static final String SERVER_REST_QUERIES = "/restapi/queries/";
    public static final String SERVER_OPENLMS = "/restapi/openlms/";

    // Name of the media element's JSON object and its items
    public static final String MEDIA_ID = "mediaId";
    /**
     * Must match the JSON field names exactly, including case.
     */
    public static final String CATALOG_ID = "catalogId";

    //TAG field for MediaElement
    public static final String CO = "i";

    // constant for current operation system.
    public static final String OS = "a";
    // constant for value H when device is a mobile device.
    public static final String H = "1";

    // API version for server connection.
    public static final String API_VERSION = "apiVersion";
    /**
     * Major, minor and specific parts, read together as 2.1.0.
     */
    public static final int API_VERSION_MAJOR = 2;
    public static final int API_VERSION_MINOR = 1;
    public static final int API_VERSION_SPECIFIC = 0;

    public static final String SUPPORTED_VERSION_MAJOR = "de.fenrivio.clixMobile.supported_version_major";
    public static final String SUPPORTED_VERSION_MINOR = "de.fenrivio.clixMobile.supported_version_minor";

    // Database version as string
    public static final String DB = String.valueOf(136);

    // Application version identifier
    public static final String I = "2.1.0";

    // IMC Teach constants
    public static final String IMC_TEACH = "https://learn.vendor.example/ils";
    public static final int IMC_TEACH_CLIENT_ID = 1;
    public static final String IMC_TEACH_TERMS_OF_USE =
            "https://demo.vendor.example/ilp/pages/termsofservice.jsf";

    public static final String DEMO_SERVER = "https://demo.vendor.example/ils";

    // Constants related to the download of media
    public static final String DOWNLOAD_SD_SUBFOLDER = "download";

    // Constant for the temp directory at the initialization of the Application
    public static final String CLIX_TEMP_SD_PATH = Environment.getExternalStorageDirectory().getPath() + "/CLIXMobileTemp/";

    // Data subfolder path
    public static final String CLIX_DATA_SD_PATH = "/data/";

    // path on which the coded version information is located
    public static final String SVN_ROOT = "svnroot/";

    // path to the mobile client source code in the SVN repository
    public static final String SOURCE_CODE_SVN_PATH = "/misc/mobile/android";

    // Generic data for this training
    public static final String HOST_LINK = "host_link";
    public static final String USER_LINK = "username_link";

    // Keys for course's engine preferences
    public static final String CLIENT_HIDE_COURSES_FILTER = "hideCoursesFilters";
    /**
     * Matched by exact name, including case; renaming breaks lookups of values already stored or
     * received.
     */
    public static final String CLIENT_HIDE_CC = "hideCC";
    public static final String CLIENT_AUTO_START_COURSE = "autoStartCourse";
    public static final String CLIENT_HIDE_SCO_PROGRESS = "hideSCOProgress";

    public static final String CATALOGUE_TEMPLATE_COURSE_ID = "catalogueTemplateCourseId";
    public static final String CATALOGUE_TEMPLATE_COURSES_DATA = "catalogueTemplateData";
    public static final String CATALOGUE_JSON_DATA = "catalogueJsonData";

    public static final String RECOMMENDED_COURSE = "isRecommendedCourse";

    public static final String COURSE_SET_COURSEID = "courseSetCourseId";
    public static final String COURSE_SET_MEDIAID = "courseSetMediaId";

}
