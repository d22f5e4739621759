/*
 * Holds a course status string, a certificate flag, a nullable coursesAvailable Boolean and three
 * long date values kept private behind getters and setters.
 */
package de.fenrivio.clixMobile.Models;

public class ModelDataCourseState {

    public String status;
    public boolean certificateAvailable;
    /**
     * Boxed Boolean, so it can be null as well as true or false; unboxing a null throws
     * NullPointerException.
     */
    public Boolean coursesAvailable;
    private long startDate, endDate, dueDate;

    /**
     * Leaves status and coursesAvailable null, the dates zero and certificateAvailable false.
     */
    public ModelDataCourseState() {
    }

    /**
     * Copies every argument as given with no check on the dates, for example that start precedes
     * end.
     */
    public ModelDataCourseState(String status, long startDate, long endDate, long dueDate, boolean certificateAvailable, Boolean availableCoursesBoolean) {
        this.status = status;
        this.startDate = startDate;
        this.endDate = endDate;
        this.dueDate = dueDate;
        this.certificateAvailable = certificateAvailable;
        coursesAvailable = availableCoursesBoolean;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getDueDate() {
        return dueDate;
    }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public void setDueDate(long dueDate) {
            this.dueDate = dueDate;
        }
    }
