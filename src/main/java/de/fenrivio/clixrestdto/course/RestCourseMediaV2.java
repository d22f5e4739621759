/*
 * Carries one media entry placed in a course, with its course-level settings and the learner's
 * progress on it: the wrapped RestMediaV2, a parent id, enabled and pin-lock flags, scores,
 * status, attempts, a logic rule, set items and restriction ids. Every accessor stores or returns
 * its field as it is, with no checks or copies, so a list or set handed in stays shared with the
 * caller. Primitive fields start as 0 or false. Boxed fields start as null, so a reader can tell
 * an unset score or flag from a real zero or false.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.media.RestMediaV2;

import java.util.List;
import java.util.Set;

public class RestCourseMediaV2 {
	private RestMediaV2 media;

	/**
	 * A primitive int, so it reads 0 when never set and can never be null, unlike the boxed fields
	 * below.
	 */
	private int parentId;

	private boolean enabled;

	/**
	 * Boxed Double: null means no score was set, which is different from a score of 0.0.
	 */
	private Double evaluatedScore;

	private Double evaluatedRatio;

	private RestSubscriptionState status;

	/**
	 * Boxed, so null here means no attempt count was given, which is different from an explicit 0.
	 */
	private Integer possibleAttempts;

	private RestCourseLogicRuleType logicRuleType;

	private Boolean selfManagedStatus;

	private Boolean answered;

	/**
	 * Stored by reference, so later changes the caller makes to this list show through
	 * getCourseSetItems.
	 */
	private List<CourseSetItem> courseSetItems;

	private Boolean evaluated;
	
	private String runningTime;
	
	/**
	 * The field keeps its is prefix, but its accessors are isPinLockedComponent and
	 * setPinLockedComponent. Under the JavaBeans naming rule the property is therefore
	 * pinLockedComponent.
	 */
	private boolean isPinLockedComponent;
	
	/**
	 * Because this is a Set, an id can appear only once. Iteration order depends on the Set
	 * implementation the caller passes in.
	 */
	private Set<Integer> restrictionIds;
	
	private boolean hideAlternativeCourses;


	public RestMediaV2 getMedia() {
		return media;
	}

	public void setMedia(RestMediaV2 media) {
		this.media = media;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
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

	public RestSubscriptionState getStatus() {
		return status;
	}

	public void setStatus(RestSubscriptionState status) {
		this.status = status;
	}

	public Integer getPossibleAttempts() {
		return possibleAttempts;
	}

	public void setPossibleAttempts(Integer possibleAttempts) {
		this.possibleAttempts = possibleAttempts;
	}

	public RestCourseLogicRuleType getLogicRuleType() {
		return logicRuleType;
	}

	public void setLogicRuleType(RestCourseLogicRuleType logicRuleType) {
		this.logicRuleType = logicRuleType;
	}

	public Boolean getSelfManagedStatus() {
		return selfManagedStatus;
	}

	public void setSelfManagedStatus(Boolean selfManagedStatus) {
		this.selfManagedStatus = selfManagedStatus;
	}
	
	public Boolean getAnswered() {
		return answered;
	}

	public void setAnswered(Boolean answered) {
		this.answered = answered;
	}

	public List<CourseSetItem> getCourseSetItems() {
		return courseSetItems;
	}

	public void setCourseSetItems(List<CourseSetItem> courseSetItems) {
		this.courseSetItems = courseSetItems;
	}

	public Boolean getEvaluated() {
		return evaluated;
	}

	public void setEvaluated(Boolean evaluated) {
		this.evaluated = evaluated;
	}

	public String getRunningTime() {
		return runningTime;
	}

	public void setRunningTime(String runningTime) {
		this.runningTime = runningTime;
	}
	
	/**
	 * Uses a get prefix on a primitive boolean, unlike isEnabled. Under the JavaBeans rule it
	 * still names the property hideAlternativeCourses.
	 */
	public boolean getHideAlternativeCourses() {
		return hideAlternativeCourses;
	}

	public void setHideAlternativeCourses(boolean hideAlternativeCourses) {
		this.hideAlternativeCourses = hideAlternativeCourses;
	}

	public Set<Integer> getRestrictionIds() {
		return restrictionIds;
	}

	public void setRestrictionIds(Set<Integer> restrictionIds) {
		this.restrictionIds = restrictionIds;
	}

	public boolean isPinLockedComponent() {
		return isPinLockedComponent;
	}

	public void setPinLockedComponent(boolean isPinLockedComponent) {
		this.isPinLockedComponent = isPinLockedComponent;
	}

}
