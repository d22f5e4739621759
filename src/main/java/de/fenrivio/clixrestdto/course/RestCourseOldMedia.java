/*
 * Holds one component's result for a learner: its status, evaluated and raw score and ratio,
 * question count, certificate availability and feedback text. The fields are protected, so
 * subclasses and classes in this package can read or write them directly and bypass the accessors.
 * Only evaluated is a primitive and starts as false. Every other field is a reference that stays
 * null until set.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.RestSubscriptionState;

public class RestCourseOldMedia {


    /**
     * Boxed Integer, so a component with no id yet reads as null rather than 0.
     */
    protected Integer componentId;

    protected RestSubscriptionState status;

    protected Double evaluatedScore;

    protected Double evaluatedRatio;

    /**
     * A primitive boolean, so it reads false both when it was never set and when it was set to
     * false. The boxed Boolean fields here can tell those two cases apart.
     */
    protected boolean evaluated;

    /**
     * Boxed Boolean with three states: null when never set, otherwise true or false.
     */
    protected Boolean certificateAvailable;

    protected Double score;

    protected Double ratio;

    protected Integer numberOfQuestions;

    protected String learnerFeedback;



    public Integer getComponentId() {
        return componentId;
    }

    public void setComponentId(Integer componentId) {
        this.componentId = componentId;
    }

    public RestSubscriptionState getStatus() {
        return status;
    }

    public void setStatus(RestSubscriptionState status) {
        this.status = status;
    }

    public Double getEvaluatedScore() {
        return evaluatedScore;
    }

    public void setEvaluatedScore(Double evaluatedScore) {
        this.evaluatedScore = evaluatedScore;
    }

    public Double getEvaluatedRatio() {
        return evaluatedRatio;
    }

    public void setEvaluatedRatio(Double evaluatedRatio) {
        this.evaluatedRatio = evaluatedRatio;
    }

    /**
     * The primitive field takes an is-prefixed getter, while the boxed Boolean below takes a
     * get-prefixed one.
     */
    public boolean isEvaluated() {
        return evaluated;
    }

    public void setEvaluated(boolean evaluated) {
        this.evaluated = evaluated;
    }

    public Boolean getCertificateAvailable() {
        return certificateAvailable;
    }

    public void setCertificateAvailable(Boolean certificateAvailable) {
        this.certificateAvailable = certificateAvailable;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public Integer getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public void setNumberOfQuestions(Integer numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }

    public String getLearnerFeedback() {
        return learnerFeedback;
    }

    public void setLearnerFeedback(String learnerFeedback) {
        this.learnerFeedback = learnerFeedback;
    }
}
