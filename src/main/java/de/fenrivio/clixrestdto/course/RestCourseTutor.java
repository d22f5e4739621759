/*
 * Describes one person's tutor assignment in a course, identified by personId, with a subrole
 * string and a set of permission and notification flags. Apart from the subrole, every field is a
 * primitive, so unset flags read false and an unset person id reads 0. The accessors store and
 * return values without checks.
 */
package de.fenrivio.clixrestdto.course;

public class RestCourseTutor {

	private int personId;

	private boolean emailNotice;

	private boolean displayTutor;

	/**
	 * The only reference field in the class, so it is the only one that can be null.
	 */
	private String tutorSubroleIdentifier;

	/**
	 * The field names isModerator, isFeedbackCreation and isMentor keep the is prefix, but their
	 * accessors drop it. Under the JavaBeans rule the properties are therefore moderator,
	 * feedbackCreation and mentor.
	 */
	private boolean isModerator;

	private boolean enableTutorGrading;

	private boolean isFeedbackCreation;

	private boolean isMentor;

	private boolean sendAppointment;

	private boolean eligibleForCertification;

	/**
	 * There is no sentinel for an unset person: the id reads 0 until setPersonId is called.
	 */
	public int getPersonId() {
		return personId;
	}

	public void setPersonId(int personId) {
		this.personId = personId;
	}

	public boolean isEmailNotice() {
		return emailNotice;
	}

	public void setEmailNotice(boolean emailNotice) {
		this.emailNotice = emailNotice;
	}

	public boolean isDisplayTutor() {
		return displayTutor;
	}

	public void setDisplayTutor(boolean displayTutor) {
		this.displayTutor = displayTutor;
	}

	public String getTutorSubroleIdentifier() {
		return tutorSubroleIdentifier;
	}

	public void setTutorSubroleIdentifier(String tutorSubroleIdentifier) {
		this.tutorSubroleIdentifier = tutorSubroleIdentifier;
	}

	public boolean isModerator() {
		return isModerator;
	}

	public void setModerator(boolean isModerator) {
		this.isModerator = isModerator;
	}

	public boolean isEnableTutorGrading() {
		return enableTutorGrading;
	}

	public void setEnableTutorGrading(boolean enableTutorGrading) {
		this.enableTutorGrading = enableTutorGrading;
	}

	public boolean isFeedbackCreation() {
		return isFeedbackCreation;
	}

	public void setFeedbackCreation(boolean isFeedbackCreation) {
		this.isFeedbackCreation = isFeedbackCreation;
	}

	public boolean isMentor() {
		return isMentor;
	}

	public void setMentor(boolean isMentor) {
		this.isMentor = isMentor;
	}

	public boolean isSendAppointment() {
		return sendAppointment;
	}

	public void setSendAppointment(boolean sendAppointment) {
		this.sendAppointment = sendAppointment;
	}

	public boolean isEligibleForCertification() {
		return eligibleForCertification;
	}

	public void setEligibleForCertification(boolean eligibleForCertification) {
		this.eligibleForCertification = eligibleForCertification;
	}
}
