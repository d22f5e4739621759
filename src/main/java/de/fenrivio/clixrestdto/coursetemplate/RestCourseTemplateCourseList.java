/*
 * Mutable bean combining a course list with a total count, booking flags, a pre-booking object and
 * a template object id, all handled by plain getters and setters.
 */
package de.fenrivio.clixrestdto.coursetemplate;

import de.fenrivio.clixrestdto.course.RestCourseList;

public class RestCourseTemplateCourseList {
    private RestCourseList courseList;
    /**
     * Set independently of courseList; nothing here keeps this count in step with the list's
     * contents.
     */
    private int totalNumberOfCourses;
    /**
     * Primitive booleans default to false and ints to 0 when never set, so an unset value cannot
     * be told apart from false or 0.
     */
    private boolean selfPreBookable;
    private boolean preBookingPeriodEditable;
    /**
     * Reference fields courseList and preBooking stay null until their setters run.
     */
    private RestCourseTemplatePreBooking preBooking;
    private int courseTemplateObjectId;

    public int getCourseTemplateObjectId() {
        return courseTemplateObjectId;
    }

    public void setCourseTemplateObjectId(int courseTemplateObjectId) {
        this.courseTemplateObjectId = courseTemplateObjectId;
    }

    public boolean isSelfPreBookable() {
        return selfPreBookable;
    }

    public void setSelfPreBookable(boolean selfPreBookable) {
        this.selfPreBookable = selfPreBookable;
    }

    public boolean isPreBookingPeriodEditable() {
        return preBookingPeriodEditable;
    }

    public void setPreBookingPeriodEditable(boolean preBookingPeriodEditable) {
        this.preBookingPeriodEditable = preBookingPeriodEditable;
    }

    public RestCourseList getCourseList() {
        return courseList;
    }

    public void setCourseList(RestCourseList courseList) {
        this.courseList = courseList;
    }

    public RestCourseTemplatePreBooking getPreBooking() {
        return preBooking;
    }

    public void setPreBooking(RestCourseTemplatePreBooking preBooking) {
        this.preBooking = preBooking;
    }

    public int getTotalNumberOfCourses() {
        return totalNumberOfCourses;
    }

    public void setTotalNumberOfCourses(int totalNumberOfCourses) {
        this.totalNumberOfCourses = totalNumberOfCourses;
    }
}
