/*
 * Extends the shared learning-component data with program-specific fields: an external identifier,
 * an internal numeric type, an external type string, a list of admins and a keywords string. It
 * has only plain getters and setters, with no checks on the values.
 */
package de.fenrivio.clixrestdto.program;

import de.fenrivio.clixrestdto.common.RestLearningComponent;

import java.util.List;

/**
 * Only the fields added on top of RestLearningComponent are declared here; the inherited fields
 * come from that class.
 */
public class RestProgram extends RestLearningComponent {

	private String externalIdentifier;
	/**
	 * This is a primitive int, so an unset type reads 0, which cannot be told apart from an
	 * explicit 0.
	 */
	private int internalTypeIdentifier;
	private String externalTypeIdentifier;
	/**
	 * The list is stored and returned by reference and may be null, so changes a caller makes to
	 * it after setting it are visible here.
	 */
	private List<RestProgramAdmin> adminList;
	/**
	 * The keywords are a single String rather than a list, so any splitting is left to the code
	 * that reads it.
	 */
	private String keywords;

	public String getExternalIdentifier() {
		return externalIdentifier;
	}

	public void setExternalIdentifier(String externalIdentifier) {
		this.externalIdentifier = externalIdentifier;
	}

	public int getInternalTypeIdentifier() {
		return internalTypeIdentifier;
	}

	public void setInternalTypeIdentifier(int internalTypeIdentifier) {
		this.internalTypeIdentifier = internalTypeIdentifier;
	}

	public String getExternalTypeIdentifier() {
		return externalTypeIdentifier;
	}

	public void setExternalTypeIdentifier(String externalTypeIdentifier) {
		this.externalTypeIdentifier = externalTypeIdentifier;
	}

	public List<RestProgramAdmin> getAdminList() {
		return adminList;
	}

	public void setAdminList(List<RestProgramAdmin> adminList) {
		this.adminList = adminList;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

}
