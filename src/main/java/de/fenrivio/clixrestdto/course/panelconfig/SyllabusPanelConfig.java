/*
 * Holds the display settings of a syllabus panel as a plain mutable bean: sixteen boolean switches
 * and one String, each read and written through its own getter and setter with no validation,
 * defaulting or checks between them. A new instance starts with every switch false and
 * folderViewState null, so a caller that builds one must set each wanted option explicitly.
 * Nothing is derived or shared; the object only carries values from the code that fills it to the
 * code that reads it.
 */
package de.fenrivio.clixrestdto.course.panelconfig;

public class SyllabusPanelConfig {

    /**
     * This switch is kept apart from showButtonsOnPanel and showButtonsAndComponentsOnPanel. The
     * class lets any number of these three be true at once, so any precedence among them is left
     * to whoever reads this object.
     */
    private boolean showButtonsAndComponentsInOverlay;
    private boolean showButtonsOnPanel;
    private boolean showButtonsAndComponentsOnPanel;
    private boolean showLearningLogic;
    private boolean showButtonOpenInNewTab;
    private boolean showNotProcessedComponents;
    /**
     * The class ties this flag to no other. It stays false even when showNotProcessedComponents or
     * showConcludedComponents is set true.
     */
    private boolean openFirstIncompleteComponent;
    private boolean showConcludedComponents;
    private boolean showAlsoLockedComponents;
    private boolean showPath;
    private boolean showScheduling;
    private boolean showLastRequest;
    private boolean oneItemPerRow;
    private boolean showImportandInformation;
    /**
     * This is phrased as a hide switch where its neighbours are show switches, so true and false
     * carry the opposite sense here. Its default is false.
     */
    private boolean hideTimezoneInformationOnTiles;
    /**
     * This is the only String field. Any text, including an empty one, is stored as given, and it
     * stays null until setFolderViewState is called, so readers must handle null.
     */
    private String folderViewState;
    private boolean showVerticalFolderProgress;

    public boolean isShowButtonsAndComponentsInOverlay() {
        return showButtonsAndComponentsInOverlay;
    }

    /**
     * Every setter here overwrites its field directly and returns void, so calls cannot be chained
     * and the last call wins.
     */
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

    public boolean isShowLearningLogic() {
        return showLearningLogic;
    }

    public void setShowLearningLogic(boolean showLearningLogic) {
        this.showLearningLogic = showLearningLogic;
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

    public boolean isOpenFirstIncompleteComponent() {
        return openFirstIncompleteComponent;
    }

    public void setOpenFirstIncompleteComponent(boolean openFirstIncompleteComponent) {
        this.openFirstIncompleteComponent = openFirstIncompleteComponent;
    }

    public boolean isShowConcludedComponents() {
        return showConcludedComponents;
    }

    public void setShowConcludedComponents(boolean showConcludedComponents) {
        this.showConcludedComponents = showConcludedComponents;
    }

    public boolean isShowAlsoLockedComponents() {
        return showAlsoLockedComponents;
    }

    public void setShowAlsoLockedComponents(boolean showAlsoLockedComponents) {
        this.showAlsoLockedComponents = showAlsoLockedComponents;
    }

    public boolean isShowPath() {
        return showPath;
    }

    public void setShowPath(boolean showPath) {
        this.showPath = showPath;
    }

    public boolean isShowScheduling() {
        return showScheduling;
    }

    public void setShowScheduling(boolean showScheduling) {
        this.showScheduling = showScheduling;
    }

    public boolean isShowLastRequest() {
        return showLastRequest;
    }

    public void setShowLastRequest(boolean showLastRequest) {
        this.showLastRequest = showLastRequest;
    }

    public boolean isOneItemPerRow() {
        return oneItemPerRow;
    }

    public void setOneItemPerRow(boolean oneItemPerRow) {
        this.oneItemPerRow = oneItemPerRow;
    }

    public boolean isShowImportandInformation() {
        return showImportandInformation;
    }

    public void setShowImportandInformation(boolean showImportandInformation) {
        this.showImportandInformation = showImportandInformation;
    }

    public boolean isHideTimezoneInformationOnTiles() {
        return hideTimezoneInformationOnTiles;
    }

    public void setHideTimezoneInformationOnTiles(boolean hideTimezoneInformationOnTiles) {
        this.hideTimezoneInformationOnTiles = hideTimezoneInformationOnTiles;
    }

    public String getFolderViewState() {
        return folderViewState;
    }

    /**
     * The reference is stored as passed, with no check against any known set of states.
     */
    public void setFolderViewState(String folderViewState) {
        this.folderViewState = folderViewState;
    }

    public boolean isShowVerticalFolderProgress() {
        return showVerticalFolderProgress;
    }

    public void setShowVerticalFolderProgress(boolean showVerticalFolderProgress) {
        this.showVerticalFolderProgress = showVerticalFolderProgress;
    }
}
