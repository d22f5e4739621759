/*
 * Keeps three display flags for the progress panel: percentage and icon together, percentage
 * alone, and icon alone.
 */
package de.fenrivio.clixrestdto.course.panelconfig;

/**
 * \w Model for Progress panel in the panel configuration for a course
 * 
 */
public class ProgressPanelConfig {

    /**
     * Each setter writes only its own field, so the three flags can be true or false in any mix; a
     * new instance has all three false.
     */
    private boolean showProgressPercentageAndProgressIcon;
    private boolean showProgressPercentage;
    private boolean showProgressIcon;

    public boolean isShowProgressPercentageAndProgressIcon() {
        return showProgressPercentageAndProgressIcon;
    }
    public boolean isShowProgressPercentage() {
        return showProgressPercentage;
    }
    public boolean isShowProgressIcon() {
        return showProgressIcon;
    }
    public void setShowProgressPercentageAndProgressIcon(boolean showProgressPercentageAndProgressIcon) {
        this.showProgressPercentageAndProgressIcon = showProgressPercentageAndProgressIcon;
    }
    public void setShowProgressPercentage(boolean showProgressPercentage) {
        this.showProgressPercentage = showProgressPercentage;
    }
    public void setShowProgressIcon(boolean showProgressIcon) {
        this.showProgressIcon = showProgressIcon;
    }
}
