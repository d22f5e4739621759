/*
 * Extends the base question with test-taking data: answer text and response items, drag-and-drop
 * lists, feedback, maximum points, a picture reference, an input type and two duration fields. The
 * public constructors route through different parent constructors, one storing a decision range
 * and one storing answer text and response items via a private ten-argument constructor. Only
 * responseItems is created lazily on read; the drag and drop lists stay null until set.
 */
package de.fenrivio.clixrestdto.qti;

import de.fenrivio.clixrestdto.common.RestLink;

import java.util.ArrayList;
import java.util.List;

public class RestTestQuestion extends RestQuestion {

    protected String argument;
    /**
     * Unlike the parent's lists, these two have no lazy creation, so getDragElementItems and
     * getDropTargetItems return null until their setters run.
     */
    private List<RestResponseItem> dragElementItems;
    private List<RestResponseItem> dropTargetItems;
    protected String feedback;
    private String inputType;
    protected Double maxPoints;
    protected String pictureURL;
    /**
     * Two duration fields are kept: questionDuration is set by the constructors,
     * questionDurationSeconds only by its setter, and nothing here converts between them.
     */
    private Integer questionDurationSeconds;
    protected Integer questionDuration;
    protected String answerText;
    /**
     * Has no setter; it is filled by the constructor that takes response items or through the list
     * returned by getResponseItems.
     */
    protected List<RestIdResponseItemPair> responseItems;

    public RestTestQuestion() {
    }

    /**
     * Private entry that forwards to the parent's ten-argument constructor; the constructor taking
     * answer text and response items delegates here.
     */
    private RestTestQuestion(int id, int questionNumber, String question,
            String questionName, String instruction,
            RestQuestionType questionType, int order, boolean mandatory,
            RestLink link, String questionAttachment) {
        super(id, questionNumber, question, questionName, instruction, questionType, 
                order, mandatory, link, questionAttachment);
    }

    /**
     * Builds a question with a decision range and duration; answerText stays null, and
     * responseItems stays null until getResponseItems replaces it with an empty list.
     */
    public RestTestQuestion(int id, int questionNumber, String question,
            String questionName, String instruction,
            RestQuestionType questionType, int order, boolean mandatory, RestLink link,
            List<RestResponseItem> decisionRange, String questionAttachment,
            Integer questionDuration) {
        super(id, questionNumber, question, questionName, instruction, questionType, 
                order, mandatory, link, decisionRange, questionAttachment);
        this.questionDuration = questionDuration;
    }

    /**
     * Fills the base fields through the private constructor, then stores answer text, response
     * items and duration.
     */
    public RestTestQuestion(int id, int questionNumber, String question,
            String questionName, String instruction,
            RestQuestionType questionType, int order, boolean mandatory,
            RestQuestionCondition condition, boolean scored,
            RestLink link, String answerText, List<RestIdResponseItemPair> responseItems,
            String questionAttachment, Integer questionDuration) {
        this(id, questionNumber, question, questionName, instruction,
                questionType, order, mandatory, link, questionAttachment);
        this.answerText = answerText;
        this.responseItems = responseItems;
        this.questionDuration = questionDuration;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public String getArgument() {
        return argument;
    }

    public void setArgument(String argument) {
        this.argument = argument;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    /**
     * Never returns null: a null field becomes a new empty list that is kept and shared by later
     * calls.
     */
    public List<RestIdResponseItemPair> getResponseItems() {
        if (responseItems == null) {
            responseItems = new ArrayList<RestIdResponseItemPair>();
        }
        return responseItems;
    }

    public List<RestResponseItem> getDragElementItems() {
        return dragElementItems;
    }

    public void setDragElementItems(List<RestResponseItem> dragElementItems) {
        this.dragElementItems = dragElementItems;
    }

    public List<RestResponseItem> getDropTargetItems() {
        return dropTargetItems;
    }

    public void setDropTargetItems(List<RestResponseItem> dropTargetItems) {
        this.dropTargetItems = dropTargetItems;
    }

    public Integer getQuestionDuration() {
        return questionDuration;
    }

    public void setQuestionDuration(Integer questionDuration) {
        this.questionDuration = questionDuration;
    }

    public Integer getQuestionDurationSeconds() {
        return questionDurationSeconds;
    }

    public void setQuestionDurationSeconds(Integer questionDurationSeconds) {
        this.questionDurationSeconds = questionDurationSeconds;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    /**
     * Boxed, so null means no maximum was set rather than zero points.
     */
    public Double getMaxPoints() {
        return maxPoints;
    }

    public void setMaxPoints(Double maxPoints) {
        this.maxPoints = maxPoints;
    }

    public String getInputType() {
       return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }
}
