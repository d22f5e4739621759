package de.fenrivio.clixrestdto.course.logic;

import de.fenrivio.clixrestdto.course.RestCourseLogicRuleType;

import java.util.List;

/**
 * \w Container for course logic rule configuration.
 * 
 */
public class CourseLogicRule {

    /**
     * Primitive, so an unset component id reads as 0, not null.
     */
    protected int componentId;
    // Foreign Key which refers to the component_id in course_component_list.
    protected RestCourseLogicRuleType ruleType; // (course_logic_rule_type)
    protected String learnerHint;
    // The Message to be displayed to the learner. Depends on connected ConditionAction.text
    protected Integer maxTrials;

    protected List<CourseLogicAction> courseLogicActions; // Forward outputs for current rule action

    public int getComponentId() {
        return componentId;
    }
    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }
    public RestCourseLogicRuleType getRuleType() {
        return ruleType;
    }
    public void setRuleType(RestCourseLogicRuleType ruleType) {
        this.ruleType = ruleType;
    }
    public String getLearnerHint() {
        return learnerHint;
    }
    public void setLearnerHint(String learnerHint) {
        this.learnerHint = learnerHint;
    }
    /**
     * Boxed Integer, unlike componentId, so it may be null.
     */
    public Integer getMaxTrials() {
        return maxTrials;
    }
    public void setMaxTrials(Integer maxTrials) {
        this.maxTrials = maxTrials;
    }
    /**
     * Returns the stored list itself, not a copy, so changes made through it change this rule.
     * Null until set.
     */
    public List<CourseLogicAction> getCourseLogicActions() {
        return courseLogicActions;
    }
    public void setCourseLogicActions(List<CourseLogicAction> courseLogicActions) {
        this.courseLogicActions = courseLogicActions;
    }
}
