/*
 * Reads courses from the ClixItemsContract content provider and turns rows or RestCourse DTOs into
 * ModelDataCourseItem objects. Subscription states are stored in the "status" column as enum
 * ordinals. The static selections therefore compare against ordinals, and the cursor mapping turns
 * each ordinal back into an enum through values(). fetchCourses builds one selection from the
 * given filters and an optional search text. createCourseItemWithCursor maps a single row and, for
 * visible courses, adds the first unread news item and the unread count from a second query.
 */
package de.fenrivio.clixMobile.course;

import android.content.ContentResolver;
import android.database.Cursor;

import de.fenrivio.clixMobile.Models.ModelDataCourseItem;
import de.fenrivio.clixMobile.constants.ClixItemsContract;
import de.fenrivio.clixMobile.constants.CourseFilter;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixrestdto.common.RestComponentPlanningStatus;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.course.RestCourse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CoursesInteractor {
    /**
     * Example: BOOKED and STARTED give "status IN (<BOOKED ordinal>,<STARTED ordinal>) ". Changing
     * the order of RestSubscriptionState constants changes these numbers.
     */
    private static final String CURRENT_SELECTION = createQueryWithStatuses(RestSubscriptionState.BOOKED, RestSubscriptionState.STARTED);
    private static final String UPCOMING_SELECTION = createQueryWithStatuses(RestSubscriptionState.NOTIFIED, RestSubscriptionState.AGREED, RestSubscriptionState.WAITING, RestSubscriptionState.RESERVED_ON_PARTICIPANT_LIST, RestSubscriptionState.RESERVED_ON_WAITING_LIST, RestSubscriptionState.PREBOOKED, RestSubscriptionState.ORDERED);
    private static final String FINISHED_SELECTION = createQueryWithStatuses(RestSubscriptionState.PASSED, RestSubscriptionState.FAILED,RestSubscriptionState.FINISHED);
    private static final String CANCELLED_SELECTION = createQueryWithStatuses(RestSubscriptionState.CANCELLED, RestSubscriptionState.REFUSED);
    /**
     * A single state needs only equality, so this selection is not built with
     * createQueryWithStatuses.
     */
    private static final String RECOMMENDED_SELECTION = "status" + " = " + RestSubscriptionState.INDIVIDUAL_LEARNING_PLAN.ordinal();
    /**
     * Set only by the ContentResolver constructor, and fetchCourses needs it. The static mapping
     * methods take their own resolver instead.
     */
    private ContentResolver resolver;

    /**
     * Callers must pass at least one state. The last character is deleted unconditionally to drop
     * the trailing comma, and with no states it would remove the opening parenthesis instead.
     */
    private static String createQueryWithStatuses(RestSubscriptionState... restSubscriptionStates){
        StringBuilder selection = new StringBuilder("status");
        selection.append(" IN (");
        for (RestSubscriptionState status : restSubscriptionStates) {
            selection.append(status.ordinal());
            selection.append(',');
        }
        // The trailing space after ")" lets a following " AND ..." clause be appended directly.
        selection.deleteCharAt(selection.length()-1).append(") ");

        return selection.toString();
    }


    public CoursesInteractor(){
    }

    public CoursesInteractor(ContentResolver resolver){
        this.resolver = resolver;
    }

    /**
     * These column names are the ones createCourseItemWithCursor reads by name, so a column
     * dropped here makes getColumnIndex return -1 there.
     */
    private static final String[] COURSES_PROJECTION = new String[]{
            "imageExists",
            "_id",
            "name",
            "progress",
            "status",
            "state",
            "courseLanguage",
            "startDateLong",
            "endDateLong",
            "dueDateLong",
            "certificateAvailable",
            "learningForm",
            "registrationIdentifier",
            "courseHidden",
            "course_is_template",
            "course_template_has_available_courses",
            "course_template_courses",
            "course_planning_status",
            "keywords",
            "downloaded",
    };


    public Cursor fetchCourses(List<CourseFilter> courseFilterList, String searchText) {
        StringBuilder selection = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();

        // Clauses are appended in the order of courseFilterList.
        for (CourseFilter courseFilter : courseFilterList) {
            switch (courseFilter) {
                case Current:
                    selection.append(CURRENT_SELECTION);
                    break;
                case Upcoming:
                    selection.append(UPCOMING_SELECTION);
                    break;
                case Finished:
                    selection.append(FINISHED_SELECTION);
                    break;
                case Cancelled:
                    selection.append(CANCELLED_SELECTION);
                    break;
                case Recommended:
                    selection.append(RECOMMENDED_SELECTION);
                    break;
                case LearningForm:
                    // The learning-form clause starts with " AND ", so it relies on a status
                    // clause having been appended before it. Each learning form becomes a "?"
                    // placeholder bound in selectionArgs, not text in the SQL.
                    selection.append(" AND ").append("learningForm").append(" IN (");
                    for (String str : courseFilter.getLearningForms()) {
                        selection.append('?').append(',');
                        selectionArgs.add(String.valueOf(str));
                    }
                    // Removes the comma after the last placeholder, as in createQueryWithStatuses.
                    selection.deleteCharAt(selection.length() - 1).append(")");
                    break;
            }
        }

        if(searchText!=null&&!searchText.isEmpty()){
            selection.append(" AND (name LIKE ? OR keywords LIKE ? OR _id = ?)");
            // Spaces become wildcards. For example, "java basics" is bound as "%java%basics%" and
            // matches names or keywords that contain both words in that order. The third argument
            // matches the raw text exactly against _id.
            selectionArgs.add('%'+ searchText.replace(" ","%") + '%');
            selectionArgs.add('%'+ searchText.replace(" ","%") + '%');
            selectionArgs.add(searchText);
        }

        // A null argument array is passed when nothing was bound, rather than an empty one.
        String[] args = selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]);
        return resolver.query(ClixItemsContract.Courses.CONTENT_URI, COURSES_PROJECTION, selection.toString(), args, null);
    }






    public String[] getCoursesProjection(){
        return COURSES_PROJECTION;
    }


    /**
     * Used as the selection for the current (booked or started) courses.
     */
    public String getDefaultSelection() {
        return CURRENT_SELECTION;
    }

    public ModelDataCourseItem courseItemWithCursor(Cursor itemCursor,ContentResolver contentResolver) {

        return createCourseItemWithCursor(itemCursor, contentResolver);
    }

    public ModelDataCourseItem processCourseListItem (ModelDataCourseItem item, RestCourse courseDTO) {
        return null;
    }

    private static void processApptCursor(Cursor appointmentsCursor, ModelDataCourseItem courseItem) {}

    /**
     * Progress is set to -1 here because the DTO's progress is not read. Null hidden and
     * hasAvailableCourses become false, and a null status is shown as RestSubscriptionState.NULL.
     */
    public static ModelDataCourseItem createCourseItemWithRestCourse(RestCourse courseDTO){
        ModelDataCourseItem courseItem = new ModelDataCourseItem();

        courseItem.id = courseDTO.getId();
        courseItem.courseTitle = courseDTO.getName();
        courseItem.progress = -1;
        courseItem.courseState = courseDTO.getStatus();
        courseItem.courseStateString = (courseDTO.getStatus() == null ? RestSubscriptionState.NULL : courseDTO.getStatus()).toString();
        courseItem.language = courseDTO.getLanguage();
        courseItem.imagePath = courseDTO.getMoocImage();
        courseItem.startDateLong = processDate(courseDTO.getStartDate());
        courseItem.endDateLong = processDate(courseDTO.getEndDate());
        courseItem.dueDateLong = processDate(courseDTO.getDueDate());
        courseItem.learningForm = courseDTO.getLearningForm();
        courseItem.registrationIdentifier = courseDTO.getRegistrationIdentifier();
        courseItem.hidden = courseDTO.isHidden()==null?false:courseDTO.isHidden();
        courseItem.isTemplate = courseDTO.isTemplate();
        courseItem.hasAvailableCourses = courseDTO.getHasAvailableCourses()==null?false:courseDTO.getHasAvailableCourses();
        courseItem.planningStatus = courseDTO.getPlanningStatus();

        return courseItem;
    }

    /**
     * Turns a date string into epoch milliseconds. It returns -1L when DateUtils.getDateFromString
     * yields null, matching the -1 used for missing progress.
     */
    private static long processDate(String dateString){
        Date date =  DateUtils.getDateFromString(dateString);
        if (date!=null){
            return date.getTime();
        }else{
            return -1L;
        }
    }


    /**
     * check the field "courseHidden", if true, the course is course template, we don't show it on GUI, we only need some data.
     * Just return the CourseItem. In other case we also read the unread news of the course.
     */
    public static ModelDataCourseItem createCourseItemWithCursor(Cursor cursor, ContentResolver contentResolver) {

        ModelDataCourseItem courseItem = new ModelDataCourseItem();

        courseItem.id = cursor.getInt(cursor.getColumnIndex("_id"));
        courseItem.courseTitle = cursor.getString(cursor.getColumnIndex("name"));
        courseItem.progress = cursor.getInt(cursor.getColumnIndex("progress"));
        // Converting the stored ordinal back with values()[i] only gives the right state while the
        // enum order matches the ordinals written to the database. The same applies to
        // course_planning_status below.
        courseItem.courseState = RestSubscriptionState.values()[cursor.getInt(cursor.getColumnIndex("status"))];
        courseItem.courseStateString = cursor.getString(cursor.getColumnIndex("state"));
        courseItem.language = cursor.getString(cursor.getColumnIndex("courseLanguage"));
        // Dates are stored as text and parsed with Long.parseLong, so a missing date is expected
        // as the string "-1". A non-numeric value throws NumberFormatException.
        courseItem.startDateLong = Long.parseLong(cursor.getString(cursor.getColumnIndex("startDateLong")));
        courseItem.endDateLong = Long.parseLong(cursor.getString(cursor.getColumnIndex("endDateLong")));
        courseItem.dueDateLong = Long.parseLong(cursor.getString(cursor.getColumnIndex("dueDateLong")));
        courseItem.certificateAvailable = getBoolean(cursor,cursor.getColumnIndex("certificateAvailable"));
        courseItem.learningForm = cursor.getString(cursor.getColumnIndex("learningForm"));
        courseItem.registrationIdentifier = cursor.getString(cursor.getColumnIndex("registrationIdentifier"));
        courseItem.hidden = getBoolean(cursor,cursor.getColumnIndex("courseHidden"));
        courseItem.isTemplate = getBoolean(cursor,cursor.getColumnIndex("course_is_template"));
        courseItem.hasAvailableCourses = getBoolean(cursor,cursor.getColumnIndex("course_template_has_available_courses"));
        courseItem.templateCourses = cursor.getString(cursor.getColumnIndex("course_template_courses"));
        courseItem.planningStatus = RestComponentPlanningStatus.values()[cursor.getInt(cursor.getColumnIndex("course_planning_status"))];
        courseItem.keywords = cursor.getString(cursor.getColumnIndex("keywords"));
        // downloaded treats any positive value as true, while getBoolean accepts only exactly 1.
        courseItem.downloaded = cursor.getInt(cursor.getColumnIndex("downloaded"))>0?true:false;

        // if course is hidden we don't query for notifications
        if (courseItem.hidden) {
            // Hidden courses skip the news query entirely, so their news and notifications keep
            // their defaults.
            return courseItem;
        }

        String [] projection = new String[]{
                "newsId",
                "introductionPlain",
                "title",
        };

        // query unread news for the course
        Cursor newsCursor = contentResolver.query(ClixItemsContract.News.CONTENT_URI,
                projection,
                "courseId = ?  AND title NOT NULL AND (newsRead IS NULL OR newsRead = 0)",
                new String[]{Integer.toString(courseItem.id)},null);
        // The news cursor is closed in finally so it is released even if reading it throws.
        try{
            processNewsCursor(newsCursor, courseItem);
        }finally {
            if (newsCursor!=null){
                newsCursor.close();
            }
        }

        projection = new String[]{
                "mediaId",
                "title",
                "endDate"
        };

        return courseItem;

    }

    /**
     * Only the first row supplies the text. introductionPlain is used unless it is exactly empty,
     * in which case the title is used; a null introduction is therefore copied as null.
     * notifications becomes the total number of unread rows. An empty or null cursor leaves both
     * fields unchanged.
     */
    private static void processNewsCursor(Cursor newsCursor , ModelDataCourseItem courseItem){
        if (newsCursor!=null&&newsCursor.moveToFirst()){
            String news = newsCursor.getString(newsCursor.getColumnIndex("introductionPlain"));
            if(!"".equals(news)){
                courseItem.news = news;
            }else{
                courseItem.news = newsCursor.getString(newsCursor.getColumnIndex("title"));
            }
            courseItem.notifications = newsCursor.getCount();
        }
    }

    private static boolean getBoolean(Cursor cursor,int columnIndex){
        // Only 1 counts as true. For example, a stored 2 maps to false.
        return cursor.getInt(columnIndex)==1?true:false;
    }
}
