/*
 * Holds the display and booking state of one course within a set as a mutable bean: identity,
 * registration and payment options, dates, learner status flags, free places, tutors, meta tags
 * and time zone data. Every accessor stores or returns its field as given, except getMetaTags,
 * which creates an empty list on first read. Primitive fields fall back to 0 or false when never
 * set, while object fields stay null.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.RestComponentTimeZoneInformation;
import de.fenrivio.clixrestdto.common.RestLink;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.common.RestPerson;
import de.fenrivio.clixrestdto.common.RestRegistrationType;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.common.RestSupportedPaymentType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseSetItem {

    /**
     * id is a primitive int, so an item built without calling setId reports 0 rather than null.
     */
    private int id;

    private String title;

    private RestRegistrationType registrationType;
    /**
     * Fields marked protected can be reached directly by subclasses and same-package classes,
     * bypassing the accessors; the private ones cannot.
     */
    protected List<RestSupportedPaymentType> supportedPayments;

    /**
     * dateDependent is a separate flag; nothing here ties it to whether startDate and endDate are
     * filled.
     */
    private boolean dateDependent;

    /**
     * Dates are held as mutable java.util.Date references, and the getters return that same
     * object, so changing a returned Date changes this item.
     */
    protected Date startDate;
    protected Date endDate;
    protected Date cancelDate;
    protected String durationOfUse;

    protected String language;

    protected RestSubscriptionState status;

    /**
     * These four flags default to false, so an item that was never filled reads as neither
     * bookable, cancellable nor finishable.
     */
    protected boolean bookable;
    protected boolean cancellable;
    protected boolean finishable;
    protected boolean certificateAvailable;

    protected Date dueDate;
    protected RestLink link;
    protected boolean signatureRequired;
    /**
     * freePlacesVisible and freePlaces are set independently; freePlaces keeps its value, 0 by
     * default, even while visibility is false.
     */
    private boolean freePlacesVisible;
    private int freePlaces;

    private List<RestPerson> tutors;
    /**
     * displayOption stays null until set, since it is an enum reference.
     */
    private CourseSetDisplayOption displayOption;

    private List<RestMetaTag> metaTags;

    /**
     * Both accessibility settings are plain strings with no fixed set of values enforced here.
     */
    private String preStartAccessibility;
    private String postConclusionAccessibility;

    private RestComponentTimeZoneInformation timeZoneInfo;

    /**
     * A boxed Boolean, unlike the primitive flags above, so it can also be null when never set.
     */
    private Boolean bypassEnrollmentApproval;

    private String learningForm;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RestRegistrationType getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(RestRegistrationType registrationType) {
        this.registrationType = registrationType;
    }

    public List<RestSupportedPaymentType> getSupportedPayments() {
        return supportedPayments;
    }

    public void setSupportedPayments(List<RestSupportedPaymentType> supportedPayments) {
        this.supportedPayments = supportedPayments;
    }

    public boolean isDateDependent() {
        return dateDependent;
    }

    public void setDateDependent(boolean dateDependent) {
        this.dateDependent = dateDependent;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getCancelDate() {
        return cancelDate;
    }

    public void setCancelDate(Date cancelDate) {
        this.cancelDate = cancelDate;
    }

    public String getDurationOfUse() {
        return durationOfUse;
    }

    public void setDurationOfUse(String durationOfUse) {
        this.durationOfUse = durationOfUse;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public RestSubscriptionState getStatus() {
        return status;
    }

    public void setStatus(RestSubscriptionState status) {
        this.status = status;
    }

    public boolean isBookable() {
        return bookable;
    }

    public void setBookable(boolean bookable) {
        this.bookable = bookable;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public boolean isFinishable() {
        return finishable;
    }

    public void setFinishable(boolean finishable) {
        this.finishable = finishable;
    }

    public boolean isCertificateAvailable() {
        return certificateAvailable;
    }

    public void setCertificateAvailable(boolean certificateAvailable) {
        this.certificateAvailable = certificateAvailable;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public RestLink getLink() {
        return link;
    }

    public void setLink(RestLink link) {
        this.link = link;
    }

    /**
     * Returns a primitive boolean, so an unset value reads as false, whereas Course keeps
     * signatureRequired as a nullable Boolean.
     */
    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public void setSignatureRequired(boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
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

    public List<RestMetaTag> getMetaTags() {
        // A null list is replaced by a new empty ArrayList that is kept in the field, so the first
        // read after construction, or after setMetaTags(null), returns a list the caller can add
        // to directly.
        if (metaTags == null) {
            metaTags = new ArrayList<>();
        }
        return metaTags;
    }

    /**
     * Stores the given list as is; passing null makes the next getMetaTags call allocate a fresh
     * empty list.
     */
    public void setMetaTags(List<RestMetaTag> metaTags) {
        this.metaTags = metaTags;
    }

    public String getLearningForm() {
        return learningForm;
    }

    public void setLearningForm(String learningForm) {
        this.learningForm = learningForm;
    }

    public int getFreePlaces() {
        return freePlaces;
    }

    public void setFreePlaces(int freePlaces) {
        this.freePlaces = freePlaces;
    }

    public boolean isFreePlacesVisible() {
        return freePlacesVisible;
    }

    public void setFreePlacesVisible(boolean freePlacesVisible) {
        this.freePlacesVisible = freePlacesVisible;
    }

    /**
     * Unlike getMetaTags, this returns null when no tutors were set.
     */
    public List<RestPerson> getTutors() {
        return tutors;
    }

    public void setTutors(List<RestPerson> tutors) {
        this.tutors = tutors;
    }

    public CourseSetDisplayOption getDisplayOption() {
        return displayOption;
    }

    public void setDisplayOption(CourseSetDisplayOption displayOption) {
        this.displayOption = displayOption;
    }

    public RestComponentTimeZoneInformation getTimeZoneInfo() {
        return timeZoneInfo;
    }

    public void setTimeZoneInfo(RestComponentTimeZoneInformation timeZoneInfo) {
        this.timeZoneInfo = timeZoneInfo;
    }

    public Boolean getBypassEnrollmentApproval() {
        return bypassEnrollmentApproval;
    }

    public void setBypassEnrollmentApproval(Boolean bypassEnrollmentApproval) {
        this.bypassEnrollmentApproval = bypassEnrollmentApproval;
    }
}
