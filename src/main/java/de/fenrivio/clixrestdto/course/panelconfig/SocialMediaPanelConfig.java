/*
 * Holds the social media panel's eight display switches, which carry the same names as eight of
 * LibraryPanelConfig's flags; LibraryPanelConfig adds oneItemPerRow and showImportantInformation
 * to them.
 */
package de.fenrivio.clixrestdto.course.panelconfig;

/**
 * \w Model for Social Media panel in the panel configuration for a course
 * 
 */
public class SocialMediaPanelConfig {

    /**
     * The three layout switches (buttons and components on the panel, in an overlay, or buttons
     * only on the panel) are separate booleans; nothing in this class makes them exclusive, so all
     * three may be true together.
     */
    private boolean showButtonsAndComponentsOnPanel;
    private boolean showButtonsAndComponentsInOverlay;
    private boolean showButtonsOnPanel;
    private boolean showButtonOpenInNewTab;
    /**
     * Separate flags for not processed and concluded components; setting one never changes the
     * other.
     */
    private boolean showNotProcessedComponents;
    private boolean showConcludedComponents;
    /**
     * showPath and showLastRequest, like every field here, start as false on a new instance since
     * they are primitives.
     */
    private boolean showPath;
    private boolean showLastRequest;

    /**
     * Getters and setters come in pairs per field and only read or write that one field, with no
     * checks.
     */
    public boolean isShowButtonsAndComponentsInOverlay() {
        return showButtonsAndComponentsInOverlay;
    }
    public void setShowButtonsAndComponentsInOverlay(boolean showButtonsAndComponentsInOverlay) {
        this.showButtonsAndComponentsInOverlay = showButtonsAndComponentsInOverlay;
    }
    public boolean isShowButtonsOnPanel() {
        return showButtonsOnPanel;
    }
    public void setShowButtonsOnPanel(boolean showButtonsOnPanel) {
        this.showButtonsOnPanel = showButtonsOnPanel;
    }
    public boolean isShowButtonsAndComponentsOnPanel() {
        return showButtonsAndComponentsOnPanel;
    }
    public void setShowButtonsAndComponentsOnPanel(boolean showButtonsAndComponentsOnPanel) {
        this.showButtonsAndComponentsOnPanel = showButtonsAndComponentsOnPanel;
    }
    public boolean isShowButtonOpenInNewTab() {
        return showButtonOpenInNewTab;
    }
    public void setShowButtonOpenInNewTab(boolean showButtonOpenInNewTab) {
        this.showButtonOpenInNewTab = showButtonOpenInNewTab;
    }
    public boolean isShowNotProcessedComponents() {
        return showNotProcessedComponents;
    }
    public void setShowNotProcessedComponents(boolean showNotProcessedComponents) {
        this.showNotProcessedComponents = showNotProcessedComponents;
    }
    public boolean isShowConcludedComponents() {
        return showConcludedComponents;
    }
    public void setShowConcludedComponents(boolean showConcludedComponents) {
        this.showConcludedComponents = showConcludedComponents;
    }
    public boolean isShowPath() {
        return showPath;
    }
    public void setShowPath(boolean showPath) {
        this.showPath = showPath;
    }
    public boolean isShowLastRequest() {
        return showLastRequest;
    }
    public void setShowLastRequest(boolean showLastRequest) {
        this.showLastRequest = showLastRequest;
    }

}
