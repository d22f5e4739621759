/*
 * Builds a feedback question on top of RestQuestion, adding a list of question conditions, a
 * comment-field switch and a person id. Three constructors cover plain questions, questions with a
 * decision range and questions with response and hint items; each fills the superclass first and
 * then its own fields.
 */
package de.fenrivio.clixrestdto.qti;

import de.fenrivio.clixrestdto.common.RestLink;

import java.util.List;

/**
 * Klasse, die eine Feedback-Frage enthält.
 */

public class RestFeedbackQuestion extends RestQuestion {

    protected List<RestQuestionCondition> condition;
    protected boolean showCommentField;
    protected int personId;

    public RestFeedbackQuestion() {
    }

    public RestFeedbackQuestion(int id, int position, String identifier,
			String title, String text, RestQuestionType questionType,
			int points, boolean mandatory,
			List<RestQuestionCondition> condition, boolean showCommentField,
			RestLink link, String label, int personId) {

    	super(id, position, identifier, title, text, questionType, points, mandatory, link,
				label);
		this.condition = condition;
		this.showCommentField = showCommentField;
		this.personId = personId;
	}

    /**
     * Runs the full first constructor, then assigns the inherited decisionRange field, so that
     * value is in place only after the whole chain has finished.
     */
    public RestFeedbackQuestion(int id, int position, String identifier,
			String title, String text, RestQuestionType questionType,
			int points, boolean mandatory,
			List<RestQuestionCondition> condition, boolean showCommentField,
			RestLink link, List<RestResponseItem> decisionRange, String label, int personId) {

    	this(id, position, identifier, title, text, questionType, points, mandatory,
    			condition, showCommentField, link, label, personId);
		this.decisionRange = decisionRange;
	}

    /**
     * Unlike the decision-range overload, label precedes the lists here, and the response and hint
     * items go to a different superclass constructor rather than to a field of this class.
     */
    public RestFeedbackQuestion(int id, int position, String identifier,
            	String title, String text, RestQuestionType questionType,
    			int points, boolean mandatory,
    			List<RestQuestionCondition> condition, boolean showCommentField,
    			RestLink link, String label, List<RestResponseItem> responseItems, List<RestResponseItem> hintItems,
    			int personId) {

        super(id, position, identifier, title, text, questionType, points, mandatory, link, label, responseItems, hintItems);
        this.condition = condition;
        this.showCommentField = showCommentField;
        this.personId = personId;
    }

    public List<RestQuestionCondition> getCondition() {
		return condition;
	}

	public void setCondition(List<RestQuestionCondition> condition) {
		this.condition = condition;
	}

	public boolean isShowCommentField() {
		return showCommentField;
	}

	public void setShowCommentField(boolean showCommentField) {
		this.showCommentField = showCommentField;
	}
}
