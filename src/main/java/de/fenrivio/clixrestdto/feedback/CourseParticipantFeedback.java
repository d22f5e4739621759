/*
 * Holds one feedback record of a course participant as a mutable bean. It names the course and the
 * feedback item, the supervisor and the participant, separate submission flags for learner and
 * supervisor, and three dates. Each field is read and written only through its plain getter and
 * setter, with no validation or derived values.
 */
package de.fenrivio.clixrestdto.feedback;

import java.util.Date;

public class CourseParticipantFeedback {

	/**
	 * Both int ids default to 0 until they are set.
	 */
	private int courseComponentId;
	private String courseUserdefinedid;
	private String courseName;
	private int feedbackId;
	private String feedbackName;
	/**
	 * The feedback type is free text, not an enum, so any string is accepted.
	 */
	private String feedbackType;
	/**
	 * Supervisor and participant share the CourseParticipantFeedbackPerson type, and both stay
	 * null until set.
	 */
	private CourseParticipantFeedbackPerson supervisor;
	private CourseParticipantFeedbackPerson participant;
	/**
	 * The two flags are independent and both default to false. An unset record therefore reads as
	 * submitted by neither side.
	 */
	private boolean submittedByLearner;
	private boolean submittedBySupervisor;
	/**
	 * The three dates stay null until set. Nothing here checks that availableFrom comes before
	 * deadline, or that submissionDate falls between them.
	 */
	private Date availableFrom;
	private Date deadline;
	private Date submissionDate;

	public int getCourseComponentId() {
		return courseComponentId;
	}

	public void setCourseComponentId(int courseComponentId) {
		this.courseComponentId = courseComponentId;
	}

	public String getCourseUserdefinedid() {
		return courseUserdefinedid;
	}

	public void setCourseUserdefinedid(String courseUserdefinedid) {
		this.courseUserdefinedid = courseUserdefinedid;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public int getFeedbackId() {
		return feedbackId;
	}

	public void setFeedbackId(int feedbackId) {
		this.feedbackId = feedbackId;
	}

	public String getFeedbackName() {
		return feedbackName;
	}

	public void setFeedbackName(String feedbackName) {
		this.feedbackName = feedbackName;
	}

	public String getFeedbackType() {
		return feedbackType;
	}

	public void setFeedbackType(String feedbackType) {
		this.feedbackType = feedbackType;
	}

	public CourseParticipantFeedbackPerson getSupervisor() {
		return supervisor;
	}

	public void setSupervisor(CourseParticipantFeedbackPerson supervisor) {
		this.supervisor = supervisor;
	}

	public CourseParticipantFeedbackPerson getParticipant() {
		return participant;
	}

	public void setParticipant(CourseParticipantFeedbackPerson participant) {
		this.participant = participant;
	}

	public boolean isSubmittedByLearner() {
		return submittedByLearner;
	}

	public void setSubmittedByLearner(boolean submittedByLearner) {
		this.submittedByLearner = submittedByLearner;
	}

	public boolean isSubmittedBySupervisor() {
		return submittedBySupervisor;
	}

	public void setSubmittedBySupervisor(boolean submittedBySupervisor) {
		this.submittedBySupervisor = submittedBySupervisor;
	}

	public Date getAvailableFrom() {
		return availableFrom;
	}

	public void setAvailableFrom(Date availableFrom) {
		this.availableFrom = availableFrom;
	}

	public Date getDeadline() {
		return deadline;
	}

	public void setDeadline(Date deadline) {
		this.deadline = deadline;
	}

	public Date getSubmissionDate() {
		return submissionDate;
	}

	public void setSubmissionDate(Date submissionDate) {
		this.submissionDate = submissionDate;
	}
}
