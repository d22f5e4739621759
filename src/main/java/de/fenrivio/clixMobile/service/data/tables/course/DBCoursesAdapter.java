/*
 * Stores and reads course records through the content provider behind Courses.CONTENT_URI,
 * converting between Course objects and provider rows. A single lazily built instance holds the
 * application context, the content resolver and three companion adapters for persons, course-tutor
 * links and meta tags. Writing goes through insertOrUpdate: related persons, tutor links and tags
 * are saved first, then the course row by update-then-insert. Reading goes through
 * transformCursorToList and getCourse, which rebuild administrator, tutors and tags with extra
 * queries and decode enum ordinals, epoch-millisecond dates and skills JSON. notifyCourseUpdated
 * reads the singleton's context, so getInstance must have run before it is called.
 */
package de.fenrivio.clixMobile.service.data.tables.course;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.reflect.TypeToken;

import de.fenrivio.clixMobile.constants.ClixItemsContract.Courses;
import de.fenrivio.clixMobile.service.data.tables.common.DBMetaTagAdapter;
import de.fenrivio.clixMobile.service.data.tables.common.DBPersonAdapter;
import de.fenrivio.clixMobile.service.data.tables.common.MetaTag;
import de.fenrivio.clixMobile.service.data.tables.common.Person;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixMobile.utils.GsonUtil;
import de.fenrivio.clixrestdto.common.RestComponentPlanningStatus;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.common.RestPerson;
import de.fenrivio.clixrestdto.common.RestRegistrationType;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.common.Skill;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class DBCoursesAdapter {

    /**
     * Action of the local broadcast sent by notifyCourseUpdated; receivers read the course id from
     * EXTRA_COURSE_ID.
     */
    public static final String ACTION_COURSE_CHANGED = "imc.course.changed";
    public static final String EXTRA_COURSE_ID = "imc.courseId";

    /**
     * Matches rows whose status column holds the ordinal of BOOKED, STARTED or AGREED, written as
     * quoted text. This depends on transformObjectToValues storing status as the ordinal, so
     * reordering the enum constants changes which stored rows match.
     */
    private static final String VALID_APPOINTMENTS_COURSE_STATUS = "status IN ('"
            + RestSubscriptionState.BOOKED.ordinal() + "', '" + RestSubscriptionState.STARTED.ordinal()
            + "', '" + RestSubscriptionState.AGREED.ordinal() + "') ";
    /**
     * Built on the first getInstance call and reused after that.
     */
    private static DBCoursesAdapter instance = null;
    /**
     * Link adapter for course-tutor pairs, written in insertOrUpdate and read in getCourse.
     */
    private DBCourseTutorsAdapter mCoursePersonAdapter;
    private DBPersonAdapter mPersonAdapter;
    private DBMetaTagAdapter mMetaTagAdapter;
    private ContentResolver mContentProvider;
    /**
     * Application context from getApplicationContext, which lives as long as the process;
     * notifyCourseUpdated uses it.
     */
    private Context context;

    private DBCoursesAdapter() {
        // empty private constructor
    }

    /**
     * Gets the CoursesAdapter instance
     *
     * @return CoursesAdapter instance
     */
    public static DBCoursesAdapter getInstance(Context context) {
        // Only the first call builds the instance, so contexts passed in later calls are not used.
        if (instance == null) {
            instance = new DBCoursesAdapter();
            instance.context = context.getApplicationContext();
            instance.mPersonAdapter = DBPersonAdapter.getInstance(context);
            instance.mCoursePersonAdapter = DBCourseTutorsAdapter.getInstance(context);
            instance.mMetaTagAdapter = DBMetaTagAdapter.getInstance(context);
            // The resolver comes from the first caller's context and serves every later query.
            instance.mContentProvider = context.getContentResolver();
        }
        return instance;
    }

    /**
     * Static, so it needs no instance; reads only the skills column of one row and returns false
     * when the cursor is null, no row matches, or the stored skills are null, empty or an empty
     * list.
     */
    public static boolean hasSkills(ContentResolver cr, int courseId) {
        try (Cursor cursor = cr.query(Courses.CONTENT_URI,
                new String[]{"skills"},
                "_id=?",
                new String[]{Integer.toString(courseId)},
                null)) {
            return cursor != null && cursor.moveToFirst()
                    && !extractSkillsFromCursor(cursor).isEmpty();
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers inside this process get it. Throws if
     * getInstance has not been called, since it reads instance.context.
     */
    public static void notifyCourseUpdated(int courseId) {
        Intent intent = new Intent(ACTION_COURSE_CHANGED);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        LocalBroadcastManager.getInstance(instance.context).sendBroadcast(intent);
    }

    /**
     * Get course from database by id
     *
     * @param id Course id
     * @return Course object
     */
    public Course getById(int id) {
        // The id is concatenated into the selection and rows are ordered by status; only the first
        // mapped course is returned.
        Cursor cursor = mContentProvider.query(Courses.CONTENT_URI, null, "_id="
                + id, null, "status");
        if (cursor == null) {
            return null;
        }

        List<Course> result = transformCursorToList(cursor);
        cursor.close();
        // transformCursorToList returns null rather than an empty list when no row matches, so
        // both cases yield null here.
        if (result != null && !result.isEmpty()) {
            return result.get(0);
        }
        return null;
    }

    /**
     * coursesIds goes into the IN clause as given, e.g. "3,7,12" gives "_id IN (3,7,12)". The
     * caller owns the returned cursor and must close it.
     */
    public Cursor getCoursesByIds(String coursesIds) {
        String selection = "_id IN (" + coursesIds + ")";
        return mContentProvider.query(Courses.CONTENT_URI, null, selection, null, null);
    }

    /**
     * Returns courses with non-empty start and end dates whose status is one of the ordinals in
     * VALID_APPOINTMENTS_COURSE_STATUS; the caller closes the cursor.
     */
    public Cursor fetchScheduledCourses() throws SQLException {
        Cursor mCursor =
                mContentProvider.query(Courses.CONTENT_URI, new String[]{"_id",
                                "name", "description",
                                "location", "startDate",
                                "endDate", "dueDateLong"
                        },
                        "startDate" + "!=''" + " AND "
                                + "endDate" + "!=''" + " AND "
                                + VALID_APPOINTMENTS_COURSE_STATUS, null, null);
        return mCursor;
    }

    /**
     * A null projection returns every column; a null orderBy leaves the order to the provider.
     */
    public Cursor getAll(String[] projection, String orderBy) {
        return mContentProvider.query(Courses.CONTENT_URI, projection, null, null, orderBy);
    }

    /**
     * Deleta a course from db
     *
     * @param id Course id
     * @return Number of the affected rows
     */
    public int delete(int id) {
        // Returns the number of rows the provider reports as deleted; 0 when no course has this
        // id.
        return mContentProvider.delete(Courses.CONTENT_URI, "_id=" + id, null);
    }

    /**
     * Insert course in db or update it if it's already there
     *
     * @param course Course item
     */
    public void insertOrUpdate(Course course) {
        // Values are built before any related rows are written, from the course object as passed
        // in.
        ContentValues values = transformObjectToValues(course);

        // The administrator is stored as a person row; the course row keeps only administratorId.
        if (course.getAdministrator() != null) {
            mPersonAdapter.insertOrUpdate(course.getAdministrator());
        }

        // Each non-null tutor is saved as a person, and a link row is added only when
        // findByCourseAndPerson returns null, so syncing the same course again does not add
        // duplicate links.
        if (course.getTutorList() != null) {
            Person p;
            for (RestPerson person : course.getTutors()) {
                if (person != null) {
                    p = new Person(person);
                    mPersonAdapter.insertOrUpdate(p);
                    if (mCoursePersonAdapter.findByCourseAndPerson(person.getId(), course.getId())
                            == null) {
                        CourseTutor tutor = new CourseTutor();
                        tutor.setCourseId(course.getId());
                        tutor.setPersonId(p.getId());
                        mCoursePersonAdapter.insertOrUpdate(tutor);
                    }
                }
            }
        }

        // Each non-null meta tag is stamped with the course id before it is saved, which lets
        // getCourse find it again with findByCourse.
        if (course.getMetaTags() != null) {
            MetaTag metaTag;
            for (RestMetaTag t : course.getMetaTags()) {
                if (t != null) {
                    metaTag = new MetaTag(t);
                    metaTag.setCourseId(course.getId());
                    mMetaTagAdapter.insertOrUpdate(metaTag);
                }
            }
        }

        // Updates the row by id and inserts only when no row changed; values carries _id, so an
        // inserted row keeps the server id.
        if (mContentProvider.update(Courses.CONTENT_URI, values, "_id=?",
                new String[]{Integer.toString(course.getId())}) <= 0) {
            mContentProvider.insert(Courses.CONTENT_URI, values);
        }
    }

    /**
     * Same update-then-insert pattern, but an inserted row holds only the logic column, without
     * _id.
     */
    public void updateLogic(Integer courseId, String jsonLogic) {
        ContentValues values = new ContentValues();
        values.put("logic", jsonLogic);
        if (mContentProvider.update(Courses.CONTENT_URI, values, "_id=?",
                new String[]{courseId.toString()}) <= 0) {
            mContentProvider.insert(Courses.CONTENT_URI, values);
        }
    }

    /**
     * Returns the logic text of the first matching row, or null when no row matches.
     */
    public String getCourseLogic(Integer courseId) {
        String selection = "_id = " + courseId;
        try (Cursor cursor = mContentProvider.query(Courses.CONTENT_URI,
                new String[]{"logic"}, selection, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("logic"));
            }
            return null;
        }
    }

    /**
     * True only when the stored logic is non-empty and GsonUtil.fromJSON turns it into a non-null
     * Map.
     */
    public boolean hasLogic(Integer courseId) {
        String r = getCourseLogic(courseId);
        Map jl = null;
        if (r != null && !r.isEmpty()) {
            jl = (Map) GsonUtil.fromJSON(r, Map.class);
        }
        return jl != null;
    }

    /**
     * Update only: nothing is inserted when no row has this id. The boolean is stored as 1 or 0,
     * and getCourse reads any value above 0 as downloaded.
     */
    public void updateDownloadStatus(Integer courseId, boolean isDownloaded) {
        ContentValues values = new ContentValues(1);
        values.put("downloaded", isDownloaded);
        mContentProvider.update(Courses.CONTENT_URI, values, "_id=?",
                new String[]{courseId.toString()});
    }

    /**
     * Returns null, not an empty list, for a null or empty cursor. When rows exist the cursor is
     * closed here, so callers cannot reuse it afterwards.
     */
    public List<Course> transformCursorToList(Cursor cursor) {
        List<Course> result = null;
        if (cursor != null && cursor.getCount() > 0) {
            result = new ArrayList<>();

            cursor.moveToFirst();
            do {
                result.add(getCourse(cursor));
            } while (cursor.moveToNext());
            cursor.close();
        }

        return result;
    }

    /**
     * Gets course from database by cursor
     *
     * @param cursor Cursor
     * @return Course item filled with date from database
     */
    private Course getCourse(Cursor cursor) {
        // Maps the cursor's current row. Each call also queries persons, tutor links and tags, so
        // a list of n courses costs several extra queries per course.
        Course course = new Course();
        Person admin = null;
        Person person;
        List<Person> tutors = new ArrayList<>();

        // getInt returns 0 for a NULL column, so a course stored without administrator asks the
        // person adapter for id 0.
        int adminId = cursor.getInt(cursor.getColumnIndex("administratorId"));
        admin = mPersonAdapter.getById(adminId);

        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        // get tutors by course id
        List<CourseTutor> tutorsList = mCoursePersonAdapter.findByCourse(id);
        if (tutorsList != null) {
            for (CourseTutor ct : tutorsList) {
                // Tutor links whose person row can't be found are left out of the tutor list.
                person = mPersonAdapter.getById(ct.getPersonId());
                if (person != null) {
                    tutors.add(person);
                }
            }
        }

        course.setTags(mMetaTagAdapter.findByCourse(id));
        course.setAdministrator(admin);
        course.setTutors(tutors);

        course.setId(id);
        course.setName(cursor.getString(cursor.getColumnIndex("name")));
        course.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        course.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
        course.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
        // Status is stored as an ordinal and turned back into a constant by indexing values(); a
        // stored value outside the enum's range throws.
        course.setStatus(RestSubscriptionState.values()[cursor.getInt(cursor
                .getColumnIndex("status"))]);
        course.setLocation(cursor.getString(cursor.getColumnIndex("location")));
        course.setLocalUpdated(cursor.getInt(cursor.getColumnIndex("updated")));
        course.setModified(cursor.getString(cursor.getColumnIndex("lastUpdated")));
        // Booleans are stored as 1 or 0 and only 1 counts as true here.
        course.setFinishable(cursor.getInt(cursor.getColumnIndex("finishable")) == 1);
        course.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
        course.setCertificateAvailable(cursor.getInt(cursor
                .getColumnIndex("certificateAvailable")) == 1);
        course.setDurationOfUse(cursor.getString(cursor
                .getColumnIndex("durationOfUse")));
        course.setHours(cursor.getString(cursor.getColumnIndex("hours")));
        course.setRunningTime(cursor.getString(cursor.getColumnIndex("runningTime")));
        course.setLearningForm(cursor.getString(cursor
                .getColumnIndex("learningForm")));
        course.setFreePlaces(cursor.getInt(cursor.getColumnIndex("freePlaces")));
        course.setLanguage(cursor.getString(cursor.getColumnIndex("courseLanguage")));
        course.setPrerequisites(cursor.getString(cursor
                .getColumnIndex("prerequisites")));
        course.setCancellable(cursor.getInt(cursor.getColumnIndex("cancellable"))
                == 1);
        course.setAllowConcludeMedia(cursor.getInt(cursor
                .getColumnIndex("allowConcludeMedia")) == 1);
        course.setSignatureRequired(cursor.getInt
                (cursor.getColumnIndex("esignatureRequred")) == 1);
        course.setRegistrationIdentifier(cursor.getString(cursor
                .getColumnIndex("registrationIdentifier")));
        // Registration type is stored as an ordinal, like status.
        course.setRegistrationType(RestRegistrationType
                .values()[cursor.getInt(cursor.getColumnIndex("registrationType"))]);
        // Date columns hold epoch milliseconds written by getDate; a missing date is stored as -1
        // and becomes a Date one millisecond before the epoch, not null.
        course.setStartDateUTC(setDate(cursor.getLong(cursor
                .getColumnIndex("startDateLong"))));
        course.setEndDateUTC(setDate(cursor.getLong(cursor
                .getColumnIndex("endDateLong"))));
        course.setDueDateUTC(setDate(cursor.getLong(cursor
                .getColumnIndex("dueDateLong"))));
        course.setHidden(cursor.getInt(cursor.getColumnIndex("courseHidden")) == 1);
        course.setPreStartAccessibility(cursor.getString(cursor
                .getColumnIndex("preStartAccessibility")));
        course.setPostConclusionAccessibility(cursor.getString(cursor
                .getColumnIndex("postConclusionAccessibility")));
        course.setTemplate(cursor.getInt(cursor
                .getColumnIndex("course_is_template")) == 1);
        course.setAvailableCourses(cursor.getInt(cursor
                .getColumnIndex("course_template_has_available_courses")) == 1);
        course.setTemplateCourses(cursor.getString(cursor.getColumnIndex(
                "course_template_courses")));
        course.setBookable(cursor.getInt(
                cursor.getColumnIndex("bookable")) == 1);
        // The planning status column is written only when a value exists; a NULL column reads as 0
        // and maps to the first constant.
        course.setPlanningStatus(RestComponentPlanningStatus.values()[cursor
                .getInt(cursor.getColumnIndex("course_planning_status"))]);
        course.setHasPrerequisites(cursor.getInt(cursor.getColumnIndex(
                "course_registration_prerequisites")) == 1);
        course.setMoocImage(cursor.getString(cursor.getColumnIndex("mooc_image")));
        course.setCancellationType(cursor.getInt(cursor.getColumnIndex(
                "cancellation_type")));
        course.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));

        course.setLogic(cursor.getString(cursor.getColumnIndex(
                "logic")));
        // Unlike the other flags, any positive value counts as downloaded.
        course.setDownloaded(cursor.getInt(cursor.getColumnIndex("downloaded")) > 0);

        // Skills are kept as a JSON array in a single column.
        course.setSkills(extractSkillsFromCursor(cursor));
        return course;
    }

    /**
     * Static so hasSkills can reuse it. A null or empty column gives an immutable empty list;
     * otherwise the TypeToken keeps the element type so Gson builds Skill objects.
     */
    private static List<Skill> extractSkillsFromCursor(Cursor cursor) {
        String skillsJson = cursor.getString(cursor.getColumnIndex("skills"));
        return skillsJson == null || skillsJson.isEmpty() ? Collections.emptyList() :
                (List<Skill>) GsonUtil.fromJSON(skillsJson, new TypeToken<List<Skill>>() {}.getType());
    }

    /**
     * Transforms Course item to ContentValues object
     *
     * @param course Course item
     * @return ContentValues object
     */
    private ContentValues transformObjectToValues(Course course) {
        ContentValues values = new ContentValues();
        // A null status is replaced by NULL, so the ordinal and value calls below always have an
        // object to work on.
        RestSubscriptionState status =
                course.getStatus() != null ? course.getStatus() : RestSubscriptionState.NULL;

        values.put("_id", course.getId());
        values.put("courseLanguage", course.getLanguage());
        values.put("name", course.getName());
        values.put("description", course.getDescription());
        // Status is written twice, as ordinal in status (used by the filters and getCourse) and as
        // value() in state.
        values.put("status", status.ordinal());
        values.put("state", status.value());
        values.put("location", course.getLocation());
        values.put("updated", course.getUpdated());
        values.put("lastUpdated", course.getModified());
        values.put("finishable", course.isFinishable());
        values.put("startDate", course.getStartDate());
        values.put("endDate", course.getEndDate());
        // Date strings are parsed by DateUtils and stored as epoch milliseconds, or "-1" when
        // parsing gives null.
        values.put("startDateLong", getDate(DateUtils.getDateFromString(course
                .getStartDate())));
        values.put("endDateLong", getDate(DateUtils.getDateFromString(course
                .getEndDate())));
        values.put("dueDateLong", getDate(DateUtils.getDateFromString(course
                .getDueDate())));

        // Left out when null, so an update keeps the planning status already stored.
        if (course.getPlanningStatus() != null) {
            values.put("course_planning_status", course.getPlanningStatus().ordinal());
        }
        // A missing progress is stored as -1 to tell it apart from a real 0.
        if (course.getProgress() == null) {
            values.put("progress", -1);
        } else {
            values.put("progress", course.getProgress());
        }
        // Left out when there is no administrator, so an update keeps the previous
        // administratorId.
        if (course.getAdministrator() != null) {
            values.put("administratorId", course.getAdministrator().getId());
        }
        values.put("certificateAvailable", course.isCertificateAvailable());
        values.put("hours", course.getHours());
        values.put("runningTime", course.getRunningTime());
        values.put("durationOfUse", course.getDurationOfUse());
        values.put("learningForm", course.getLearningForm());
        values.put("prerequisites", course.getPrerequisites());
        values.put("cancellable", course.isCancellable());
        values.put("freePlaces", course.getFreePlaces());

        // a missing value is stored as false
        if (course.getAllowConcludeMedia() != null && course.getAllowConcludeMedia()) {
            values.put("allowConcludeMedia", 1);
        } else {
            values.put("allowConcludeMedia", 0);
        }
        // A null flag counts as not required, the same rule as for allowConcludeMedia.
        if (course.isSignatureRequired() != null && course.isSignatureRequired()) {
            values.put("esignatureRequred", 1);
        } else {
            values.put("esignatureRequred", 0);
        }
        // 1 is hidden, 0 is NOT hidden
        values.put("courseHidden",
                course.isHidden() != null && course.isHidden() ? 1 : 0);
        // getRegistrationType must not be null here, since its ordinal is taken directly.
        values.put("registrationType", course.getRegistrationType().ordinal());
        values.put("registrationIdentifier", course.getRegistrationIdentifier());
        values.put("preStartAccessibility", course.getPreStartAccessibility());
        values.put("postConclusionAccessibility", course
                .getPostConclusionAccessibility());
        // isTemplate and isBookable are used directly as booleans and stored as 1 or 0.
        values.put("course_is_template", course.isTemplate() ? 1 : 0);
        // A null flag is stored as 0.
        values.put("course_template_has_available_courses", course.getHasAvailableCourses() != null
                && course.getHasAvailableCourses() ? 1 : 0);
        values.put("bookable",
                course.isBookable() ? 1 : 0);

        // locationId and keywords come from meta tags, defaulting to 0 and an empty string; when a
        // tag id appears more than once the last one wins.
        int locationId = 0;
        String kw = "";
        String skills = "";
        for (RestMetaTag tag : course.getMetaTags() != null ? course.getMetaTags()
                : Collections.<RestMetaTag>emptyList()) {
            // location id meta tag
            if ("10097".equals(tag.getId())) {
                // Only all-digit raw content is used, e.g. "452" gives 452; any other content
                // leaves the earlier value.
                if (tag.getRawContent() != null && TextUtils.isDigitsOnly(tag.getRawContent())) {
                    locationId = Integer.valueOf(tag.getRawContent());
                }
            }
            // keywords meta tag
            if ("10016".equals(tag.getId())) {
                // Raw content is preferred; the plain content is used only when raw content is
                // null.
                kw = tag.getRawContent() != null ? String.valueOf(tag.getRawContent()) : String
                        .valueOf(tag.getContent());
            }
        }
        // getCoursesForLocation filters on this column.
        values.put("locationId", locationId);
        values.put("keywords", kw);

        List<Skill> courseSkills = course.getSkills();
        // With no skills an empty string is stored, which extractSkillsFromCursor reads back as an
        // empty list.
        values.put("skills", courseSkills == null ? skills :
                GsonUtil.toJSON(courseSkills));

        // Set only when prerequisites exist, so an update never clears a flag written earlier.
        if (course.getRegistrationPrerequisites() != null && !course
                .getRegistrationPrerequisites().isEmpty()) {
            values.put("course_registration_prerequisites", 1);
        }
        values.put("mooc_image", course.getMoocImage());
        // The local cancellation type is stored here and read back with setCancellationType.
        values.put("cancellation_type", course.getLocalCancellationType());
        return values;
    }

    /**
     * Epoch milliseconds as a string, e.g. a date at 1000 ms gives "1000"; a null date gives "-1".
     */
    private String getDate(Date date) {
        return date != null ? String.valueOf(date.getTime())
                : String.valueOf(Long.valueOf(-1));
    }

    /**
     * Wraps stored milliseconds in a Date and never returns null, even for the -1 marker.
     */
    private Date setDate(long time) {
        return new Date(time);
    }

    /**
     * Returns an empty string when the cursor is null. When no row matches, reading the name
     * throws; the exception is caught and logged and the empty title is returned.
     */
    public String fetchCourseTitle(long courseId) throws SQLException {
        String courseTitle = "";
        Cursor courseCursor =
                mContentProvider.query(Courses.CONTENT_URI, new String[]{"name"},
                        "_id=" + courseId, null, null);
        try {
            if (courseCursor != null) {
                courseCursor.moveToFirst();
                courseTitle =
                        courseCursor.getString(courseCursor.getColumnIndex("name"));
            }
        } catch (Exception e) {
            android.util.Log.d("Exception:", e.getMessage(), e);
        } finally {
            if (courseCursor != null) {
                courseCursor.close();
            }
        }
        return courseTitle;
    }

    /**
     * Matches one course only if both its dates are non-empty; the cursor is moved to its first
     * row before it is returned and the caller must close it.
     */
    public Cursor fetchScheduledCourse(int courseId) throws SQLException {
        Cursor mCursor =
                mContentProvider.query(Courses.CONTENT_URI, new String[]{"_id",
                                "name", "description",
                                "location", "startDate",
                                "endDate"},
                        "startDate" + "!=''" + " AND " + "endDate" + "!=''"
                                + " AND " + "_id" + "= " + courseId, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Uses the same date filter as fetchScheduledCourse, so a course without dates reports no
     * image.
     */
    public boolean isCourseImageAvailable(int courseId) throws SQLException {
        boolean isCourseImageAvailable = false;
        Cursor courseImageCursor =
                mContentProvider.query(Courses.CONTENT_URI, new String[]{"imageExists"},
                        "startDate" + "!=''" + " AND " + "endDate" + "!=''"
                                + " AND " + "_id" + "= " + courseId, null, null);
        if (courseImageCursor != null) {
            courseImageCursor.moveToFirst();
        }
        try {
            // When no row matches, reading the column throws; the catch logs it and the method
            // returns false.
            isCourseImageAvailable =
                    courseImageCursor != null
                            && courseImageCursor.getInt(
                                    courseImageCursor.getColumnIndex("imageExists")) > 0;

        } catch (Exception e) {
            android.util.Log.d("Exception:", e.getMessage(), e);
        } finally {
            if (courseImageCursor != null) {
                courseImageCursor.close();
            }
        }
        return isCourseImageAvailable;
    }

    /**
     * Update only: when no row has this id nothing is inserted and the miss is just logged.
     */
    public void setCourseImageAvailable(int courseId, boolean mCourseImageAvailable)
            throws SQLException {
        ContentValues values = new ContentValues();
        values.put("_id", courseId);
        values.put("imageExists", mCourseImageAvailable);
        try {
            if (mContentProvider.update(Courses.CONTENT_URI, values, "_id=?",
                    new String[]{Integer.toString(courseId)}) <= 0) {
                android.util.Log.d(
                        "DBCourseAdapter",
                        "PLEASE CHECK THE setCourseImageAvailable method as it has a problem . thanks");
            }
        } catch (Exception e) {
            android.util.Log.d("Exception:", e.getMessage(), e);
        }
    }

    /**
     * Returns null when no row matches or when the stored ordinal can't be mapped, in which case
     * the error is logged.
     */
    public RestSubscriptionState getCourseStatus(int courseId) {
        Cursor cursor = null;
        try {
            cursor = mContentProvider.query(Courses.CONTENT_URI, new String[]{
                            "status"},
                    "_id = " + courseId, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                try {
                    return RestSubscriptionState.values()[cursor.getInt(cursor.getColumnIndex(
                            "status"))];
                } catch (Exception e) {
                    android.util.Log.d("Exception:", e.getMessage(), e);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * tplCourses must not be null. Brackets are replaced by spaces, e.g. [4, 9] is stored as " 4,
     * 9 ", the comma-separated shape getCoursesByIds puts into its IN clause.
     */
    public void setCourseTemplateCourses(Integer courseId, List<Integer> tplCourses) {
        ContentValues values = new ContentValues();
        String courses = tplCourses.toString().replace('[', ' ').replace(']', ' ');
        values.put("course_template_courses", courses);
        try {
            // Update only; a missing course row is logged, not created.
            if (mContentProvider.update(Courses.CONTENT_URI, values, "_id=?",
                    new String[]{Integer.toString(courseId)}) <= 0) {
                android.util.Log.d("DBCourseAdapter", "Could not update course template courses " +
                        "for id"
                        + courseId);
            }
        } catch (Exception e) {
            android.util.Log.d("DBCourseAdapter", e.getMessage(), e);
        }
    }

    /**
     * Returns only _id for courses whose locationId came from the location meta tag in
     * transformObjectToValues; the cursor is moved to its first row and the caller closes it.
     */
    public Cursor getCoursesForLocation(int locationId) {
        Cursor coursesForLocation = null;

        coursesForLocation = mContentProvider.query(Courses.CONTENT_URI, new String[]{
                        "_id",},
                "locationId = " + locationId, null, null);
        if (coursesForLocation != null) {
            coursesForLocation.moveToFirst();
        }
        return coursesForLocation;
    }
}
