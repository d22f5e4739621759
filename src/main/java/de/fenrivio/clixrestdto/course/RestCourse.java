/*
 * Holds one course as a data object that extends Course with presentation, scheduling, payment,
 * access and status details. Callers fill it either through one of the constructors or field by
 * field through the setters. The largest constructor first delegates to the one that sets the core
 * identity, schedule and people fields, then layers the remaining values on top. Several
 * constructor arguments go to inherited setters or fields of Course, so those values live in the
 * parent. Apart from the tutor and topic lists, which are created empty on first read, each getter
 * returns the stored value as is, including null.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.RestCertificateAccess;
import de.fenrivio.clixrestdto.common.RestComponentPlanningStatus;
import de.fenrivio.clixrestdto.common.RestLearningPlanStatus;
import de.fenrivio.clixrestdto.common.RestLink;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.common.RestPerson;
import de.fenrivio.clixrestdto.common.RestRegistrationType;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.common.RestSupportedPaymentType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RestCourse extends Course {

    /**
     * Boxed Boolean and Integer fields start out null, meaning not supplied, while primitive
     * boolean fields start out false. Changing a field between the two forms changes what an unset
     * value looks like to every reader.
     */
    private Boolean allowRating;
    private String languageCourseGrade;
    private String cancellationFeesInfo;
    private RestCourseRating rating;

    /**
     * Protected, so subclasses can read and assign these directly. The free-text schedule and
     * description details are kept as plain strings, with no parsing or validation anywhere in
     * this class.
     */
    protected String durationOfUse;
    protected String runningTime;
    protected String hours;
    protected String subtitle;
    protected String speakers;
    protected String partners;
    protected String timePerWeek;
    protected String level;
    protected String prerequisites;
    protected String courseFeatures;
    /**
     * Primitive flags: a course built through the no-argument or minimal constructor reports false
     * for these until a setter or the full constructor assigns them. The two instance-availability
     * flags are set only through their setters.
     */
    protected boolean template;
    protected boolean bookedCourseInstanceAvailable;
    protected boolean finishedCourseInstanceAvailable;
    protected Boolean allowConcludeMedia;
    protected RestCourseMedia courseVideo;
    /**
     * Written by setPaypalSupported or the full constructor. It stays null otherwise, and
     * getSupportedPayments does not replace null with an empty list.
     */
    protected List<RestSupportedPaymentType> supportedPayments;
    /**
     * Assigned only through setPaymentRequired; no constructor touches it, so it reads false until
     * then.
     */
    private boolean paymentRequired;
    protected Integer forumCount;
    private Integer syllabusCount;
    private Integer libraryCount;
    private String preStartAccessibility;
    private String postConclusionAccessibility;
    /**
     * Boxed, so it can be null. Only the full constructor or setHidden assigns it.
     */
    private Boolean hidden;
    private Boolean hasAvailableCourses;
    private Boolean downloadAllContent;
    /**
     * Read and written through getShowRunningTime and setShowRunningTime rather than accessors
     * named after the field.
     */
    private boolean isShowRunningTime;
    private RestLearningPlanStatus learningPlanStatus;
    private Boolean cancellationFeesEnabled;
    private Boolean covered;
    protected Integer templateObjId;
    private Boolean bypassEnrollmentApproval;
    private Boolean updated;
    private String statusUpdaterName;
    /**
     * Date objects are stored and returned by reference. A caller that mutates a passed or
     * returned Date changes the value held by this course.
     */
    private Date statusUpdaterTime;
    private Date nextRecertificationDueDate;
    // transient: CatalogRestCourse declares a field of the same name, which Gson would refuse
    private transient int parentCatalogId;
    protected String location;
    protected Boolean finishable;
    protected RestPerson administrator;
    /**
     * Null until a constructor assigns it or getTutors creates it. With no setter, the list
     * returned by getTutors is the only way to change the tutors after construction; the same
     * holds for topics.
     */
    protected List<RestPerson> tutors;
    protected List<RestTopic> topics;
    protected String learningForm;


    /**
     * Leaves every field declared here at its Java default (null, false or zero), so values can be
     * supplied afterwards through setters.
     */
    public RestCourse() {
        super();
    }

    /**
     * Builds a lightweight course carrying only identity, modification stamp, language, link and
     * progress. Progress goes straight into the inherited field. Name, dates and every other value
     * stay unset.
     */
    public RestCourse(int id, String modified, String language, RestLink link, Integer progress) {
        super();
        this.setId(id);
        this.setModified(modified);
        this.setLanguage(language);
        this.setLink(link);
        this.progress = progress;
    }

    /**
     * Sets the core description of a course: identity, name and text, schedule strings, people,
     * tags, topics, prerequisites, link and due date. Values with setters in Course go through
     * them. Location, finishable, administrator, tutors, topics and learningForm are fields of
     * this class, and bookable and status are inherited fields assigned directly. Tutors and
     * topics keep the caller's list references, and progress is left unset.
     */
    public RestCourse(int id, String name, String description, String location,
                      String startDate, String endDate, String modified, String language, Boolean finishable, Boolean bookable,
                      RestSubscriptionState status, RestPerson administrator, List<RestMetaTag> metaTags, List<RestPerson> tutors,
                      String learningForm, RestLink link, List<RestTopic> topics, List<RestPrerequisite> registrationPrerequisites, String dueDate) {
        super();
        this.setId(id);
        this.setName(name);
        this.setDescription(description);
        this.location = location;
        this.setStartDate(startDate);
        this.setEndDate(endDate);
        this.setModified(modified);
        this.setLanguage(language);
        this.finishable = finishable;
        // Bookable and status are assigned as inherited fields rather than through setters, so any
        // logic a Course setter might hold is not applied to them.
        this.bookable = bookable;
        this.status = status;
        this.administrator = administrator;
        this.setMetaTags(metaTags);
        this.tutors = tutors;
        this.topics = topics;
        this.setRegistrationPrerequisites(registrationPrerequisites);
        this.learningForm = learningForm;
        this.setLink(link);
        this.setDueDate(dueDate);
    }

    /**
     * Extends the core constructor with provider, presentation, template, registration,
     * certificate, payment, accessibility and planning details.
     */
    public RestCourse(int id, String name, String description, String location,
                      String startDate, String endDate, String modified, String language, Boolean finishable, Boolean bookable,
                      RestSubscriptionState status, RestPerson administrator, List<RestMetaTag> metaTags, List<RestPerson> tutors,
                      String learningForm, RestLink link, String provider, String providerUrlImage, String durationOfUse,
                      String runningTime, String hours, String subtitle, String moocImage, String speakers, String partners, String timePerWeek, String level, String prerequisites, String courseFeatures,
                      boolean template, boolean dateDependent, RestRegistrationType registrationType, Boolean allowConcludeMedia, Integer progress,
                      boolean certificateAvailable, boolean certificateOfAttendanceAvailable,
                      RestCertificateAccess certificateAccess, List<RestTopic> topics,
                      List<RestPrerequisite> registrationPrerequisites, int freePlaces,
                      RestCourseMedia courseVideo, boolean deletable, boolean cancellable,
                      List<RestSupportedPaymentType> supportedPayments, String dueDate,
                      String registrationIdentifier, String preStartAccessibility,
                      String postConclusionAccessibility, RestComponentPlanningStatus planningStatus, Boolean hidden) {
        // This call must come first. It fills the core fields, and every assignment below then
        // overwrites or adds to that state. Because the delegated constructor leaves progress
        // unset, progress is assigned further down.
        this(id, name, description, location, startDate, endDate, modified, language, finishable, bookable, status,
                administrator, metaTags, tutors, learningForm, link, topics, registrationPrerequisites, dueDate);
        this.provider = provider;
        this.providerUrlImage = providerUrlImage;
        this.durationOfUse = durationOfUse;
        this.runningTime = runningTime;
        this.hours = hours;
        this.subtitle = subtitle;
        // The image, date dependence, registration type and registration identifier go through
        // Course setters. The remaining values are written as fields of this class or inherited
        // fields.
        this.setMoocImage(moocImage);
        this.speakers = speakers;
        this.partners = partners;
        this.timePerWeek = timePerWeek;
        this.level = level;
        this.prerequisites = prerequisites;
        this.courseFeatures = courseFeatures;
        this.template = template;
        this.setDateDependent(dateDependent);
        this.setRegistrationType(registrationType);
        this.allowConcludeMedia = allowConcludeMedia;
        this.progress = progress;
        this.certificateAvailable = certificateAvailable;
        this.certificateOfAttendanceAvailable = certificateOfAttendanceAvailable;
        this.certificateAccess = certificateAccess;
        this.registrationPrerequisites = registrationPrerequisites;
        // freePlaces is a primitive int here, so a caller cannot pass an unknown count. Zero is
        // stored as is.
        this.freePlaces = freePlaces;
        this.courseVideo = courseVideo;
        this.deletable = deletable;
        this.cancellable = cancellable;
        // The payment list reference is kept exactly as passed. A null argument leaves
        // getSupportedPayments returning null.
        this.supportedPayments = supportedPayments;
        this.setRegistrationIdentifier(registrationIdentifier);
        this.preStartAccessibility = preStartAccessibility;
        this.postConclusionAccessibility = postConclusionAccessibility;
        this.planningStatus = planningStatus;
        this.hidden = hidden;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the boxed value, which is null when never set. Unboxing it directly in a condition
     * would throw NullPointerException.
     */
    public Boolean isFinishable() {
        return finishable;
    }

    public void setFinishable(Boolean finishable) {
        this.finishable = finishable;
    }

    public RestPerson getAdministrator() {
        return administrator;
    }

    public void setAdministrator(RestPerson administrator) {
        this.administrator = administrator;
    }

    /**
     * Never returns null: a missing list is replaced by a new empty ArrayList kept in the field.
     * Items the caller adds to the returned list therefore stay with this course.
     */
    public List<RestPerson> getTutors() {
        if (this.tutors == null) {
            this.tutors = new ArrayList<RestPerson>();
        }
        return this.tutors;
    }

    /**
     * Uses the same lazy creation as getTutors. It returns the stored list, creating and keeping
     * an empty one when the field is null.
     */
    public List<RestTopic> getTopics() {
        if (this.topics == null) {
            this.topics = new ArrayList<RestTopic>();
        }
        return this.topics;
    }

    public String getLearningForm() {
        return learningForm;
    }

    public void setLearningForm(String learningForm) {
        this.learningForm = learningForm;
    }

    public String getDurationOfUse() {
        return durationOfUse;
    }

    public void setDurationOfUse(String durationOfUse) {
        this.durationOfUse = durationOfUse;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSpeakers() {
        return speakers;
    }

    public void setSpeakers(String speakers) {
        this.speakers = speakers;
    }

    public String getPartners() {
        return partners;
    }

    public void setPartners(String partners) {
        this.partners = partners;
    }

    public String getTimePerWeek() {
        return timePerWeek;
    }

    public void setTimePerWeek(String timePerWeek) {
        this.timePerWeek = timePerWeek;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPrerequisites() {
        return prerequisites;
    }

    public void setPrerequisites(String prerequisites) {
        this.prerequisites = prerequisites;
    }

    public String getCourseFeatures() {
        return courseFeatures;
    }

    public void setCourseFeatures(String courseFeatures) {
        this.courseFeatures = courseFeatures;
    }

    public boolean isTemplate() {
        return template;
    }

    public void setTemplate(boolean template) {
        this.template = template;
    }

    public boolean isBookedCourseInstanceAvailable() {
        return bookedCourseInstanceAvailable;
    }

    public void setBookedCourseInstanceAvailable(boolean bookedCourseInstanceAvailable) {
        this.bookedCourseInstanceAvailable = bookedCourseInstanceAvailable;
    }

    public boolean isFinishedCourseInstanceAvailable() {
        return finishedCourseInstanceAvailable;
    }

    public void setFinishedCourseInstanceAvailable(boolean finishedCourseInstanceAvailable) {
        this.finishedCourseInstanceAvailable = finishedCourseInstanceAvailable;
    }


    /**
     * Boxed, so null here means the value was never supplied, as opposed to an explicit false.
     */
    public Boolean getAllowConcludeMedia() {
        return allowConcludeMedia;
    }

    public void setAllowConcludeMedia(Boolean allowConcludeMedia) {
        this.allowConcludeMedia = allowConcludeMedia;
    }

    public RestCourseMedia getCourseVideo() {
        return courseVideo;
    }

    public void setCourseVideo(RestCourseMedia courseVideo) {
        this.courseVideo = courseVideo;
    }

    public List<RestSupportedPaymentType> getSupportedPayments() {
        return supportedPayments;
    }

    /**
     * Replaces the whole supported payment type list that getSupportedPayments returns, storing
     * the reference without copying.
     */
    public void setPaypalSupported(List<RestSupportedPaymentType> supportedPayments) {
        this.supportedPayments = supportedPayments;
    }

    public boolean isPaymentRequired() {
        return paymentRequired;
    }

    public void setPaymentRequired(boolean paymentRequired) {
        this.paymentRequired = paymentRequired;
    }

    public Integer getForumCount() {
        return forumCount;
    }

    public void setForumCount(Integer forumCount) {
        this.forumCount = forumCount;
    }

    public Integer getSyllabusCount() {
        return syllabusCount;
    }

    public void setSyllabusCount(Integer syllabusCount) {
        this.syllabusCount = syllabusCount;
    }

    public Integer getLibraryCount() {
        return libraryCount;
    }

    public void setLibraryCount(Integer libraryCount) {
        this.libraryCount = libraryCount;
    }

    public String getPreStartAccessibility() {
        return preStartAccessibility;
    }

    public void setPreStartAccessibility(String preStartAccessibility) {
        this.preStartAccessibility = preStartAccessibility;
    }

    public String getPostConclusionAccessibility() {
        return postConclusionAccessibility;
    }

    public void setPostConclusionAccessibility(String postConclusionAccessibility) {
        this.postConclusionAccessibility = postConclusionAccessibility;
    }

    /**
     * Returns the boxed flag, which stays null unless the full constructor or setHidden supplied
     * it.
     */
    public Boolean isHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Boolean getHasAvailableCourses() {
        return hasAvailableCourses;
    }

    /**
     * Writes hasAvailableCourses, the value read back by getHasAvailableCourses.
     */
    public void setAvailableCourses(Boolean hasAvailableCourses) {
        this.hasAvailableCourses = hasAvailableCourses;
    }

    public Boolean getDownloadAllContent() {
        return downloadAllContent;
    }

    public void setDownloadAllContent(Boolean downloadAllContent) {
        this.downloadAllContent = downloadAllContent;
    }

    public Boolean getAllowRating() {
        return allowRating;
    }

    public void setAllowRating(Boolean allowRating) { this.allowRating = allowRating; }

    public String getLanguageCourseGrade() {
        return languageCourseGrade;
    }

    public void setLanguageCourseGrade(String languageCourseGrade) {
        this.languageCourseGrade = languageCourseGrade;
    }

    public String getCancellationFeesInfo() {
        return cancellationFeesInfo;
    }

    public void setCancellationFeesInfo(String cancellationFeesInfo) {
        this.cancellationFeesInfo = cancellationFeesInfo;
    }

    public RestCourseRating getRating() {
        return rating;
    }

    public void setRating(RestCourseRating rating) {
        this.rating = rating;
    }

    public Boolean getUpdated() {
        return updated;
    }

    public void setUpdated(Boolean updated) {
        this.updated = updated;
    }

    public String getStatusUpdaterName() {
        return statusUpdaterName;
    }

    public void setStatusUpdaterName(String statusUpdaterName) {
        this.statusUpdaterName = statusUpdaterName;
    }

    public Date getStatusUpdaterTime() {
        return statusUpdaterTime;
    }

    public void setStatusUpdaterTime(Date statusUpdaterTime) {
        this.statusUpdaterTime = statusUpdaterTime;
    }

    /**
     * Returns the primitive flag, so an unset value reads as false.
     */
    public boolean getShowRunningTime() {
        return isShowRunningTime;
    }

    public void setShowRunningTime(boolean isShowRunningTime) {
        this.isShowRunningTime = isShowRunningTime;
    }

    public RestLearningPlanStatus getLearningPlanStatus() {
        return learningPlanStatus;
    }

    public void setLearningPlanStatus(RestLearningPlanStatus learningPlanStatus) {
        this.learningPlanStatus = learningPlanStatus;
    }


    public Boolean getCancellationFeesEnabled() {
        return cancellationFeesEnabled;
    }

    public void setCancellationFeesEnabled(Boolean cancellationFeesEnabled) {
        this.cancellationFeesEnabled = cancellationFeesEnabled;
    }

    public Boolean getCovered() {
        return covered;
    }

    public void setCovered(Boolean covered) {
        this.covered = covered;
    }

    public Integer getTemplateObjId() {
        return templateObjId;
    }

    public void setTemplateObjId(Integer templateObjId) {
        this.templateObjId = templateObjId;
    }
    public Boolean getBypassEnrollmentApproval() {
        return bypassEnrollmentApproval;
    }

    public void setBypassEnrollmentApproval(Boolean bypassEnrollmentApproval) {
        this.bypassEnrollmentApproval = bypassEnrollmentApproval;
    }

    public Date getNextRecertificationDueDate() {
        return nextRecertificationDueDate;
    }

    public void setNextRecertificationDueDate(Date nextRecertificationDueDate) {
        this.nextRecertificationDueDate = nextRecertificationDueDate;
    }

    /**
     * This class has no getter for the value. Because the field is transient, it is left out when
     * the object is serialized or deserialized, so it holds only while this instance exists.
     */
    public void setParentCatalogId(int parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

}
