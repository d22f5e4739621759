/*
 * Holds the participants panel switches for showing pictures and online status, plus how many
 * users the panel lists.
 */
package de.fenrivio.clixrestdto.course.panelconfig;

/**
 * \w Model for Participants panel in the panel configuration for a course
 * 
 */
public class ParticipantsPanelConfig {

    private boolean showPicture;
    private boolean showOnlineStatus;
    /**
     * Boxed, so null (not set) stays apart from 0; the two booleans, being primitives, start as
     * false instead.
     */
    private Integer numberOfUsersForPanel;

    public boolean isShowPicture() {
        return showPicture;
    }
    public void setShowPicture(boolean showPicture) {
        this.showPicture = showPicture;
    }
    public boolean isShowOnlineStatus() {
        return showOnlineStatus;
    }
    public void setShowOnlineStatus(boolean showOnlineStatus) {
        this.showOnlineStatus = showOnlineStatus;
    }
    public Integer getNumberOfUsersForPanel() {
        return numberOfUsersForPanel;
    }
    public void setNumberOfUsersForPanel(Integer numberOfUsersForPanel) {
        this.numberOfUsersForPanel = numberOfUsersForPanel;
    }


}
