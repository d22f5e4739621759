package de.fenrivio.clixrestdto.managetask;

import de.fenrivio.clixrestdto.common.RestComponentTimeZoneInformation;
import de.fenrivio.clixrestdto.common.RestRegistrationType;

import java.util.Date;

/**
 * Contains common course specific information data for a given manage task.
 *
 */
public class ManageTaskCourseBase {

    // ID of the course
    private int id;

    // user defined ID of the course
    private String userDefinedId;

    // Name of the course
    private String name;

    // Name of the location, if any
    private String location;

    // Start and end date of the course
    private Date startDate;
    /**
     * Date is mutable and stored as passed, so later changes to the caller's instance show through
     * here.
     */
    private Date endDate;

    // Price as displayable string
    private String price;

    // Number of free places, if any
    private Integer freePlaces;
    /**
     * Boxed like freePlaces, so null marks a missing count rather than zero places.
     */
    private Integer freeWaitingPlaces;

    // Display string of the learningform, if any
    private String learningForm;

    // May contain an image URL, if any
    private String moocImage;

    // true when the user has to fulfill some prerequisites before
    // he can submit a request to the course
    private boolean registrationPrerequisites;

    // Type of course enrollment, see RestRegistrationType
    private RestRegistrationType registrationType;

    // true when the course is external
    private boolean isExternal;

    // Timezone where the course resides
    private RestComponentTimeZoneInformation timezone;

    // Allow approval state for course participants
    private boolean allowApproval;

    /**
     * The primitive id reads 0 until setId is called.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Null when no count is set, which is different from 0.
     */
    public Integer getFreePlaces() {
        return freePlaces;
    }

    public void setFreePlaces(Integer freePlaces) {
        this.freePlaces = freePlaces;
    }

    public String getLearningForm() {
        return learningForm;
    }

    public void setLearningForm(String learningForm) {
        this.learningForm = learningForm;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMoocImage() {
        return moocImage;
    }

    public void setMoocImage(String moocImage) {
        this.moocImage = moocImage;
    }

    /**
     * Named with "has", so JavaBeans introspection does not treat it as the read method of the
     * registrationPrerequisites property.
     */
    public boolean hasRegistrationPrerequisites() {
        return registrationPrerequisites;
    }

    public void setRegistrationPrerequisites(boolean registrationPrerequisites) {
        this.registrationPrerequisites = registrationPrerequisites;
    }

    public RestRegistrationType getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(RestRegistrationType registrationType) {
        this.registrationType = registrationType;
    }

    /**
     * With setExternal, this forms the bean property "external" over the isExternal field.
     */
    public boolean isExternal() {
        return isExternal;
    }

    public void setExternal(boolean isExternal) {
        this.isExternal = isExternal;
    }

    public RestComponentTimeZoneInformation getTimezone() {
        return timezone;
    }

    public void setTimezone(RestComponentTimeZoneInformation timezone) {
        this.timezone = timezone;
    }

    /**
     * Primitive, so it reads false until it is set.
     */
    public boolean isAllowApproval() {
        return allowApproval;
    }

    public void setAllowApproval(boolean allowApproval) {
        this.allowApproval = allowApproval;
    }

    public String getUserDefinedId() {
        return userDefinedId;
    }

    public void setUserDefinedId(String userDefinedId) {
        this.userDefinedId = userDefinedId;
    }

    public Integer getFreeWaitingPlaces() {
        return freeWaitingPlaces;
    }

    public void setFreeWaitingPlaces(Integer freeWaitingPlaces) {
        this.freeWaitingPlaces = freeWaitingPlaces;
    }
}
