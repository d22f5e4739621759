package de.fenrivio.clixrestdto.common;

import de.fenrivio.clixrestdto.profile.RestImportSource;
import de.fenrivio.clixrestdto.profile.RestProfileAttribute;

import java.util.List;

/**
 * The class represents the user data to create a new user in system. It contains the login, first name, last name,
 * email, password and clientId.
 */
public class RestSignUpUser {
    /**
     * Not set by the constructor. It stays null until setPersonAttributes is called.
     */
    protected List<RestProfileAttribute> personAttributes;
    protected String login;
    protected String firstname;
    protected String lastname;
    protected String mail;
    protected String password;
    /**
     * Held alongside password. Nothing in this class checks that the two match.
     */
    protected String passwordConfirmation;
    /**
     * Wrapper types, unlike the primitives in RestPerson, so null can mean the value was not
     * supplied.
     */
    protected Integer clientId;
    protected Boolean acceptTermsOfService;
    private RestImportSource importSource;
    private String activationUrl;
    private String publicUrl;

    public RestSignUpUser() {
    }

    /**
     * Parameters firstName and lastName map to the fields firstname and lastname. Every argument,
     * including null, is stored as given.
     */
    public RestSignUpUser(final String login, final String firstName, final String lastName, final String mail,
                          final String password, final String passwordConfirmation, final Integer clientId,
                          final Boolean acceptTermsOfService, final RestImportSource importSource,
                          final String activationUrl, final String publicUrl) {
        this.login = login;
        this.firstname = firstName;
        this.lastname = lastName;
        this.mail = mail;
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
        this.clientId = clientId;
        this.acceptTermsOfService = acceptTermsOfService;
        this.importSource = importSource;
        this.activationUrl = activationUrl;
        this.publicUrl = publicUrl;
    }

    /**
     * @return the user login required for authentication in clix databases.
     */
    public String getLogin() {
        return login;
    }

    public void setLogin(final String login) {
        this.login = login;
    }

    /**
     * @return the first name of user
     */
    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(final String firstname) {
        this.firstname = firstname;
    }

    /**
     * @return the last name of user
     */
    public String getLastname() {
        return lastname;
    }

    public void setLastname(final String lastname) {
        this.lastname = lastname;
    }

    /**
     * @return the email of user.
     */
    public String getMail() {
        return mail;
    }

    public void setMail(final String mail) {
        this.mail = mail;
    }

    /**
     * @return the user password required for authentication in clix databases
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    /**
     * @return the same as password.
     */
    public String getPasswordConfirmation() {
        return passwordConfirmation;
    }

    public void setPasswordConfirmation(final String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }

    /**
     * @return Additional member required for configuration on client basis.
     */
    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(final Integer clientId) {
        this.clientId = clientId;
    }

    /**
     * @return information of user accepted terms of service by creating new one.
     */
    public Boolean getAcceptTermsOfService() {
        return acceptTermsOfService;
    }

    public void setAcceptTermsOfService(final Boolean acceptTermsOfService) {
        this.acceptTermsOfService = acceptTermsOfService;
    }

    public RestImportSource getImportSource() {
        return importSource;
    }

    public void setImportSource(final RestImportSource importSource) {
        this.importSource = importSource;
    }

    /**
     * @return list of person attributes as key,value pair
     */
    public List<RestProfileAttribute> getPersonAttributes() {
        return personAttributes;
    }

    public void setPersonAttributes(final List<RestProfileAttribute> personAttributes) {
        this.personAttributes = personAttributes;
    }

    /**
     * @return The activation url to send to the person
     */
    public String getActivationUrl() {
        return activationUrl;
    }

    public void setActivationUrl(final String activationUrl) {
        this.activationUrl = activationUrl;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(final String publicUrl) {
        this.publicUrl = publicUrl;
    }
}
