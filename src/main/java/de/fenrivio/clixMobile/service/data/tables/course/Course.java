/*
 * Wraps a RestCourse for local use: the constructor copies its fields through the parent
 * constructor, then turns the administrator, tutors and meta tags into local Person and MetaTag
 * objects. It also keeps its own copies of the signature flag, the UTC start, end and due dates
 * and the cancellation type, which the overriding getters read instead of the parent's fields. The
 * overriding setters write both the parent field and the local copy, so the two match after any
 * setter call. Device-only data sits beside the REST fields: the local update marker, keywords,
 * the downloaded flag, template courses, the prerequisite flag and the course logic JSON, which is
 * parsed lazily into a map.
 */
package de.fenrivio.clixMobile.service.data.tables.course;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.fenrivio.clixMobile.service.data.tables.common.MetaTag;
import de.fenrivio.clixMobile.service.data.tables.common.Person;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.common.RestPerson;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.course.RestCourse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Domain model class for course domain. This class is based on the rest data model class
 * de.fenrivio.clixrestdto.course.RestCourse.
 */
public class Course extends RestCourse {

    /**
     * Local update marker of the course, kept only on the device.
     */
    protected int localUpdated;

    /**
     * Stores eSignatureRequired attribute of rest object.
     *
     * @see #isSignatureRequired()
     */
    private Boolean eSignatureRequired;

    /** Stores the course start date (UTC) */
    private Date mStartDate;

    /** Stores the course end date (UTC) */
    private Date mEndDate;

    /** Stores the course due date (UTC) */
    private Date mDueDate;

    /** Stores the cancel type */
    private int cancelType;

    /** Stores keywords of the course */
    private String keywords;

    /** Course logic as JSON string */
    private String logic;

    /** Whether or not the course is already downloaded to local */
    private boolean downloaded;

    /** Logic converted from JSON format */
    private Map logicObject;

    public Course(RestCourse course) {
        // The parent constructor receives only the values listed here, so skills, the signature
        // flag, the UTC dates, the cancellation type and the available-courses value are copied
        // separately below.
        super(course.getId(), course.getName(), course.getDescription(), course.getLocation(), course.getStartDate(),
                course.getEndDate(), course.getModified(), course.getLanguage(), course.isFinishable(),
                course.isBookable(), course.getStatus(), course.getAdministrator(), course.getMetaTags(),
                course.getTutors(), course.getLearningForm(), course.getLink(), course.getProvider(),
                course.getProviderUrlImage(), course.getDurationOfUse(), course.getRunningTime(), course.getHours(),
                course.getSubtitle(), course.getMoocImage(), course.getSpeakers(), course.getPartners(),
                course.getTimePerWeek(), course.getLevel(), course.getPrerequisites(),
                course.getCourseFeatures(), course.isTemplate(), course.isDateDependent(),
                course.getRegistrationType(), course.getAllowConcludeMedia(), course.getProgress(),
                course.isCertificateAvailable(), course.isCertificateOfAttendanceAvailable(),
                course.getCertificateAccess(), course.getTopics(),
                course.getRegistrationPrerequisites(), course.getFreePlaces(),
                course.getCourseVideo(), course.isDeletable(), course.isCancellable(),
                course.getSupportedPayments(), course.getDueDate(), course.getRegistrationIdentifier(),
                course.getPreStartAccessibility(), course.getPostConclusionAccessibility(),
                course.getPlanningStatus(), course.isHidden());

        setSkills(course.getSkills());

        // A null administrator, tutor list or tag list in the source leaves the local field null,
        // so getAdministrator, getTutorList and getTagList can return null rather than an empty
        // value.
        if (course.getAdministrator() != null) {
            internAdministrator = new Person(course.getAdministrator());
        }

        if (course.getTutors() != null) {
            internTutors = new ArrayList<>();
            for (RestPerson tutor : course.getTutors()) {
                internTutors.add(new Person(tutor));
            }
        }

        if (course.getMetaTags() != null) {
            tags = new ArrayList<>();
            for (RestMetaTag tag : course.getMetaTags()) {
                tags.add(new MetaTag(tag));
            }
        }

        // These values go straight into the local fields without calling the overriding setters,
        // so the matching parent fields are not written here.
        eSignatureRequired = course.isSignatureRequired();
        mStartDate = course.getStartDateUTC();
        mEndDate = course.getEndDateUTC();
        mDueDate = course.getDueDateUTC();
        cancelType = course.getCancellationType();

        setTemplate(course.isTemplate());
        setAvailableCourses(course.getHasAvailableCourses());
    }

    /**
     * With this constructor every local field keeps its default, so the administrator, tutor list,
     * tags, dates and logic stay null until their setters are called.
     */
    public Course() {
    }

    public int getLocalUpdated() {
        return localUpdated;
    }

    public void setLocalUpdated(int localUpdated) {
        this.localUpdated = localUpdated;
    }

    private Person internAdministrator;

    private List<Person> internTutors;

    @Override
    public Person getAdministrator(){
        // Returns the converted Person set in the constructor or by setAdministrator, not the
        // parent's stored administrator.
        return internAdministrator;
    }

    public void setAdministrator(Person admin){ internAdministrator = admin; }

    public List<Person> getTutorList(){
        return internTutors;
    }

    public void setTutors(List<Person> tutors) { this.internTutors = tutors; }

    private List<MetaTag> tags;

    public List<MetaTag> getTagList(){ return tags; }

    public void setTags(List<MetaTag> tags){ this.tags = tags; }

    private String mTemplateCourses;

    private boolean mHasPrerequisites;

    public void setTemplateCourses(String templateCourses) {
        mTemplateCourses = templateCourses;
    }

    public boolean hasPrerequisites() {
        return mHasPrerequisites;
    }

    /**
     * Sets if this course has prerequisites or not
     * @param hasPrerequisites true if course has prerequisites, otherwise false
     */
    public void setHasPrerequisites(boolean hasPrerequisites) {
        mHasPrerequisites = hasPrerequisites;
    }

    public int getLocalCancellationType() {
        return cancelType;
    }

    public void setCancellationType(int value) {
        cancelType = value;
    }

    public String getTemplateCourses() {
        return mTemplateCourses;
    }
      
    /**
     * Returns if a signature is required for this course
     *
     * @return True if signature is required for this course, False if signature is not required
     */
    @Override
    public Boolean isSignatureRequired() {
        // May return null, because the Boolean is copied unchanged from the source course.
        return eSignatureRequired;
    }

    @Override
    public void setSignatureRequired(Boolean value) {
        super.setSignatureRequired(value);

        eSignatureRequired = value;
    }

    @Override
    public Date getStartDateUTC() {
        return mStartDate;
    }

    @Override
    public Date getEndDateUTC() {
        return mEndDate;
    }

    @Override
    public Date getDueDateUTC() {
        return mDueDate;
    }

    @Override
    public void setStartDateUTC(Date timestamp) {
        super.setStartDateUTC(timestamp);
        mStartDate = timestamp;
    }

    @Override
    public void setEndDateUTC(Date timestamp) {
        super.setEndDateUTC(timestamp);
        mEndDate = timestamp;
    }

    @Override
    public void setDueDateUTC(Date timestamp) {
        super.setDueDateUTC(timestamp);
        mDueDate = timestamp;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public boolean isPreBooking() {
        RestSubscriptionState status = getStatus();
        // A missing status and a NULL state both count as pre-booking. For example CANCELLED or
        // WAITING gives true, while any state not named in this list gives false.
        return status == null || status == RestSubscriptionState.NULL
                || status == RestSubscriptionState.INDIVIDUAL_LEARNING_PLAN
                || status == RestSubscriptionState.CANCELLED
                || status == RestSubscriptionState.ORDERED
                || status == RestSubscriptionState.AGREED
                || status == RestSubscriptionState.WAITING
                || status == RestSubscriptionState.RESERVED_ON_PARTICIPANT_LIST
                || status == RestSubscriptionState.PREBOOKED;
    }

    public String getLogic() {
        return logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public Map getLogicObject() {
        // The parsed map is cached, so a later setLogic does not change what this method returns
        // once a map has been built.
        if (logicObject == null) {
            try {
                // Null or empty logic leaves the cache null, so the method returns null and tries
                // to parse again on the next call.
                if (logic != null && !logic.isEmpty()) {
                    Gson gson = new Gson();
                    logicObject = gson.fromJson(logic, Map.class);
                }
            } catch (JsonSyntaxException exception) {
                exception.printStackTrace();
                // Malformed JSON is replaced by an empty map, which is cached and stops any
                // further parse attempts.
                logicObject = Collections.emptyMap();
            }
        }
        return logicObject;
    }
}
