package de.fenrivio.clixrestdto.qti;

import java.util.ArrayList;
import java.util.List;

/**
 * Dieses rein client-spezifische Objekt enthält die Qtiantwort (Antworttext,
 * Feedback, Argument, Lage) für eine gegebene Frage.
 */

public class RestAnswer {
	
    /**
     * Most fields are protected, but the answer file fields are private, so subclasses reach them
     * only through the accessors.
     */
    protected int responseId;
    protected int subitemPosition;
    protected List<String> answerText;
    private String answerFileUrl;
    protected String feedback;
    protected String argument;
    protected int position;
    protected RestQuestionType questionType;
    /**
     * Defaults to false in every constructor.
     */
    protected boolean correct;
    private String answerFileName;
    /**
     * The file size is kept as text, not as a number.
     */
    private String answerFileSize;
    
    /**
     * Only this constructor starts answerText as an empty list. The constructors taking a response
     * id leave it null unless a list is passed in.
     */
    public RestAnswer() {
    	super();
    	answerText = new ArrayList<String>();
    }
    
	/**
	 * answerText stays null here, so getAnswerText may return null.
	 */
	public RestAnswer(int responseId, RestQuestionType questionType) {
		super();
		this.responseId = responseId;
		this.questionType = questionType;
	}

	public RestAnswer(int responseId, RestQuestionType questionType, int subitemPosition) {
		// Chaining sets responseId and questionType first; subitemPosition is added on top.
		this(responseId, questionType);
		this.subitemPosition = subitemPosition;
	}
	
	/**
	 * Stores the given list itself, not a copy, and a null argument stays null.
	 */
	public RestAnswer(int responseId, List<String> answerText,
			RestQuestionType questionType) {
		this(responseId, questionType);
		this.answerText = answerText;
	}

	/**
	 * Sets position only; subitemPosition keeps its default of 0.
	 */
	public RestAnswer(int responseId, int position, RestQuestionType questionType) {
		this(responseId, questionType);
		this.position = position;
	}

	/**
	 * @return the responseId
	 */
	public int getResponseId() {
		return responseId;
	}
	/**
	 * @param responseId the responseId to set
	 */
	public void setResponseId(int responseId) {
		this.responseId = responseId;
	}
	/**
	 * @return the subitemPosition
	 */
	public int getSubitemPosition() {
		return subitemPosition;
	}
	/**
	 * @param subitemPosition the subitemPosition to set
	 */
	public void setSubitemPosition(int subitemPosition) {
		this.subitemPosition = subitemPosition;
	}
	/**
	 * @return the answerText
	 */
	public List<String> getAnswerText() {
		return answerText;
	}
	/**
	 * @param answerText the answerText to set
	 */
	public void setAnswerText(List<String> answerText) {
		this.answerText = answerText;
	}
	
	public String getAnswerFileUrl() {
		return answerFileUrl;
	}
	
	public void setAnswerFileUrl(String answerFileUrl) {
		this.answerFileUrl = answerFileUrl;
	}
	
    /**
     * @return the feedback
     */
    public String getFeedback() {
        return feedback;
    }

	/**
	 * @param feedback the feedback to set
	 */
	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

    /**
     * @return the answer argument
     */
    public String getArgument() {
        return argument;
    }

	/**
	 * @param argument the answer argument to set
	 */
	public void setArgument(String argument) {
		this.argument = argument;
	}

	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * @return the questionType
	 */
	public RestQuestionType getQuestionType() {
		return questionType;
	}

	/**
	 * @param questionType the questionType to set
	 */
	public void setQuestionType(RestQuestionType questionType) {
		this.questionType = questionType;
	}
	
	public boolean isCorrect() {
		return correct;
	}
	
	public void setCorrect(boolean correct) {
		this.correct = correct;
	}

	public String getAnswerFileName() {
		return answerFileName;
	}

	public void setAnswerFileName(String answerFileName) {
		this.answerFileName = answerFileName;
	}

	public String getAnswerFileSize() {
		return answerFileSize;
	}
	
	public void setAnswerFileSize(String answerFileSize) {
		this.answerFileSize = answerFileSize;
	}
	
}
