/*
 * Identifies one program admin by an internal numeric id and an external string id, plus a flag
 * for whether email notifications are on.
 */
package de.fenrivio.clixrestdto.program;

public class RestProgramAdmin {

	/**
	 * This is a primitive, so an admin set up only by its external id still reports internal id 0.
	 */
	private int internalPersonId;
	private String externalPersonId;
	/**
	 * Defaults to false, so notifications stay off unless this is set explicitly.
	 */
	private boolean emailNotification;

	public int getInternalPersonId() {
		return internalPersonId;
	}

	public void setInternalPersonId(int internalPersonId) {
		this.internalPersonId = internalPersonId;
	}

	public String getExternalPersonId() {
		return externalPersonId;
	}

	public void setExternalPersonId(String externalPersonId) {
		this.externalPersonId = externalPersonId;
	}

	public boolean isEmailNotification() {
		return emailNotification;
	}

	public void setEmailNotification(boolean emailNotification) {
		this.emailNotification = emailNotification;
	}

}
