/*
 * Carries a list of questions fixed at construction, together with a list of assessment sections
 * that is set afterwards and stays null until then.
 */
package de.fenrivio.clixrestdto.qti;

import java.util.List;

public class RestQuestionList {

	private List<RestAssessmentSection> assessmentSections;
	private List<RestQuestion> questions;

	/**
	 * Private, so outside code must supply the questions list through the public constructor.
	 */
	private RestQuestionList() {
	}

	public List<RestQuestion> getQuestions() {
		return questions;
	}

	public RestQuestionList(List<RestQuestion> questions) {
		this.questions = questions;
	}

	public List<RestAssessmentSection> getAssessmentSections() {
		return assessmentSections;
	}

	public void setAssessmentSections(List<RestAssessmentSection> assessmentSections) {
		this.assessmentSections = assessmentSections;
	}

}
