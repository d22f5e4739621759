/*
 * Collects a password request's values. The login, reset URL and project title come from a
 * constructor, while token, new password and e-mail details are filled by setters. No method
 * checks or combines them.
 */
package de.fenrivio.clixrestdto.common;

/**
 * Carries the data of a password reset or password change request.
 */
public class RestPasswordChange {

	protected String token;

	protected String password;

	/**
	 * A Boolean, so it reads null until set rather than false.
	 */
	protected Boolean emailAddressUsedForRequest;

	protected String emailAddressForRequest;

	protected String login;

	protected String passwordResetUrl;

	protected String projectTitle;

	/**
	 * Leaves every field null.
	 */
	public RestPasswordChange() {
	}

	/**
	 * Delegates with empty strings, so passwordResetUrl and projectTitle read as empty rather than
	 * null; token, password and the e-mail fields stay null.
	 */
	public RestPasswordChange(String login) {
		this(login, "", "");
	}

	/**
	 * Assigns the three values as given, null included.
	 */
	public RestPasswordChange(String login, String passwordResetUrl, String projectTitle) {
		this.login = login;
		this.passwordResetUrl = passwordResetUrl;
		this.projectTitle = projectTitle;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPasswordResetUrl() {
		return passwordResetUrl;
	}

	public void setPasswordResetUrl(String passwordResetUrl) {
		this.passwordResetUrl = passwordResetUrl;
	}

	public String getProjectTitle() {
		return projectTitle;
	}

	public void setProjectTitle(String projectTitle) {
		this.projectTitle = projectTitle;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Boolean getEmailAddressUsedForRequest() {
		return emailAddressUsedForRequest;
	}

	public void setEmailAddressUsedForRequest(Boolean emailAddressUsedForRequest) {
		this.emailAddressUsedForRequest = emailAddressUsedForRequest;
	}

	public String getEmailAddressForRequest() {
		return emailAddressForRequest;
	}

	public void setEmailAddressForRequest(String emailAddressForRequest) {
		this.emailAddressForRequest = emailAddressForRequest;
	}

}
