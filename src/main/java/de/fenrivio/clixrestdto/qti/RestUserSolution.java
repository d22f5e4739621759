/*
 * Carries what is recorded for one question's solution by one person: submitted answers, comments,
 * scoring results, a seen flag, a reference solution and solution arguments. Three answer lists
 * coexist, userSolution, learnerSolution and supervisorSolution, each with its own accessors and
 * no link between them; only userSolution can be set through a constructor, optionally with a
 * comment stored in userComment. Scoring and flag fields are boxed, so null separates an
 * unreported value from false or zero, while questionId and personId default to zero. No getter
 * creates defaults, so each list is null until set.
 */
package de.fenrivio.clixrestdto.qti;

import java.util.List;

public class RestUserSolution {
    protected String answerFeedback;
    protected Double availablePoints;
    /**
     * Boxed Boolean: testing getCorrectlyAnswered() directly in an if statement unboxes it and
     * throws NullPointerException when it was never set.
     */
    protected Boolean correctlyAnswered;
    private String learnerComment;
    private List<RestUserAnswer> learnerSolution;
    protected Double obtainedPoints;
    protected int personId;
    protected Boolean seen;
    /**
     * Holds RestAnswer elements, whereas the three answer lists hold the subclass RestUserAnswer.
     */
    protected List<RestAnswer> solution;
    protected List<RestQuestionSolutionArgument> solutionArguments;
    private String supervisorComment;
    private String supervisorName;
    private List<RestUserAnswer> supervisorSolution;

    protected int questionId;
    protected List<RestUserAnswer> userSolution;
    protected String userComment;

    public RestUserSolution() {
    }

    public RestUserSolution(int questionId,
            List<RestUserAnswer> userSolution) {
        this.questionId = questionId;
        this.userSolution = userSolution;
    }

    /**
     * The comment argument goes into userComment, not into learnerComment or supervisorComment.
     */
    public RestUserSolution(int questionId,
            List<RestUserAnswer> userSolution, String comment) {
        this.questionId = questionId;
        this.userSolution = userSolution;
        this.userComment = comment;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public List<RestUserAnswer> getUserSolution() {
        return userSolution;
    }

    public List<RestQuestionSolutionArgument> getSolutionArguments() {
        return solutionArguments;
    }

    public void setSolutionArguments(List<RestQuestionSolutionArgument> solutionArguments) {
        this.solutionArguments = solutionArguments;
    }

    /**
     * Returns the Boolean wrapper, which is null until setSeen runs.
     */
    public Boolean isSeen() {
        return seen;
    }

    public void setSeen(Boolean seen) {
        this.seen = seen;
    }

    public void setUserSolution(List<RestUserAnswer> userSolution) {
        this.userSolution = userSolution;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String comment) {
        this.userComment = comment;
    }

    public String getAnswerFeedback() {
        return answerFeedback;
    }

    public void setAnswerFeedback(String answerFeedback) {
        this.answerFeedback = answerFeedback;
    }

    public Double getObtainedPoints() {
        return obtainedPoints;
    }

    public void setObtainedPoints(Double obtainedPoints) {
        this.obtainedPoints = obtainedPoints;
    }

    public Double getAvailablePoints() {
        return availablePoints;
    }

    public void setAvailablePoints(Double availablePoints) {
        this.availablePoints = availablePoints;
    }

    public Boolean getCorrectlyAnswered() {
        return correctlyAnswered;
    }

    public void setCorrectlyAnswered(Boolean correctlyAnswered) {
        this.correctlyAnswered = correctlyAnswered;
    }

    public List<RestAnswer> getSolution() {
        return solution;
    }

    public void setSolution(List<RestAnswer> solution) {
        this.solution = solution;
    }

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public List<RestUserAnswer> getSupervisorSolution() {
        return supervisorSolution;
    }

    public void setSupervisorSolution(List<RestUserAnswer> supervisorSolution) {
        this.supervisorSolution = supervisorSolution;
    }

    public List<RestUserAnswer> getLearnerSolution() {
        return learnerSolution;
    }

    public void setLearnerSolution(List<RestUserAnswer> learnerSolution) {
        this.learnerSolution = learnerSolution;
    }

    public String getSupervisorComment() {
        return supervisorComment;
    }

    public void setSupervisorComment(String supervisorComment) {
        this.supervisorComment = supervisorComment;
    }

    public String getLearnerComment() {
        return learnerComment;
    }

    public void setLearnerComment(String learnerComment) {
        this.learnerComment = learnerComment;
    }

    public String getSupervisorName() {
        return supervisorName;
    }

    public void setSupervisorName(String supervisorName) {
        this.supervisorName = supervisorName;
    }



}
