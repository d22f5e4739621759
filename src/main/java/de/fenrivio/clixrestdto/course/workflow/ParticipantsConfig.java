/*
 * Mutable bean of four Boolean flags, each with a plain getter and setter and no defaults, so an
 * unset flag reads as null rather than false.
 */
package de.fenrivio.clixrestdto.course.workflow;

public class ParticipantsConfig {

    private Boolean showFavoritGroup;
    private Boolean changeEnrolmentState;
    /**
     * The name is used as it stands in both accessors, and the bean property name comes from them,
     * so renaming changes that property.
     */
    private Boolean addjustIDDPoints;
    private Boolean showAttendanceTracking;

    public Boolean getShowFavoritGroup() {
        return showFavoritGroup;
    }

    public void setShowFavoritGroup(Boolean showFavoritGroup) {
        this.showFavoritGroup = showFavoritGroup;
    }

    public Boolean getChangeEnrolmentState() {
        return changeEnrolmentState;
    }

    public void setChangeEnrolmentState(Boolean changeEnrolmentState) {
        this.changeEnrolmentState = changeEnrolmentState;
    }

    public Boolean getAddjustIDDPoints() {
        return addjustIDDPoints;
    }

    public void setAddjustIDDPoints(Boolean addjustIDDPoints) {
        this.addjustIDDPoints = addjustIDDPoints;
    }

    /**
     * Returns the stored Boolean as it is, so an unset flag comes back as null.
     */
    public Boolean isShowAttendanceTracking() {
        return showAttendanceTracking;
    }

    public void setShowAttendanceTracking(Boolean showAttendanceTracking) {
        this.showAttendanceTracking = showAttendanceTracking;
    }
}
