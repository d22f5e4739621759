package de.fenrivio.clixrestdto.course.panelconfig;

/**
 * \w Model for Library panel in the panel configuration for a course
 * 
 */
public class LibraryPanelConfig {

    /**
     * This value controlls the way the seperate entries are displayed on the library panel. The content is on
     * the left side and the corresponding buttons for a member or coach is displayed on the right side
     */
    private boolean oneItemPerRow;

    /**
     * In the library panel the corresponding buttons for a coach or member are displayed under a button
     * drop-down menu with the label "Action"
     */
    private boolean showButtonsAndComponentsOnPanel;

    /**
     * In the library panel the corresponding buttons for a coach or member are displayed on the left side and
     * the component itself on the right side in an overlay
     */
    private boolean showButtonsAndComponentsInOverlay;

    /**
     * In the library panel the corresponding buttons for a coach or member are directly displayed as buttons
     * onthe right side
     */
    private boolean showButtonsOnPanel;

    /**
     * This option directly displays a link on the right side on the question which opens the components
     * directly in a new tab
     */
    private boolean showButtonOpenInNewTab;
    /**
     * Further independent display flags, each false unless set.
     */
    private boolean showNotProcessedComponents;
    private boolean showConcludedComponents;
    private boolean showPath;
    private boolean showLastRequest;
    private boolean showImportantInformation;

    /**
     * The three showButtons options and oneItemPerRow are separate booleans. Nothing in this class
     * keeps them mutually exclusive, so one config can carry several of them at once.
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
    /**
     * oneItemPerRow and showImportantInformation exist only here, not in SocialMediaPanelConfig.
     * The other flags share names with that class, but the two have no common type, so a change to
     * one does not reach the other.
     */
    public boolean isOneItemPerRow() {
        return oneItemPerRow;
    }
    public void setOneItemPerRow(boolean oneItemPerRow) {
        this.oneItemPerRow = oneItemPerRow;
    }
    public boolean isShowImportantInformation() {
        return showImportantInformation;
    }
    public void setShowImportantInformation(boolean showImportantInformation) {
        this.showImportantInformation = showImportantInformation;
    }


}
