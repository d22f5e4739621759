package de.fenrivio.clixrestdto.course.panelconfig;

/**
 * \w Model for Calendar panel in the panel configuration for a course
 * 
 */
public class CalendarPanelConfig {

    /**
     * Defaults to false when the panel config does not set it.
     */
    private boolean showAlsoPrivateAppointments;

    public boolean isShowAlsoPrivateAppointments() {
        return showAlsoPrivateAppointments;
    }
    public void setShowAlsoPrivateAppointments(boolean showAlsoPrivateAppointments) {
        this.showAlsoPrivateAppointments = showAlsoPrivateAppointments;
    }
}
