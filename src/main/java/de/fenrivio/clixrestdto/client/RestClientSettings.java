/*
 * Mutable settings bean that gathers several dozen independent options with nested option objects
 * from the same package, such as authentication, data protection, navigation and layout. Each
 * field has a matching getter and setter, and none of them validates, converts or copies its
 * argument, so callers read back exactly the reference or value they stored. Primitive boolean
 * fields default to false. The boxed Boolean and Integer fields default to null, which gives them
 * an extra unset state. Nested objects, lists and the link are held by reference and start out
 * null.
 */
package de.fenrivio.clixrestdto.client;

import de.fenrivio.clixrestdto.common.NavigationLanguageDisplay;
import de.fenrivio.clixrestdto.common.RestLink;

import java.util.List;

/**
 * No equals or hashCode is declared. Two instances with identical values therefore compare unequal
 * and act as distinct keys in hash-based collections.
 */
public class RestClientSettings {
    /**
     * The protected fields (id, link, designName, showLearnerProgress, the two dashboard ids and
     * selfRegistrationPortal) can also be written directly by subclasses and same-package code,
     * bypassing the setters.
     */
    protected Integer id;
    protected RestLink link;

    protected String designName;
    /**
     * Defaults to false. It is stored independently of designName, so a true value with a null
     * design name is accepted.
     */
    private boolean keepClientDesign;
    private RestDesignLayout designLayout;
    /**
     * Type and pattern are separate fields and no link between them is enforced here. Either one
     * may be null while the other is set.
     */
    private RestClientRequestResolverType requestResolverType;
    private String requestResolverPattern;

    /**
     * dataProtection, defaultImages and navigation all start null. Reading a nested value such as
     * getNavigation().getHeader() on a fresh instance throws NullPointerException.
     */
    private RestDataProtection dataProtection;

    private RestClientDefaultImages defaultImages;

    /**
     * The three language display flags are primitives, so all three read false on a fresh instance
     * until a setter changes them.
     */
    private boolean showLanguages;
    private boolean showLanguageFlag;
    private boolean showLanguageFlagOnTile;

    /**
     * Both NavigationLanguageDisplay fields are still stored and returned, even though their
     * getters carry the Deprecated annotation.
     */
    private NavigationLanguageDisplay languageDisplay;

    private NavigationLanguageDisplay languageDisplayOnTile;

    /**
     * Held by reference. It may be null or empty, or may hold the same enum constant more than
     * once, because nothing here filters duplicates.
     */
    private List<RestClientDisplayLanguagesOnTiles> languagesOnTiles;

    /**
     * defaultLanguage is not checked against the languages list. It may name a value absent from
     * that list, or be set while the list is null.
     */
    private String defaultLanguage;
    private List<String> languages;

    private RestClientNavigation navigation;

    /**
     * The supervisor, wish list, due date and identification switches are unrelated primitives.
     * For example, dueDateMandatory may be true while setDueDateAndIdentificationByManager is
     * false, and this class accepts that.
     */
    private boolean enrollmentBySupervisorEnabled;
    private boolean prebookingBySupervisorEnabled;
    private boolean wishListEnabled;
    private boolean setDueDateAndIdentificationByManager;
    private boolean dueDateMandatory;
    private boolean identificationMandatory;
    private boolean forceLogin;

    private boolean contentMailSharingEnabled;
    private boolean courseMoveEnabled;
    private boolean showZeroRating;

    /**
     * The eqs values are three independent nullable strings. Setting one neither requires nor
     * fills the others, and no URL format is checked; the same holds for the two tls strings.
     */
    private String eqsServerUrl;
    private String eqsFrontendAppUrl;
    private String eqsIlsSystemId;
    private boolean catalogLimitAssignedLocations;
    private boolean prefilterEnabled;

    private String tlsServerUrl;
    private String tlsFrontendAppUrl;

    /**
     * Starts null. getAuthentication returns the stored instance itself, so changes made through
     * the returned object show up in these settings.
     */
    private RestAuthentication authentication;
    /**
     * This Boolean and the other wrapper flags below have three states: TRUE, FALSE, and null when
     * never set. Unboxing a null one, as in if (settings.getStayLoggedInEnabled()), throws
     * NullPointerException.
     */
    private Boolean stayLoggedInEnabled;

    private Boolean passwordAutocompleteEnabled;
    private Boolean passwordRequestEnabled;
    private String passwordRequestUrl;
    private Boolean showCookieUsageNotification;

    /**
     * The accessors are getESignatureEnabled and setESignatureEnabled. java.beans.Introspector
     * keeps their property name as ESignatureEnabled because its first two letters are upper case,
     * so it does not match the field name.
     */
    private Boolean eSignatureEnabled;

    /**
     * In the same way, the PG accessors resolve through java.beans.Introspector to the property
     * names PGIntegrationLearnerView, PGServerUrl and PGUsername, not to the lower-case field
     * names.
     */
    private boolean pgIntegrationLearnerView;
    private String pgServerUrl;
    private String pgUsername;
    /**
     * getLogoutURL and setLogoutURL decapitalize to logoutURL, so for this field the property name
     * matches the field name.
     */
    private String logoutURL;

    protected Boolean showLearnerProgress;
    /**
     * Both dashboard ids are nullable Integers, so null and 0 are distinct values. The setters
     * accept any value, including negatives.
     */
    protected Integer mobileDashboardId;
    protected Integer mobileManagementDashboardId;
    private Boolean bookShelfEnabled;
    private Boolean catalogUseComponentAcl;

    private boolean publishSiteMap;

    protected Boolean selfRegistrationPortal;

    /**
     * Stored as a raw Integer with no range check. Any value, null included, passes through
     * unchanged.
     */
    private Integer catalogAutocompletionType;

    private String shopifyBaseUrl;
    private String shopifyProductStorefrontToken;

    /**
     * Declaring the id constructor removes the implicit default constructor. This explicit
     * no-argument constructor is what keeps new RestClientSettings() compiling.
     */
    public RestClientSettings() {
    }

    /**
     * Sets only id; every other field keeps its default. For example, new RestClientSettings(7)
     * has a null link and forceLogin false.
     */
    public RestClientSettings(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getSelfRegistrationPortal() {
        return selfRegistrationPortal;
    }

    public void setSelfRegistrationPortal(Boolean selfRegistrationPortal) {
        this.selfRegistrationPortal = selfRegistrationPortal;
    }

    public RestLink getLink() {
        return link;
    }

    public void setLink(RestLink link) {
        this.link = link;
    }

    public String getDesignName() {
        return designName;
    }

    public void setDesignName(String designName) {
        this.designName = designName;
    }

    public RestClientDefaultImages getDefaultImages() {
        return defaultImages;
    }

    public void setDefaultImages(RestClientDefaultImages defaultImages) {
        this.defaultImages = defaultImages;
    }

    public boolean isShowLanguages() {
        return showLanguages;
    }

    public void setShowLanguages(boolean showLanguages) {
        this.showLanguages = showLanguages;
    }

    public boolean isShowLanguageFlag() {
        return showLanguageFlag;
    }

    public void setShowLanguageFlag(boolean showLanguageFlag) {
        this.showLanguageFlag = showLanguageFlag;
    }

    public boolean isShowLanguageFlagOnTile() {
        return showLanguageFlagOnTile;
    }

    public void setShowLanguageFlagOnTile(boolean showLanguageFlagOnTile) {
        this.showLanguageFlagOnTile = showLanguageFlagOnTile;
    }

    /**
     * Only the getter is marked deprecated. Writing through setLanguageDisplay raises no
     * deprecation warning, while reading through this getter does.
     */
    @Deprecated
    public NavigationLanguageDisplay getLanguageDisplay() {
        return languageDisplay;
    }

    public void setLanguageDisplay(NavigationLanguageDisplay languageDisplay) {
        this.languageDisplay = languageDisplay;
    }

    /**
     * Same split as getLanguageDisplay: reading is deprecated, while writing through
     * setLanguageDisplayOnTile is not.
     */
    @Deprecated
    public NavigationLanguageDisplay getLanguageDisplayOnTile() {
        return languageDisplayOnTile;
    }

    public void setLanguageDisplayOnTile(NavigationLanguageDisplay languageDisplayOnTile) {
        this.languageDisplayOnTile = languageDisplayOnTile;
    }

    public List<RestClientDisplayLanguagesOnTiles> getLanguagesOnTiles() {
        return languagesOnTiles;
    }

    /**
     * Stores the caller's list reference without copying it. Later additions the caller makes to
     * that list appear in getLanguagesOnTiles.
     */
    public void setLanguagesOnTiles(List<RestClientDisplayLanguagesOnTiles> languagesOnTiles) {
        this.languagesOnTiles = languagesOnTiles;
    }

    /**
     * Returns null when the value was never set, which is distinct from an explicit FALSE.
     */
    public Boolean getShowLearnerProgress() {
        return showLearnerProgress;
    }

    public void setShowLearnerProgress(Boolean showLearnerProgress) {
        this.showLearnerProgress = showLearnerProgress;
    }

    public Integer getMobileDashboardId() {
        return mobileDashboardId;
    }

    public void setMobileDashboardId(Integer mobileDashboardId) {
        this.mobileDashboardId = mobileDashboardId;
    }

    public Integer getMobileManagementDashboardId() {
        return mobileManagementDashboardId;
    }

    public void setMobileManagementDashboardId(Integer mobileManagementDashboardId) {
        this.mobileManagementDashboardId = mobileManagementDashboardId;
    }

    public Boolean getCatalogUseComponentAcl() {
        return catalogUseComponentAcl;
    }

    public void setCatalogUseComponentAcl(Boolean catalogUseComponentAcl) {
        this.catalogUseComponentAcl = catalogUseComponentAcl;
    }

    public Boolean getBookShelfEnabled() {
        return bookShelfEnabled;
    }

    public void setBookShelfEnabled(Boolean bookShelfEnabled) {
        this.bookShelfEnabled = bookShelfEnabled;
    }

    public String getLogoutURL() {
        return logoutURL;
    }

    public void setLogoutURL(String logoutURL) {
        this.logoutURL = logoutURL;
    }

    public boolean isPGIntegrationLearnerView() {
        return pgIntegrationLearnerView;
    }

    public void setPGIntegrationLearnerView(boolean pgIntegrationLearnerView) {
        this.pgIntegrationLearnerView = pgIntegrationLearnerView;
    }

    public String getPGServerUrl() {
        return pgServerUrl;
    }

    public void setPGServerUrl(String pgServerUrl) {
        this.pgServerUrl = pgServerUrl;
    }

    public String getPGUsername() {
        return pgUsername;
    }

    public void setPGUsername(String pgUsername) {
        this.pgUsername = pgUsername;
    }

    public Boolean getESignatureEnabled() {
        return eSignatureEnabled;
    }

    public void setESignatureEnabled(Boolean eSignatureEnabled) {
        this.eSignatureEnabled = eSignatureEnabled;
    }

    public Boolean getShowCookieUsageNotification() {
        return showCookieUsageNotification;
    }

    public void setShowCookieUsageNotification(Boolean showCookieUsageNotification) {
        this.showCookieUsageNotification = showCookieUsageNotification;
    }

    public Boolean getPasswordAutocompleteEnabled() {
        return passwordAutocompleteEnabled;
    }

    public void setPasswordAutocompleteEnabled(Boolean passwordAutocompleteEnabled) {
        this.passwordAutocompleteEnabled = passwordAutocompleteEnabled;
    }

    public Boolean getPasswordRequestEnabled() {
        return passwordRequestEnabled;
    }

    public void setPasswordRequestEnabled(Boolean passwordRequestEnabled) {
        this.passwordRequestEnabled = passwordRequestEnabled;
    }

    public String getPasswordRequestUrl() {
        return passwordRequestUrl;
    }

    public void setPasswordRequestUrl(String passwordRequestUrl) {
        this.passwordRequestUrl = passwordRequestUrl;
    }

    public Boolean getStayLoggedInEnabled() {
        return stayLoggedInEnabled;
    }

    public void setStayLoggedInEnabled(Boolean stayLoggedInEnabled) {
        this.stayLoggedInEnabled = stayLoggedInEnabled;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes these settings
     * directly.
     */
    public List<String> getLanguages() {
        return languages;
    }

    /**
     * No copy is taken and null is accepted, so from here on the list is shared with the caller.
     */
    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    public RestClientNavigation getNavigation() {
        return navigation;
    }

    public void setNavigation(RestClientNavigation navigation) {
        this.navigation = navigation;
    }

    public boolean isEnrollmentBySupervisorEnabled() {
        return enrollmentBySupervisorEnabled;
    }

    public void setEnrollmentBySupervisorEnabled(boolean enrollmentBySupervisorEnabled) {
        this.enrollmentBySupervisorEnabled = enrollmentBySupervisorEnabled;
    }

    public boolean isPrebookingBySupervisorEnabled() {
        return prebookingBySupervisorEnabled;
    }

    public void setPrebookingBySupervisorEnabled(boolean prebookingBySupervisorEnabled) {
        this.prebookingBySupervisorEnabled = prebookingBySupervisorEnabled;
    }

    public boolean isWishListEnabled() {
        return wishListEnabled;
    }

    public void setWishListEnabled(boolean wishListEnabled) {
        this.wishListEnabled = wishListEnabled;
    }

    public boolean isForceLogin() {
        return forceLogin;
    }

    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }

    public boolean isContentMailSharingEnabled() {
        return contentMailSharingEnabled;
    }

    public void setContentMailSharingEnabled(boolean contentMailSharingEnabled) {
        this.contentMailSharingEnabled = contentMailSharingEnabled;
    }

    public boolean isCourseMoveEnabled() {
        return courseMoveEnabled;
    }

    public void setCourseMoveEnabled(boolean courseMoveEnabled) {
        this.courseMoveEnabled = courseMoveEnabled;
    }

    public boolean isShowZeroRating() {
        return showZeroRating;
    }

    public void setShowZeroRating(boolean showZeroRating) {
        this.showZeroRating = showZeroRating;
    }

    public String getEqsServerUrl() {
        return eqsServerUrl;
    }

    public void setEqsServerUrl(String eqsServerUrl) {
        this.eqsServerUrl = eqsServerUrl;
    }

    public String getEqsFrontendAppUrl() {
        return eqsFrontendAppUrl;
    }

    public void setEqsFrontendAppUrl(String eqsFrontendAppUrl) {
        this.eqsFrontendAppUrl = eqsFrontendAppUrl;
    }

    public String getEqsIlsSystemId() {
        return eqsIlsSystemId;
    }

    public void setEqsIlsSystemId(String eqsIlsSystemId) {
        this.eqsIlsSystemId = eqsIlsSystemId;
    }

    /**
     * The property name begins with set, so JavaBeans naming gives the setter below the doubled
     * prefix setSet.
     */
    public boolean isSetDueDateAndIdentificationByManager() {
        return setDueDateAndIdentificationByManager;
    }

    public void setSetDueDateAndIdentificationByManager(boolean setDueDateAndIdentificationByManager) {
        this.setDueDateAndIdentificationByManager = setDueDateAndIdentificationByManager;
    }

    public boolean isDueDateMandatory() {
        return dueDateMandatory;
    }

    public void setDueDateMandatory(boolean dueDateMandatory) {
        this.dueDateMandatory = dueDateMandatory;
    }

    public boolean isIdentificationMandatory() {
        return identificationMandatory;
    }

    public void setIdentificationMandatory(boolean identificationMandatory) {
        this.identificationMandatory = identificationMandatory;
    }

    public boolean isPublishSiteMap() {
        return publishSiteMap;
    }

    public void setPublishSiteMap(boolean publishSiteMap) {
        this.publishSiteMap = publishSiteMap;
    }

    public Integer getCatalogAutocompletionType() {
        return catalogAutocompletionType;
    }

    public void setCatalogAutocompletionType(Integer catalogAutocompletionType) {
        this.catalogAutocompletionType = catalogAutocompletionType;
    }

    public boolean isKeepClientDesign() {
        return keepClientDesign;
    }

    public void setKeepClientDesign(boolean keepClientDesign) {
        this.keepClientDesign = keepClientDesign;
    }

    public RestDesignLayout getDesignLayout() {
        return designLayout;
    }

    public void setDesignLayout(RestDesignLayout designLayout) {
        this.designLayout = designLayout;
    }

    /**
     * Returns null when no resolver type was stored. Nothing derives the type from
     * requestResolverPattern.
     */
    public RestClientRequestResolverType getRequestResolverType() {
        return requestResolverType;
    }

    public void setRequestResolverType(RestClientRequestResolverType requestResolverType) {
        this.requestResolverType = requestResolverType;
    }

    public String getRequestResolverPattern() {
        return requestResolverPattern;
    }

    public void setRequestResolverPattern(String requestResolverPattern) {
        this.requestResolverPattern = requestResolverPattern;
    }

    public RestDataProtection getDataProtection() {
        return dataProtection;
    }

    public void setDataProtection(RestDataProtection dataProtection) {
        this.dataProtection = dataProtection;
    }

    public RestAuthentication getAuthentication() {
        return authentication;
    }

    public void setAuthentication(RestAuthentication authentication) {
        this.authentication = authentication;
    }

    public boolean isCatalogLimitAssignedLocations() {
        return catalogLimitAssignedLocations;
    }

    public void setCatalogLimitAssignedLocations(boolean catalogLimitAssignedLocations) {
        this.catalogLimitAssignedLocations = catalogLimitAssignedLocations;
    }

    public boolean isPrefilterEnabled() {
        return prefilterEnabled;
    }

    public void setPrefilterEnabled(boolean prefilterEnabled) {
        this.prefilterEnabled = prefilterEnabled;
    }

    public String getTlsServerUrl() {
        return tlsServerUrl;
    }

    public void setTlsServerUrl(String tlsServerUrl) {
        this.tlsServerUrl = tlsServerUrl;
    }

    public String getTlsFrontendAppUrl() {
        return tlsFrontendAppUrl;
    }

    public void setTlsFrontendAppUrl(String tlsFrontendAppUrl) {
        this.tlsFrontendAppUrl = tlsFrontendAppUrl;
    }

    /**
     * This string and the base URL string default to null and are stored as given, with no format
     * or emptiness check.
     */
    public String getShopifyProductStorefrontToken() {
        return shopifyProductStorefrontToken;
    }

    public void setShopifyProductStorefrontToken(String shopifyProductStorefrontToken) {
        this.shopifyProductStorefrontToken = shopifyProductStorefrontToken;
    }

    public String getShopifyBaseUrl() {
        return shopifyBaseUrl;
    }

    public void setShopifyBaseUrl(String shopifyBaseUrl) {
        this.shopifyBaseUrl = shopifyBaseUrl;
    }
}
