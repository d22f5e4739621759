package de.fenrivio.clixrestdto.course.logic;

/**
 * Output of a course logic rule: a set of independent action flags plus the values some of them
 * need. Primitive flags default to false, so an action that was never set is not executed.
 */
public class CourseLogicAction {

    /**
     * Stored as a boolean; the 0 and 1 in the field comments correspond to false and true.
     */
    protected boolean followUpComponentAction; // 0 : No follow_up action is executed.
    // 1 : A follow_up is executed.

    protected Integer followUpComponentId;     // Depends on "action_type" (follow_up_action_type)
                                    // of the rule. If follow_up_action_type is:
                                    // 0 : calls the course_task_id to which the rule refers to.
                                    // 1 : calls the immediate next component in the current folder
                                    // 2 : calls the immediate previous component in the current folder
                                    // 3 : calls the pre_test_id to which the rule refers to.
                                    // 4 : calls the post_test_id to which the rule refers to.
                                    // 6 : calls the master_test_id to which the rule refers to.
                                    // 7 : calls the poll_component_id to which the rule refers to.
    protected boolean blockComponentAction; // 0 : No block action is executed.
    // 1 : The current learning compoenent set to "blocked" (not longer available for the learner) by a block action

    protected boolean cancelCourseAction;       // 0 : No cancel action is executed.
    // 1 : The current course of the learner is cancelled (cancel_opening_course).
    protected Integer cancellationReasonId;
    // Foreign Key which refers to the cancellation_reason_id in cancellation_reason_list
    protected boolean hasNotification;             // 0: No notification e-mail is configured.
    // 1: A notification e-mail is configured
    protected boolean finishCourseAction;       // 0 : No finish action is executed.
    // 1 : The current course of the learner is finished (close_opening_course).

    protected boolean finishFolderAction;       // 0: The current folder is not finished
    // 1: The current folder is finished

    protected String learnerHint;
    // The Message to be displayed to the learner.
    protected CourseLogicActionCondition actionCondition;

    /**
     * The condition this action is tied to; nothing in this class requires it to be set, so it may
     * be null.
     */
    public CourseLogicActionCondition getActionCondition() {
        return actionCondition;
    }

    public void setActionCondition(CourseLogicActionCondition actionCondition) {
        this.actionCondition = actionCondition;
    }

    public boolean isFollowUpComponentAction() {
        return followUpComponentAction;
    }
    public void setFollowUpComponentAction(boolean followUpComponentAction) {
        this.followUpComponentAction = followUpComponentAction;
    }
    /**
     * May be null. How it is read depends on the follow-up action type, which is not held in this
     * class.
     */
    public Integer getFollowUpComponentId() {
        return followUpComponentId;
    }
    public void setFollowUpComponentId(Integer followUpComponentId) {
        this.followUpComponentId = followUpComponentId;
    }
    public boolean isFinishCourseAction() {
        return finishCourseAction;
    }
    public void setFinishCourseAction(boolean finishCourseAction) {
        this.finishCourseAction = finishCourseAction;
    }
    public boolean isFinishFolderAction() {
        return finishFolderAction;
    }
    public void setFinishFolderAction(boolean finishFolderAction) {
        this.finishFolderAction = finishFolderAction;
    }
    public boolean isBlockComponentAction() {
        return blockComponentAction;
    }
    public void setBlockComponentAction(boolean blockComponentAction) {
        this.blockComponentAction = blockComponentAction;
    }
    public boolean isCancelCourseAction() {
        return cancelCourseAction;
    }
    public void setCancelCourseAction(boolean cancelCourseAction) {
        this.cancelCourseAction = cancelCourseAction;
    }
    /**
     * Read together with isCancelCourseAction; null when no reason was set.
     */
    public Integer getCancellationReasonId() {
        return cancellationReasonId;
    }
    public void setCancellationReasonId(Integer cancellationReasonId) {
        this.cancellationReasonId = cancellationReasonId;
    }
    public String getLearnerHint() {
        return learnerHint;
    }
    public void setLearnerHint(String learnerHint) {
        this.learnerHint = learnerHint;
    }
    /**
     * The getter keeps the has prefix after is, so the bean property is named hasNotification.
     */
    public boolean isHasNotification() {
        return hasNotification;
    }
    public void setHasNotification(boolean hasNotification) {
        this.hasNotification = hasNotification;
    }
}
