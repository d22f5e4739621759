/*
 * Mutable holder for one dashboard panel's settings and content: identity, type and sub-type,
 * texts, visibility and layout, link, sorting, and lists of content items, course views, view
 * types and learning path ids. Each field has a plain getter and setter. The content list can also
 * be built one item at a time through addContents. No setter checks or copies its argument, so
 * callers own validation and share any list or array they pass in.
 */
package de.fenrivio.clixrestdto.dashboard.panel;

import de.fenrivio.clixrestdto.bookshelf.RestBookShelf;
import de.fenrivio.clixrestdto.common.RestIddStatus;
import de.fenrivio.clixrestdto.common.RestLink;
import de.fenrivio.clixrestdto.course.RestComponentViewType;
import de.fenrivio.clixrestdto.course.RestCourseView;
import de.fenrivio.clixrestdto.dashboard.panel.content.RestCatalogueEntryPanelOptions;
import de.fenrivio.clixrestdto.dashboard.panel.content.RestPanelCommonContent;
import de.fenrivio.clixrestdto.dashboard.panel.content.RestUserPanelDescription;
import de.fenrivio.clixrestdto.managetask.ManageTaskList;
import de.fenrivio.clixrestdto.mycontent.MyContentTab;
import de.fenrivio.clixrestdto.news.RestNewsPanelContentOptions;

import java.util.ArrayList;
import java.util.List;

public class RestDashboardPanel {

    /**
     * Primitive, so it reads 0 until set, and an unset id cannot be told apart from an id of 0;
     * contentId and userMode behave the same way.
     */
    private int id;
    private String keywords;
    private RestDashboardPanelType panelType;
    private RestDashboardPanelSubType panelSubType;
    private String title;
    private String infoText;
    private String mediaFilePath;
    /**
     * Null until setContents or the first addContents call; it is not created eagerly.
     */
    private List<RestPanelCommonContent> contents;
    private RestDashboardPanelDisplayState display;
    /**
     * Defaults to false, as do hideEmptyPanel and disableLinkToCatalog, when never set.
     */
    private boolean expanded;
    private RestLink link;
    private RestDashboardPanelDisplayMode displayMode;
    private List<RestCourseView> courseViews;
    private String catalogQuery;
    private ManageTaskList manageTasks;
    private RestBookShelf bookShelfs;
    private String startPage;
    private boolean hideEmptyPanel;
    private boolean disableLinkToCatalog;
    private RestIddStatus iddStatus;
    private RestDashboardPanelUsageType usageType;
    private PanelPosition position;
    /**
     * Boxed, so null means no limit was given and is distinct from 0; the setter accepts any
     * value, including negatives.
     */
    private Integer maxResults;
    /**
     * Boxed Boolean that stays null until set, and the getter returns it without unboxing, so
     * callers must check for null before using it as a condition.
     */
    private Boolean enableChangeSkillExpirationDate;
    private List<RestComponentViewType> viewTypes;
    private int contentId;
    private RestNewsPanelContentOptions restNewsPanelContentOptions;
    private RestCatalogueEntryPanelOptions restCatalogueEntryPanelOptions;
    /**
     * Held by reference: the getter returns the same array the setter received, so element changes
     * made through either are seen by the panel.
     */
    private int[] learningPathsIdList;
    /**
     * Free-form strings, like sortBy and sortDirection below; this class does not limit them to
     * any set of values.
     */
    private String learningPathsPanelDisplayMode;
    /**
     * Boxed and null until set; both this field and learningPathPanelEmpty are exposed through
     * is-prefixed getters that return Boolean.
     */
    private Boolean empty;
    private Boolean learningPathPanelEmpty;
    private MyContentTab contentTab;
    private String sortBy;
    private String sortDirection;
    private int userMode;
    private String recertificationPeriod;
    private RestUserPanelDescription userPanelDescription;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public RestDashboardPanelType getPanelType() {
        return this.panelType;
    }

    public void setPanelType(RestDashboardPanelType panelType) {
        this.panelType = panelType;
    }

    public RestDashboardPanelSubType getPanelSubType() {
        return this.panelSubType;
    }

    public void setPanelSubType(RestDashboardPanelSubType panelSubType) {
        this.panelSubType = panelSubType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfoText() {
        return this.infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getMediaFilePath() {
        return this.mediaFilePath;
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
    }

    public List<RestPanelCommonContent> getContents() {
        return this.contents;
    }

    /**
     * Keeps the caller's list itself rather than a copy. Later addContents calls append into that
     * same list, so an unmodifiable list such as one from List.of makes them throw
     * UnsupportedOperationException.
     */
    public void setContents(List<RestPanelCommonContent> contents) {
        this.contents = contents;
    }

    /**
     * Appends one item, creating an ArrayList on first use. Example: on a fresh panel,
     * addContents(a) then addContents(b) leaves contents as [a, b]. A panel that never receives
     * content still returns null from getContents rather than an empty list.
     */
    public void addContents(RestPanelCommonContent content) {
        // Creates the list lazily because the field starts null; without this check the first add
        // would throw NullPointerException.
        if (this.contents == null) {
            this.contents = new ArrayList<>();
        }
        this.contents.add(content);
    }

    public RestDashboardPanelDisplayState getDisplay() {
        return this.display;
    }

    public void setDisplay(RestDashboardPanelDisplayState display) {
        this.display = display;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public RestLink getLink() {
        return this.link;
    }

    public void setLink(RestLink link) {
        this.link = link;
    }

    public RestDashboardPanelDisplayMode getDisplayMode() {
        return this.displayMode;
    }

    public void setDisplayMode(RestDashboardPanelDisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public List<RestCourseView> getCourseViews() {
        return this.courseViews;
    }

    public void setCourseViews(List<RestCourseView> courseViews) {
        this.courseViews = courseViews;
    }

    public String getCatalogQuery() {
        return this.catalogQuery;
    }

    public void setCatalogQuery(String catalogQuery) {
        this.catalogQuery = catalogQuery;
    }

    public ManageTaskList getManageTasks() {
        return this.manageTasks;
    }

    public void setManageTasks(ManageTaskList manageTasks) {
        this.manageTasks = manageTasks;
    }

    public RestBookShelf getBookShelfs() {
        return this.bookShelfs;
    }

    public void setBookShelfs(RestBookShelf bookShelfs) {
        this.bookShelfs = bookShelfs;
    }

    public String getStartPage() {
        return this.startPage;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public boolean isHideEmptyPanel() {
        return this.hideEmptyPanel;
    }

    public void setHideEmptyPanel(boolean hideEmptyPanel) {
        this.hideEmptyPanel = hideEmptyPanel;
    }

    public boolean isDisableLinkToCatalog() {
        return this.disableLinkToCatalog;
    }

    public void setDisableLinkToCatalog(boolean disableLinkToCatalog) {
        this.disableLinkToCatalog = disableLinkToCatalog;
    }

    public RestIddStatus getIddStatus() {
        return this.iddStatus;
    }

    public void setIddStatus(RestIddStatus iddStatus) {
        this.iddStatus = iddStatus;
    }

    public PanelPosition getPosition() {
        return this.position;
    }

    public void setPosition(PanelPosition position) {
        this.position = position;
    }

    public Integer getMaxResults() {
        return this.maxResults;
    }

    public void setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
    }

    public Boolean getEnableChangeSkillExpirationDate() {
        return this.enableChangeSkillExpirationDate;
    }

    public void setEnableChangeSkillExpirationDate(Boolean enableChangeSkillExpirationDate) {
        this.enableChangeSkillExpirationDate = enableChangeSkillExpirationDate;
    }

    public List<RestComponentViewType> getViewTypes() {
        return this.viewTypes;
    }

    public void setViewTypes(List<RestComponentViewType> viewTypes) {
        this.viewTypes = viewTypes;
    }

    public int getContentId() {
        return this.contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public RestDashboardPanelUsageType getUsageType() {
        return this.usageType;
    }

    public void setUsageType(RestDashboardPanelUsageType usageType) {
        this.usageType = usageType;
    }

    public RestNewsPanelContentOptions getRestNewsPanelContentOptions() {
        return this.restNewsPanelContentOptions;
    }

    public void setRestNewsPanelContentOptions(RestNewsPanelContentOptions restNewsPanelContentOptions) {
        this.restNewsPanelContentOptions = restNewsPanelContentOptions;
    }

    public RestCatalogueEntryPanelOptions getRestCatalogueEntryPanelOptions() {
        return this.restCatalogueEntryPanelOptions;
    }

    public void setRestCatalogueEntryPanelOptions(RestCatalogueEntryPanelOptions restCatalogueEntryPanelOptions) {
        this.restCatalogueEntryPanelOptions = restCatalogueEntryPanelOptions;
    }

    public int[] getLearningPathsIdList() {
        return this.learningPathsIdList;
    }

    /**
     * No defensive copy is made, so changes the caller makes to the array after this call show up
     * in the panel.
     */
    public void setLearningPathsIdList(int[] learningPathsIdList) {
        this.learningPathsIdList = learningPathsIdList;
    }

    public String getLearningPathsPanelDisplayMode() {
        return this.learningPathsPanelDisplayMode;
    }

    public void setLearningPathsPanelDisplayMode(String learningPathsPanelDisplayMode) {
        this.learningPathsPanelDisplayMode = learningPathsPanelDisplayMode;
    }

    /**
     * Returns the boxed value. Writing if (panel.isEmpty()) unboxes it and throws
     * NullPointerException when setEmpty was never called or was given null.
     */
    public Boolean isEmpty() {
        return this.empty;
    }

    public void setEmpty(Boolean empty) {
        this.empty = empty;
    }

    /**
     * Same null rule as isEmpty: null is returned until a value is set.
     */
    public Boolean isLearningPathPanelEmpty() {
        return this.learningPathPanelEmpty;
    }

    public void setLearningPathPanelEmpty(Boolean learningPathPanelEmpty) {
        this.learningPathPanelEmpty = learningPathPanelEmpty;
    }

    public MyContentTab getContentTab() {
        return contentTab;
    }

    public void setContentTab(MyContentTab contentTab) {
        this.contentTab = contentTab;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

    public int getUserMode() {
        return userMode;
    }

    public void setUserMode(int userMode) {
        this.userMode = userMode;
    }

    public String getRecertificationPeriod() {
        return recertificationPeriod;
    }

    public void setRecertificationPeriod(String recertificationPeriod) {
        this.recertificationPeriod = recertificationPeriod;
    }

    public RestUserPanelDescription getUserPanelDescription() {
        return this.userPanelDescription;
    }

    public void setUserPanelDescription(RestUserPanelDescription userPanelDescription) {
        this.userPanelDescription = userPanelDescription;
    }
}
