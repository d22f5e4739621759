/*
 * Carries four independent boolean display switches for a tutor panel, each with a plain getter
 * and setter and no logic linking them. A fresh instance has all four false, so each switch a
 * caller wants on must be set explicitly.
 */
package de.fenrivio.clixrestdto.course.panelconfig;

public class TutorPanelConfig {

    private boolean showPicture;
    private boolean showOnlineStatus;
    private boolean showIconEMail;
    private boolean showInternalMessages;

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

    public boolean isShowIconEMail() {
        return showIconEMail;
    }

    public void setShowIconEMail(boolean showIconEMail) {
        this.showIconEMail = showIconEMail;
    }

    public boolean isShowInternalMessages() {
        return showInternalMessages;
    }

    public void setShowInternalMessages(boolean showInternalMessages) {
        this.showInternalMessages = showInternalMessages;
    }
}
