/*
 * Mutable description of a person: identity, names, contact and client, role flags, language
 * preferences, assigned groups, time zone, and the import and login sources. The no-argument
 * constructor leaves every field at its Java default: null, false or 0. The long constructor fills
 * only identity, names, contact, client, design, link, groups, remote client id and public URL.
 * All other fields must come through setters. Collections are kept and returned as the same
 * references that were passed in, never copied.
 */
package de.fenrivio.clixrestdto.common;

import de.fenrivio.clixrestdto.group.RestGroup;
import de.fenrivio.clixrestdto.login.LoginSource;
import de.fenrivio.clixrestdto.profile.RestImportSource;

import java.util.List;
import java.util.Set;

/**
 * Fields are split between protected and private; only the protected ones can be reached directly
 * by subclasses and other classes in this package.
 */
public class RestPerson {
    /**
     * Independent of the single int client below; nothing here keeps the two in step.
     */
    private Set<Integer> clientIds;
    private String company;
    /**
     * Like all boolean flags in this class, it starts as false and is not touched by either
     * constructor.
     */
    private boolean complianceManager;
    private String deletionPeriod;
    private String fullName;
    private RestIddStatus iddStatus;
    private RestImportSource importSource;
    /**
     * With JavaBeans naming, isAdmin() reads a property called admin while setIsAdmin writes one
     * called isAdmin; bean-based mapping code sees these as two names.
     */
    private boolean isAdmin;
    private boolean isSuperUser;
    private Set<Integer> locationWhitelist;
    private LoginSource loginSource;
    private boolean ojtMentor;
    private boolean ojtTrainee;
    private String picture;
    protected String platformLanguage;
    /**
     * Plain int with no mapping shown here, so it reads 0 until set.
     */
    private int portfolioStatus;
    /**
     * Only stored here; choosing between language and platformLanguage happens outside this class.
     */
    protected boolean preferPlatformLanguage;

    private boolean registrationDelegate;
    private boolean supervisor;

    private RestTimeZone timeZone;
    private String tutorRole;
    private String userDefinedId;
    private boolean validationRelevant;
    /**
     * Reads 0 for a person built with the no-argument constructor.
     */
    protected int id;
    protected String firstname;
    protected String lastname;
    protected String title;
    protected String gender;
    protected String language;
    protected String mail;
    protected int client;
    protected String designName;
    protected RestLink link;
    /**
     * Holds whatever list reference the constructor or setter received, null included.
     */
    protected List<RestGroup> assignedGroups;

    private String remoteApiClientId;

    private String publicServerUrl;

    public RestPerson() {
    }

    /**
     * @param id                the person id
     * @param firstName         the person' first name
     * @param lastname          the person's last name
     * @param title             the title
     * @param gender            the gender
     * @param language          the language
     * @param email             the email address
     * @param clientId          the client
     * @param designName        the design name
     * @param link              The linked element
     * @param assignedGroups    the list of groups the person is assigned to
     * @param remoteApiClientId the remote api client id
     * @param publicServerUrl   the public server url
     */
    public RestPerson(final int id, final String firstName, final String lastname, final String title, final String gender,
                      final String language, final String email, final int clientId, final String designName, final RestLink link,
                      final List<RestGroup> assignedGroups, final String remoteApiClientId, final String publicServerUrl) {
        // Parameter names differ from field names in three places: firstName goes into firstname,
        // email into mail and clientId into client.
        this.id = id;
        this.firstname = firstName;
        this.lastname = lastname;
        this.title = title;
        this.gender = gender;
        this.language = language;
        this.mail = email;
        // Only the single client id is set; clientIds stays null.
        this.client = clientId;
        this.designName = designName;
        this.link = link;
        // The caller's list is stored as is, so later changes to that list show up in this person.
        this.assignedGroups = assignedGroups;
        this.remoteApiClientId = remoteApiClientId;
        this.publicServerUrl = publicServerUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(final String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(final String lastname) {
        this.lastname = lastname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    public String getPlatformLanguage() {
        return platformLanguage;
    }

    public void setPlatformLanguage(final String platformLanguage) {
        this.platformLanguage = platformLanguage;
    }

    public boolean isPreferPlatformLanguage() {
        return preferPlatformLanguage;
    }

    public void setPreferPlatformLanguage(final boolean preferPlatformLanguage) {
        this.preferPlatformLanguage = preferPlatformLanguage;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(final String mail) {
        this.mail = mail;
    }

    public int getClient() {
        return client;
    }

    public void setClient(final int client) {
        this.client = client;
    }

    public RestLink getLink() {
        return link;
    }

    public void setLink(final RestLink link) {
        this.link = link;
    }

    public String getDesignName() {
        return designName;
    }

    public void setDesignName(final String designName) {
        this.designName = designName;
    }

    public List<RestGroup> getAssignedGroups() {
        // Returns the stored list itself, so a caller who changes it changes this object's state.
        return assignedGroups;
    }

    public void setAssignedGroups(final List<RestGroup> assignedGroups) {
        this.assignedGroups = assignedGroups;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(final boolean admin) {
        // The parameter admin is written to the field isAdmin; the setter name keeps the is prefix
        // while the getter does not.
        isAdmin = admin;
    }

    public boolean isSuperUser() {
        return isSuperUser;
    }

    public void setIsSuperUser(final boolean superUser) {
        isSuperUser = superUser;
    }

    public boolean isOjtMentor() {
        return ojtMentor;
    }

    public void setOjtMentor(final boolean ojtMentor) {
        this.ojtMentor = ojtMentor;
    }

    public boolean isOjtTrainee() {
        return ojtTrainee;
    }

    public void setOjtTrainee(final boolean ojtTrainee) {
        this.ojtTrainee = ojtTrainee;
    }

    public boolean isComplianceManager() {
        return complianceManager;
    }

    public void setComplianceManager(final boolean complianceManager) {
        this.complianceManager = complianceManager;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(final String company) {
        this.company = company;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(final String picture) {
        this.picture = picture;
    }

    public String getTutorRole() {
        return tutorRole;
    }

    public void setTutorRole(final String tutorRole) {
        this.tutorRole = tutorRole;
    }

    public String getRemoteApiClientId() {
        return remoteApiClientId;
    }

    public void setRemoteApiClientId(final String remoteApiClientId) {
        this.remoteApiClientId = remoteApiClientId;
    }

    public String getPublicServerUrl() {
        return publicServerUrl;
    }

    public void setPublicServerUrl(final String publicServerUrl) {
        this.publicServerUrl = publicServerUrl;
    }

    public String getFullName() {
        // Stored separately and not built from firstname and lastname, so it can differ from them.
        return fullName;
    }

    public void setFullName(final String fullName) {
        this.fullName = fullName;
    }

    public boolean isSupervisor() {
        return supervisor;
    }

    public void setIsSupervisor(final boolean supervisor) {
        // Same naming pattern as the admin flag: the getter is isSupervisor() and the setter is
        // setIsSupervisor.
        this.supervisor = supervisor;
    }

    public boolean isRegistrationDelegate() {
        return registrationDelegate;
    }

    public void setIsRegistrationDelegate(final boolean registrationDelegate) {
        this.registrationDelegate = registrationDelegate;
    }

    public int getPortfolioStatus() {
        return portfolioStatus;
    }

    public void setPortfolioStatus(final int portfolioStatus) {
        this.portfolioStatus = portfolioStatus;
    }

    public String getUserDefinedId() {
        return userDefinedId;
    }

    public void setUserDefinedId(final String userDefinedId) {
        this.userDefinedId = userDefinedId;
    }

    public RestTimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(final RestTimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public RestIddStatus getIddStatus() {
        return iddStatus;
    }

    public void setIddStatus(final RestIddStatus iddStatus) {
        this.iddStatus = iddStatus;
    }

    public RestImportSource getImportSource() {
        return importSource;
    }

    public void setImportSource(final RestImportSource importSource) {
        this.importSource = importSource;
    }

    public boolean isValidationRelevant() {
        return validationRelevant;
    }

    public void setValidationRelevant(final boolean validationRelevant) {
        this.validationRelevant = validationRelevant;
    }

    public String getDeletionPeriod() {
        return deletionPeriod;
    }

    public void setDeletionPeriod(final String deletionPeriod) {
        this.deletionPeriod = deletionPeriod;
    }

    public LoginSource getLoginSource() {
        return loginSource;
    }

    public void setLoginSource(final LoginSource loginSource) {
        this.loginSource = loginSource;
    }

    public Set<Integer> getLocationWhitelist() {
        // May be null if the set was never assigned; no empty default is created.
        return locationWhitelist;
    }

    public void setLocationWhitelist(final Set<Integer> locationWhitelist) {
        this.locationWhitelist = locationWhitelist;
    }

    public Set<Integer> getClientIds() {
        return clientIds;
    }

    public void setClientIds(final Set<Integer> clientIds) {
        this.clientIds = clientIds;
    }
}
