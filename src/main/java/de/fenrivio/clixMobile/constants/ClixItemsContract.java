/*
 * Defines the content-provider contract for the app's local learning data: one base authority and
 * content URI, plus one nested holder class per table. Each holder gives the table's path segment,
 * its directory and single-row MIME types, its column-name strings, a default ORDER BY fragment
 * and a full projection. Each holder builds its CONTENT_URI by appending its table segment to the
 * outer CONTENT_URI, so every table URI shares one authority. Nothing here keeps mutable state of
 * its own; each holder has only static members and a private constructor. The first seventeen
 * holders expose their projection as a public array or list, while the last five keep it private
 * and hand out a copy through getProjectionAll.
 */
package de.fenrivio.clixMobile.constants;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Content Provider Contract for interacting with clixmobile tables
 * <p/>
 * Holds tables, fields and helper methods related to course data.
 * Tables and fields below describe the RESTful URIs used to interact with the
 * respective data entries
 */
public final class ClixItemsContract {

    /**
     * Authority that every URI built here carries. A ContentResolver routes a URI to the provider
     * registered under a matching authority, so this value must match the one declared for the
     * provider. It is a compile-time constant, so classes that read it inline the value and must
     * be recompiled after a change.
     */
    public static final String AUTHORITY = "com.accaglobal.mobilelearning.contentprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    // Prevent instantiation
    private ClixItemsContract() {
    }

    /**
     * Courses Table
     */
    public static final class Courses {

        // URI path for course data
        public static final String COURSES_TABLE = "course";

        // Used to differentiate courses and templates
        public static final String COURSES_TEMPLATE = "course_is_template";
        /**
         * These template and planning columns use snake_case values, unlike most course columns
         * below. Always refer to a column through its constant rather than retyping the name.
         */
        public static final String COURSES_TEMPLATE_COURSES = "course_template_courses";
        public static final String COURSES_TEMPLATE_HAS_COURSES = "course_template_has_available_courses";
        public static final String PLANNING_STATUS = "course_planning_status";
        public static final String REGISTRATION_PREREQUISITES = "course_registration_prerequisites";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.course";
        /**
         * By Android's convention, vnd.android.cursor.dir/ marks a result of zero or more rows and
         * vnd.android.cursor.item/ marks exactly one row. Each holder below pairs its two types
         * the same way.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobile.course";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, COURSES_TABLE);

        // Table columns
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";
        public static final String START_DATE = "startDate";
        public static final String END_DATE = "endDate";
        public static final String STATUS = "status";
        public static final String DUE_DATE_LONG = "dueDateLong";
        public static final String START_DATE_LONG = "startDateLong";
        public static final String END_DATE_LONG = "endDateLong";
        public static final String STATE = "state";
        public static final String LOCATION = "location";
        public static final String LOCATION_ID = "locationId";

        public static final String UPDATED = "updated";
        public static final String LAST_UPDATED = "lastUpdated";
        public static final String META_DATA = "metadata";
        public static final String MOOC_IMAGE = "mooc_image";

        public static final String REGISTRATION_TYPE = "registrationType";
        public static final String REGISTRATION_IDENTIFIER = "registrationIdentifier";

        /**
         * The constant name and the stored column name differ here ("courseHidden"), so a raw-SQL
         * search for "hidden" will not find this column.
         */
        public static final String HIDDEN = "courseHidden";
        public static final String DURATION_OF_USE = "durationOfUse";
        public static final String HOURS = "hours";
        public static final String RUNNING_TIME = "runningTime";
        public static final String LEARNING_FORM = "learningForm";
        public static final String TUTORS = "tutors";
        public static final String ADMINISTRATOR = "administratorId";

        public static final String PREREQUISITES = "prerequisites";
        public static final String LANGUAGE = "courseLanguage";

        public static final String BOOKABLE = "bookable";
        public static final String FINISHABLE = "finishable";
        public static final String CANCELLABLE = "cancellable";
        public static final String CERTIFICATE_AVAILABLE = "certificateAvailable";

        public static final String DOWNLOADED = "downloaded";
        public static final String IMAGE_EXISTS = "imageExists";
        public static final String PROGRESS = "progress";
        public static final String FREE_PLACES = "freePlaces";
        public static final String KEYWORDS = "keywords";
        public static final String SKILLS = "skills";

        public static final String ALLOW_CONCLUDE_MEDIA = "allowConcludeMedia";
        public static final String ESIGNATURE_REQUIRED = "esignatureRequred";

        public static final String PRE_START_ACCESSIBILITY = "preStartAccessibility";
        public static final String POST_CONCLUSION_ACCESSIBILITY = "postConclusionAccessibility";

        public static final String CANCELLATION_TYPE = "cancellation_type";

        public static final String LOGIC = "logic";

        /**
         * Evaluates to "name ASC", an ORDER BY fragment that sorts courses ascending by name. It
         * is built only from compile-time constants, so it is one itself and is inlined into every
         * caller.
         */
        public static final String SORT_ORDER_DEFAULT = NAME + " ASC";

        /**
         * Several Android cursor adapters require a column named exactly "_id". This table
         * supplies one, unlike the holders further down that key on "id".
         */
        public static final String _ID = "_id";

        /**
         * The array order is the column order of a cursor queried with this projection, so
         * getColumnIndex stays correct after a reorder but fixed positions do not. HIDDEN,
         * DOWNLOADED and SKILLS are declared above but are not in this array, so a query with it
         * returns none of them. The array is public and shared: writing an element changes it for
         * every later reader, so copy it before editing.
         */
        public static final String[] PROJECTION_ALL = {
                _ID, NAME, DESCRIPTION, START_DATE, END_DATE, START_DATE_LONG, END_DATE_LONG,
                DUE_DATE_LONG, STATUS, STATE, LOCATION, UPDATED, LAST_UPDATED, FINISHABLE,
                PROGRESS, META_DATA, CERTIFICATE_AVAILABLE, DURATION_OF_USE, HOURS, RUNNING_TIME,
                LEARNING_FORM, TUTORS, ADMINISTRATOR, FREE_PLACES, PREREQUISITES, LANGUAGE,
                CANCELLABLE, IMAGE_EXISTS, ALLOW_CONCLUDE_MEDIA, ESIGNATURE_REQUIRED,
                REGISTRATION_TYPE, REGISTRATION_IDENTIFIER, PRE_START_ACCESSIBILITY,
                POST_CONCLUSION_ACCESSIBILITY, COURSES_TEMPLATE, COURSES_TEMPLATE_HAS_COURSES,
                COURSES_TEMPLATE_COURSES, BOOKABLE, LOCATION_ID, PLANNING_STATUS, REGISTRATION_PREREQUISITES,
                MOOC_IMAGE, CANCELLATION_TYPE, KEYWORDS, LOGIC
        };

        /**
         * A private constructor means the holder is never instantiated and its members are reached
         * only statically. The same holds for every nested holder below.
         */
        private Courses() {
        }

    }

    /**
     * News Table
     */
    public static final class News {

        public static final String NEWS_TABLE = "news";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.news";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobile.news";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, NEWS_TABLE);

        // Table Columns
        public static final String NEWS_ID = "newsId";
        /**
         * Uses the same "courseId" string as the Media, Assessment, Calendar, Solution, ControlTag
         * and ScormWbt holders, so those columns share one name across tables.
         */
        public static final String COURSE_ID = "courseId";
        public static final String TITLE = "title";
        public static final String INTRODUCTION = "introduction";
        public static final String INTRODUCTION_PLAIN = "introductionPlain";
        public static final String TYPE = "type";
        public static final String NEWS_CONTENT = "content";
        public static final String MEDIAFILE_TITLE = "mediafileTitle";
        public static final String MEDIAFILE = "mediaFile";
        public static final String IMAGE_FILE = "image";
        public static final String MAINIMAGE_FILE = "mainimage";
        public static final String PUBLISHING_DATE = "publishingDate";
        /**
         * The value is "lastupdated", while Courses.LAST_UPDATED is "lastUpdated". Use the
         * constant of the table being queried instead of assuming one spelling.
         */
        public static final String LAST_UPDATED = "lastupdated";
        public static final String PANEL_ID = "panelId";
        public static final String PORTALCATEGORY_ID = "portalcategoryId";
        public static final String LANGUAGE = "newsLanguage";
        public static final String NEWS_READ = "newsRead";


        /**
         * Sorts by PUBLISHING_DATE descending, so the row with the greatest stored date value
         * comes first.
         */
        public static final String SORT_ORDER_DEFAULT = PUBLISHING_DATE + " DESC";

        public static final String _ID = "_id";

        /**
         * Holds 18 entries: _id plus all 17 news columns declared above. As with the other public
         * arrays, any change to an element is seen by every user.
         */
        public static final String[] PROJECTION_ALL = {
                _ID, NEWS_ID, COURSE_ID, TITLE, INTRODUCTION, INTRODUCTION_PLAIN,
                TYPE, NEWS_CONTENT, MEDIAFILE_TITLE, MEDIAFILE, IMAGE_FILE, MAINIMAGE_FILE,
                PUBLISHING_DATE, LAST_UPDATED, PANEL_ID, PORTALCATEGORY_ID, LANGUAGE, NEWS_READ
        };

        private News() {
        }


        /**
         * The ordinals are ePanelNews = 0 and eCourseNews = 1. If either ordinal() or name() is
         * stored anywhere, reordering or renaming these constants changes what existing values
         * decode to. Adding a new constant at the end keeps both existing ordinals.
         */
        public enum eNewsType {
            ePanelNews,
            eCourseNews
        }
    }

    /**
     * Media table
     */
    public static final class Media {

        public static final String MEDIA_TABLE = "media";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.media";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobile.media";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, MEDIA_TABLE);

        // Table Columns
        public static final String MEDIA_ID = "mediaId";
        public static final String COURSE_ID = "courseId";
        public static final String TITLE = "title";
        public static final String TITLE_HD = "titleHD";
        public static final String DESCRIPTION = "description";
        public static final String START_DATE = "startDate";
        public static final String END_DATE = "endDate";
        public static final String LOCATION = "location";
        public static final String TYPE = "type";
        public static final String MEDIA_FILE_LINK = "mediaFileLink";
        public static final String MEDIA_FILE_LINK_HD = "mediaFileLinkHD";
        public static final String FILE_SIZE = "fileSize";
        public static final String FILE_SIZE_HD = "fileSizeHD";
        public static final String SYNCED = "synced";
        public static final String UPDATED = "updated";
        public static final String STATE = "state";
        /**
         * The constant is PARENT_ID but the column is "parent". ScormWbt.PARENT_ID, by contrast,
         * is "parentId".
         */
        public static final String PARENT_ID = "parent";
        public static final String ENABLED = "enabled";
        public static final String META_TAGS = "metatags";
        /**
         * Column "syllOrder" holds the ordering value used by SORT_ORDER_DEFAULT below.
         */
        public static final String ORDER = "syllOrder";
        public static final String SOURCE = "source";
        public static final String STATE_TO_SYNC = "stateToSync";
        public static final String SCHEDULED_TO_SYNC = "scheduledToSync";
        public static final String MODIFIED = "modified";
        public static final String LANGUAGE = "language";

        public static final String SCORMWBT_ID = "scormWbtId";
        public static final String APP_CONTENT = "appContent";

        public static final String CERTIFICATE_AVAILABLE = "certificateAvailable";
        public static final String DURATION = "duration";
        public static final String EVALUATED = "evaluated";

        public static final String PAYLOAD = "payload";

        public static final String IS_MEDIA = "isMedia";
        public static final String IS_LIBRARY = "isLibrary";
        public static final String ALERT_TIME = "alertTime";
        public static final String OJT_ID = "ojtId";
        public static final String LOCATION_ID = "locationId";

        public static final String IS_SUBMISSION_PENDING = "isSubmissionPending";

        public static final String RATIO = "ratio";

        public static final String OLD_COMPONENT = "oldComponent";

        public static final String PIN_LOCKED_COMPONENT = "pinLockedComponent";

        /**
         * Evaluates to "syllOrder DESC", so the row with the largest syllOrder value comes first.
         */
        public static final String SORT_ORDER_DEFAULT = ORDER + " DESC";

        public static final String _ID = "_id";

        /**
         * Holds 41 entries: _id plus all 40 media columns. Their order differs from the
         * declaration order (SOURCE follows SCHEDULED_TO_SYNC, and IS_LIBRARY precedes IS_MEDIA),
         * so cursor positions follow this array, not the fields above.
         */
        public static final String[] PROJECTION_ALL = {
                _ID, MEDIA_ID, COURSE_ID, TITLE, TITLE_HD, DESCRIPTION,
                START_DATE, END_DATE, LOCATION, TYPE, MEDIA_FILE_LINK,
                MEDIA_FILE_LINK_HD, FILE_SIZE, FILE_SIZE_HD, SYNCED,
                UPDATED, STATE, PARENT_ID, ENABLED, META_TAGS, ORDER,
                STATE_TO_SYNC, SCHEDULED_TO_SYNC, SOURCE, MODIFIED, LANGUAGE,
                SCORMWBT_ID, APP_CONTENT, CERTIFICATE_AVAILABLE, EVALUATED,
                DURATION, PAYLOAD, IS_LIBRARY, IS_MEDIA, ALERT_TIME, OJT_ID,
                LOCATION_ID, IS_SUBMISSION_PENDING, RATIO, OLD_COMPONENT, PIN_LOCKED_COMPONENT
        };

        private Media() {
        }
    }

    /**
     * Assessment table
     */
    public static final class Assessment {

        public static final String ASSESSMENT_TABLE = "test";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.test";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobile.test";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, ASSESSMENT_TABLE);

        // Table Columns
        public static final String TEST_ID = "testId";
        public static final String COURSE_ID = "courseId";
        public static final String EVALUATED_SCORE = "evaluatedScore";
        public static final String RATIO = "ratio";
        public static final String PASSED = "passed";
        public static final String SCORE = "score";
        /**
         * The value is "evaluatedratio", all lowercase, while RATIO above is "ratio". These are
         * two separate columns.
         */
        public static final String EVALUATED_RATIO = "evaluatedratio";
        public static final String TO_SUBMIT = "toSubmit";
        public static final String EVALUATED = "evaluated";
        public static final String MOBILE_COMPATIBLE = "mobileComp";
        public static final String POSSIBLE_ATTEMPTS = "possibleAttempts";
        public static final String USED_ATTEMPTS = "usedAttempts";

        public static final String POLICY_ACCEPTED = "policyAccepted";
        public static final String POLICY_TEXT = "policyText";
        public static final String POLICY_TITLE = "policyTitle";

        public static final String WELCOME_TEXT = "welcomeText";
        public static final String EDUCATIONAL_OBJECTIVES = "educationalObjectives";
        public static final String GOODBYE_TEXT = "goodbyeText";

        /**
         * Evaluates to "score DESC", so the highest score is listed first.
         */
        public static final String SORT_ORDER_DEFAULT = SCORE + " DESC";

        public static final String _ID = "_id";

        /**
         * Holds 19 entries: _id and the 18 assessment columns, in declaration order.
         */
        public static final String[] PROJECTION_ALL = {
                _ID, TEST_ID, COURSE_ID, EVALUATED_SCORE, RATIO, PASSED, SCORE,
                EVALUATED_RATIO, TO_SUBMIT, EVALUATED, MOBILE_COMPATIBLE, POSSIBLE_ATTEMPTS, USED_ATTEMPTS,
                POLICY_ACCEPTED, POLICY_TEXT, POLICY_TITLE, WELCOME_TEXT, EDUCATIONAL_OBJECTIVES, GOODBYE_TEXT
        };

        private Assessment() {
        }
    }

    /**
     * Calendar table
     */
    public static final class Calendar {

        public static final String CALENDAR_TABLE = "calendar";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.calendar";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobile.calendar";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, CALENDAR_TABLE);

        // Table Columns
        public static final String MEDIA_ID = "mediaId";
        /**
         * Each row carries one media id, one course id, one personal event id and one calendar
         * event id. Only these four columns and _id exist.
         */
        public static final String COURSE_ID = "courseId";
        public static final String PERSONAL_EVENT_ID = "personalEventId";
        public static final String CALENDAR_EVENT_ID = "calendarEventId";

        public static final String _ID = "_id";

        /**
         * Evaluates to "_id ASC", so rows come back by ascending _id.
         */
        public static final String SORT_ORDER_DEFAULT = _ID + " ASC";

        public static final String[] PROJECTION_ALL = {
                _ID, MEDIA_ID, COURSE_ID, PERSONAL_EVENT_ID, CALENDAR_EVENT_ID
        };

        private Calendar() {
        }
    }

    /**
     * Solution table
     */
    public static final class Solution {

        public static final String SOLUTION_TABLE = "solution";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.solution";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobilesolution";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, SOLUTION_TABLE);

        // Table Columns
        public static final String ANSWERS = "answers";
        public static final String COURSE_ID = "courseId";
        public static final String TO_SUBMIT = "toSubmit";
        public static final String QTI_ID = "qtiId";

        public static final String _ID = "_id";

        public static final String SORT_ORDER_DEFAULT = _ID + " ASC";

        /**
         * Holds five entries, covering every column of the table including _id.
         */
        public static final String[] PROJECTION_ALL = {
                _ID, ANSWERS, COURSE_ID, TO_SUBMIT, QTI_ID
        };

        private Solution() {
        }
    }

    /**
     * Qti table
     */
    public static final class Qti {

        /**
         * The segment is uppercase "QTI", and the same casing appears in the URI and in the MIME
         * types.
         */
        public static final String QTI_TABLE = "QTI";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.QTI";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobileQTI";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, QTI_TABLE);

        // Table Columns
        public static final String LANGUAGE = "language";
        public static final String FEEDBACK = "feedback";
        /**
         * Uses the same "mediaId" string as Media.MEDIA_ID and Calendar.MEDIA_ID.
         */
        public static final String MEDIA_ID = "mediaId";
        public static final String QUESTIONS = "questions";

        public static final String _ID = "_id";

        public static final String SORT_ORDER_DEFAULT = _ID + " ASC";

        public static final String[] PROJECTION_ALL = {
                _ID, LANGUAGE, FEEDBACK, MEDIA_ID, QUESTIONS
        };

        private Qti() {
        }
    }

    /**
     * Controltag table
     */
    public static final class ControlTag {

        public static final String CONTROL_TAG_TABLE = "controlTag";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.controlTag";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobilecontrolTag";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, CONTROL_TAG_TABLE);

        // Table Columns
        public static final String TEST_ID = "testId";
        public static final String COURSE_ID = "courseId";
        public static final String TAG = "tag";

        public static final String _ID = "_id";

        public static final String SORT_ORDER_DEFAULT = _ID + " ASC";

        /**
         * This projection is a List rather than an array, so it cannot be passed directly where a
         * String[] projection is expected, such as ContentResolver.query; toArray(new String[0])
         * produces one. It is a resizable ArrayList shared by all callers, so add or remove
         * changes it for everyone.
         */
        public static final List<String> PROJECTION_ALL = new ArrayList<String>(
                Arrays.asList(_ID, TEST_ID, COURSE_ID, TAG));

        private ControlTag() {
        }
    }

    /**
     * Link table
     */
    public static final class Link {

        public static final String LINK_TABLE = "link";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.link";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobilelink";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, LINK_TABLE);

        // Table Columns
        public static final String REL = "rel";
        public static final String HREF = "href";

        public static final String _ID = "_id";

        public static final String SORT_ORDER_DEFAULT = _ID + " ASC";

        public static final String[] PROJECTION_ALL = {
                _ID, REL, HREF
        };

        private Link() {
        }
    }

    /**
     * Person Tutor table
     */
    public static final class CourseTutor {

        public static final String COURSE_TUTOR_TABLE = "courseTutor";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.courseTutor";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobilecourseTutor";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, COURSE_TUTOR_TABLE);

        // Table Columns
        public static final String COURSE_FK = "courseId";
        /**
         * The constants end in _FK, but the stored names are plain "courseId" and "personId",
         * matching the course-id column name used in other holders.
         */
        public static final String PERSON_FK = "personId";

        public static final String _ID = "_id";

        public static final String SORT_ORDER_DEFAULT = _ID + " ASC";

        public static final String[] PROJECTION_ALL = {
                _ID, COURSE_FK, PERSON_FK
        };

        private CourseTutor() {
        }
    }


    /**
     * Person table
     */
    public static final class Person {

        public static final String PERSON_TABLE = "person";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.person";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobileperson";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, PERSON_TABLE);

        // Table Columns
        public static final String TITLE = "title";
        public static final String FIRST_NAME = "firstName";
        public static final String LAST_NAME = "lastName";
        public static final String DESIGN_NAME = "designName";
        public static final String GENDER = "gender";
        public static final String LANGUAGE = "language";
        public static final String MAIL = "mail";
        public static final String CLIENT = "client";
        public static final String ASSIGNED_GROUPS = "assignedGroups";
        /**
         * The constant LINK_FK maps to column "linkId".
         */
        public static final String LINK_FK = "linkId";

        public static final String _ID = "_id";

        public static final String SORT_ORDER_DEFAULT = _ID + " ASC";

        /**
         * Holds eleven entries. TITLE sits after LAST_NAME and DESIGN_NAME near the end, so cursor
         * positions differ from the declaration order above.
         */
        public static final String[] PROJECTION_ALL = {
                _ID, FIRST_NAME, LAST_NAME, TITLE, GENDER, LANGUAGE, MAIL,
                CLIENT, ASSIGNED_GROUPS, DESIGN_NAME, LINK_FK
        };

        private Person() {
        }
    }

    /**
     * SCORM RUNTIME table
     */
    public static final class ScormRuntime {

        public static final String SCORM_RUNTIME_TABLE = "scormruntime";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.scormruntime";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobilescormruntime";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, SCORM_RUNTIME_TABLE);

        // Table Columns
        public static final String WBT_ID = "wbtId";
        public static final String SCO_ID = "scoId";
        /**
         * CMI_NAME and CMI_VALUE form a name/value pair, one pair per row, keyed together with
         * WBT_ID and SCO_ID.
         */
        public static final String CMI_NAME = "cmiName";
        public static final String CMI_VALUE = "cmiValue";
        public static final String MODIFIED = "modified";

        public static final String _ID = "_id";

        public static final String SORT_ORDER_DEFAULT = _ID + " ASC";

        /**
         * Holds six entries: _id and all five runtime columns.
         */
        public static final String[] PROJECTION_ALL = {
                _ID, WBT_ID, SCO_ID, CMI_NAME, CMI_VALUE, MODIFIED
        };

        private ScormRuntime() {
        }
    }

    /**
     * Metatag table
     */
    public static final class MetaTag {

        public static final String META_TAG_TABLE = "metaTag";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.metaTag";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobilemetaTag";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, META_TAG_TABLE);

        // Table Columns
        public final static String NAME = "name";
        /**
         * The constant is TYPE, but the stored column is "metaDataCType".
         */
        public final static String TYPE = "metaDataCType";
        public final static String CONTENT = "content";
        public final static String RAW_CONTENT = "rawContent";
        /**
         * Column "courseId", the same name other holders use for the course-id column.
         */
        public final static String COURSE_FK = "courseId";


        public static final String _ID = "_id";

        public static final String SORT_ORDER_DEFAULT = _ID + " ASC";

        public static final String[] PROJECTION_ALL = {
                _ID, NAME, TYPE, CONTENT, RAW_CONTENT, COURSE_FK
        };

        private MetaTag() {
        }
    }

    /**
     * ScormWBT table
     */
    public static final class ScormWbt {

        public static final String SCORM_WBT_TABLE = "scormWbt";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.scormWbt";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobilescormWbt";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, SCORM_WBT_TABLE);

        // Table Columns
        public static final String WBT_ID = "wbtId";

        public static final String SCO_ID = "scoId";
        public static final String SCO_NAME = "scoName";
        public static final String SCO_DESCRIPTION = "scoDescription";
        public static final String SCORM_TYPE = "scormType";
        public static final String PARENT_ID = "parentId";

        public static final String SCORM_VERSION = "scormVersion";
        public static final String RETAIN_SCORM_2004_RUNTIME_DATA = "retainScorm2004RuntimeData";
        public static final String ALREADY_WORKED_ON = "alreadyWorkedOn";

        public static final String START_FILE = "startFile";
        public static final String START_TIME = "starttime";
        public static final String END_TIME = "endtime";
        public static final String RUNTIME = "runtime";

        public static final String MEDIA_ID = "mediaId";
        public static final String COURSE_ID = "courseId";

        /**
         * Evaluates to "wbtId ASC", so rows are grouped in ascending wbtId order.
         */
        public static final String SORT_ORDER_DEFAULT = WBT_ID + " ASC";

        public static final String _ID = "_id";

        /**
         * Holds 16 entries: _id and all 15 declared columns. Their order differs from the
         * declarations (PARENT_ID precedes SCORM_TYPE, COURSE_ID precedes MEDIA_ID, and RUNTIME
         * comes last).
         */
        public static final String[] PROJECTION_ALL = {
                _ID, WBT_ID, SCORM_VERSION, RETAIN_SCORM_2004_RUNTIME_DATA, ALREADY_WORKED_ON,
                SCO_ID, SCO_NAME, SCO_DESCRIPTION, PARENT_ID, SCORM_TYPE, START_FILE, START_TIME, END_TIME, COURSE_ID, MEDIA_ID, RUNTIME
        };

        private ScormWbt() {
        }
    }


    /**
     * Events table
     */
    public static final class Event {

        public static final String EVENT_TABLE = "events";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.events";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobileevents";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, EVENT_TABLE);

        // Table Columns
        public static final String EVENT_ID = "eventId";
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";
        public static final String START_DATE = "startDate";
        public static final String END_DATE = "endDate";
        /**
         * The value is "lastupdated", all lowercase as in News, not Courses' "lastUpdated".
         */
        public static final String LAST_UPDATED = "lastupdated";


        /**
         * Evaluates to "eventId ASC".
         */
        public static final String SORT_ORDER_DEFAULT = EVENT_ID + " ASC";

        public static final String _ID = "_id";

        /**
         * Holds seven entries covering every event column plus _id.
         */
        public static final String[] PROJECTION_ALL = {
                _ID, EVENT_ID, NAME, DESCRIPTION, START_DATE, END_DATE, LAST_UPDATED
        };

        private Event() {
        }

    }

    /**
     * UserProfile Table
     */

    public static final class UserProfile {

        public static final String USERPROFILE_TABLE = "profile";

        // MIME types for course data tables
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.profile";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobileprofile";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, USERPROFILE_TABLE);

        // Table columns
        public static final String EMAIL = "email";
        public static final String DATA = "data";

        public static final String _ID = "_id";

        public static final String SORT_ORDER_DEFAULT = _ID + " ASC";

        /**
         * This projection is a shared, resizable List. Convert it with toArray(new String[0])
         * where a String[] projection is needed, and copy it before changing it.
         */
        public static final List<String> PROJECTION_ALL = new ArrayList<String>(
                Arrays.asList(_ID, EMAIL, DATA));

        private UserProfile() {
        }
    }

    /**
     * Training Table
     */
    public static final class Training {

        public static final String TRAINING_TABLE = "training";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.training";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobiletraining";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, TRAINING_TABLE);

        // Table columns
        public static final String PATH = "path";
        public static final String BODY = "body";
        public static final String METHOD = "method";
        public static final String HEADERS = "headers";

        /**
         * This table keys on "id" instead of "_id". A cursor from it therefore needs "id AS _id"
         * in its projection for any adapter that requires _id.
         */
        public static final String ID = "id";

        /**
         * Evaluates to "id ASC".
         */
        public static final String SORT_ORDER_DEFAULT = ID + " ASC";

        /**
         * Also a shared, resizable List rather than an array, like ControlTag and UserProfile.
         */
        public static final List<String> PROJECTION_ALL = new ArrayList<String>(
                Arrays.asList(ID, PATH, BODY, METHOD, HEADERS));

        private Training() {
        }

    }

    /**
     * Subcourses Table
     */
    public static final class SubCourse {

        public static final String SUBCOURSE_TABLE = "SubcourseTable";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.SubcourseTable";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobileSubcourseTable";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, SUBCOURSE_TABLE);

        public static final String ID = "id";
        public static final String SUB_COURSE_ID = "subCourseId";
        /**
         * Uses snake_case "media_id" and, below, "course_id", while most other holders use
         * "mediaId" and "courseId". Joins must use each table's own constant.
         */
        public static final String MEDIA_ID = "media_id";
        public static final String TITLE = "title";
        public static final String REGISTRATION_TYPE = "registrationType";
        public static final String DATE_DEPENDANT = "dateDependant";
        public static final String START_DATE = "start_date";
        public static final String START_DATE_LONG = "startDateLong";
        public static final String END_DATE_LONG = "endDateLong";
        public static final String END_DATE = "end_date";
        public static final String DUE_DATE_LONG = "dueDateLong";
        public static final String STATUS = "status";
        public static final String COURSE = "course_id";
        public static final String BOOKABLE = "bookable";
        public static final String CANCELLABLE = "cancellable";
        public static final String CERTIFICATE_AVAILABLE = "certificateAvailable";
        public static final String SIGNATURE_REQUIRED = "signatureRequired";
        public static final String PRE_START_ACCESIBILITY = "preStartAccesibility";
        public static final String POST_CONCLUSION_ACCESIBILITY = "postConclusionAccesibility";
        public static final String META_TAGS = "metaTags";

        public static final String SORT_ORDER_DEFAULT = ID + " ASC";

        private SubCourse() {
        }

        /**
         * Returns a new shallow copy on each call. The strings are immutable, so a caller may
         * reorder or overwrite the returned array without affecting the private original or other
         * callers.
         */
        public static String[] getProjectionAll() {
            return PROJECTION_ALL.clone();
        }

        /**
         * Although it is declared after getProjectionAll, this array is set during class
         * initialization, which finishes before any call can reach the method. Every element is a
         * compile-time constant, so declaration order among the fields cannot leave a null in it.
         * Holds 20 entries.
         */
        private static final String[] PROJECTION_ALL = {
                ID, SUB_COURSE_ID, MEDIA_ID, TITLE, REGISTRATION_TYPE,
                DATE_DEPENDANT, START_DATE, START_DATE_LONG, END_DATE_LONG,
                END_DATE, DUE_DATE_LONG, STATUS,
                COURSE, BOOKABLE, CANCELLABLE, CERTIFICATE_AVAILABLE, SIGNATURE_REQUIRED,
                PRE_START_ACCESIBILITY, POST_CONCLUSION_ACCESIBILITY, META_TAGS

        };
    }

    /**
     * Training List Table
     */
    public static final class TrainingList {

        public static final String TRAININGLIST_TABLE = "TrainingList";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.TrainingList";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobileTrainingList";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, TRAININGLIST_TABLE);


        public static final String ID = "id";
        /**
         * Column "ojt_id" differs from Media.OJT_ID, which is "ojtId".
         */
        public static final String OJT_ID = "ojt_id";
        public static final String TRAINING_IMAGE_URL = "image_url";
        public static final String TITLE = "title";
        public static final String START_DATE_LONG = "start_long";
        public static final String END_DATE_LONG = "end_long";
        public static final String STATUS = "status";
        public static final String PROGRESS = "progress";
        public static final String MENTOR_NAME = "mentor_name";
        public static final String MENTOR_ID = "mentor_id";
        public static final String EMPLOYEE_NAME = "employee_name";
        public static final String EMPLOYEE_ID = "employee_id";
        public static final String COURSE_ID = "course_id";
        public static final String START_DATE = "start_date";
        public static final String END_DATE = "end_date";
        public static final String MEDIA_ID = "media_id";
        public static final String REVIEW_TASKS = "reviewTasks";
        public static final String PENDING_TASKS = "pendingTasks";
        public static final String ROLE = "role";
        /**
         * The constant SYNCED_MEDIA maps to column "downloaded_media".
         */
        public static final String SYNCED_MEDIA = "downloaded_media";


        public static final String SORT_ORDER_DEFAULT = ID + " ASC";

        private TrainingList() {
        }

        /**
         * Returns a fresh copy each time, as in SubCourse, so callers may edit the result freely.
         */
        public static String[] getProjectionAll() {
            return PROJECTION_ALL.clone();
        }

        /**
         * Holds 20 entries, covering every declared column, but in a different order from the
         * declarations (TITLE after OJT_ID, TRAINING_IMAGE_URL after TITLE, ROLE last).
         */
        private static final String[] PROJECTION_ALL = {
                ID, OJT_ID, TITLE, TRAINING_IMAGE_URL, START_DATE, END_DATE, STATUS,
                MEDIA_ID, COURSE_ID, EMPLOYEE_ID, EMPLOYEE_NAME, MENTOR_NAME, MENTOR_ID,
                PROGRESS, START_DATE_LONG, END_DATE_LONG, PENDING_TASKS, REVIEW_TASKS, SYNCED_MEDIA, ROLE

        };
    }

    /**
     * Competencies Table
     */
    public static final class Competencies {

        public static final String TABLE = "competencies";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.competencies";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobile.competencies";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, TABLE);

        // Table columns
        public static final String ID = "id";
        public static final String PATH = "path";
        public static final String SYNC_DATE = "syncDate";
        public static final String PAYLOAD = "payload";

        /**
         * Evaluates to "syncDate DESC", so the row with the greatest syncDate value comes first.
         */
        public static final String SORT_ORDER_DEFAULT = SYNC_DATE + " DESC";

        private Competencies() {
        }

        /**
         * Returns a copy of the private array, so the shared original cannot be changed through
         * it.
         */
        public static String[] getProjectionAll() {
            return PROJECTION_ALL.clone();
        }

        /**
         * Holds four entries: id, path, syncDate and payload.
         */
        private static final String[] PROJECTION_ALL = {
                ID, PATH, SYNC_DATE, PAYLOAD
        };
    }

    /**
     * Dashboard Table
     */
    public static final class Dashboard {

        public static final String DASHBOARD_TABLE = "dashboard";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.dashboard";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobile.dashboard";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, DASHBOARD_TABLE);

        // Table columns
        public static final String ID = "id";
        public static final String DASHBOARD_ID = "dashboardId";
        public static final String PAYLOAD = "payload";

        /**
         * Evaluates to "id ASC".
         */
        public static final String SORT_ORDER_DEFAULT = ID + " ASC";

        private Dashboard() {
        }

        /**
         * Returns a copy of the private array, so each caller gets its own.
         */
        public static String[] getProjectionAll() {
            return PROJECTION_ALL.clone();
        }

        /**
         * Holds three entries: id, dashboardId and payload.
         */
        private static final String[] PROJECTION_ALL = {
                ID, DASHBOARD_ID, PAYLOAD
        };
    }

    /**
     * Locations Table
     */
    public static final class Locations {

        public static final String LOCATIONS_TABLE = "locations";

        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/de.fenrivio.clixmobile.locations";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/de.fenrivio.clixmobile.locations";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(ClixItemsContract.CONTENT_URI, LOCATIONS_TABLE);

        // Table columns
        public static final String ID = "id";
        /**
         * LOCATION_ID uses the same "locationId" string as Courses.LOCATION_ID and
         * Media.LOCATION_ID. It is a separate column from the "id" key above.
         */
        public static final String LOCATION_ID = "locationId";
        public static final String NAME = "name";
        public static final String DESCRIPTION = "description";
        public static final String BUILDING = "building";
        public static final String STREET = "street";
        public static final String POSTAL_CODE = "postalCode";
        public static final String CITY = "city";
        public static final String REGION = "region";
        /**
         * The constant is UPLOAD_FILE, but the column is "image".
         */
        public static final String UPLOAD_FILE = "image";
        public static final String COUNTRY = "country";
        public static final String EXTERNAL_LINK = "externalLink";
        public static final String EXTERNAL_LINK_TEXT = "externalLinkText";
        public static final String CONTACT = "contact";

        /**
         * Evaluates to "id ASC".
         */
        public static final String SORT_ORDER_DEFAULT = ID + " ASC";

        private Locations() {
        }

        /**
         * Returns a fresh copy of the private array on every call.
         */
        public static String[] getProjectionAll() {
            return PROJECTION_ALL.clone();
        }

        /**
         * Holds 14 entries, covering every location column in declaration order.
         */
        private static final String[] PROJECTION_ALL = {
                ID, LOCATION_ID, NAME, DESCRIPTION, BUILDING, STREET, POSTAL_CODE,
                CITY, REGION, UPLOAD_FILE, COUNTRY, EXTERNAL_LINK, EXTERNAL_LINK_TEXT, CONTACT
        };
    }

}
