/*
 * Describes one node in a prerequisite tree. Its children are further RestPrerequisite instances,
 * so sets can be nested to any depth. A node holds its type, flags for mandatory and fulfilled,
 * the required and current subscription states in both enum and string form, and counts of
 * fulfilled children against a required minimum. The class only stores these values: it does not
 * compute fulfilled, the counts or status from one another, so the code that fills it must keep
 * them consistent.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.RestPrerequisiteType;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.competency.UserSkillLevel;

import java.util.List;

public class RestPrerequisite {

	private String name; // component name or prerequisite set name

	private RestPrerequisiteType prerequisiteType;

	private String id; // ID or label of the prerequisite

	private boolean mandatory;

	private boolean fulfilled;

	/**
	 * A primitive int, so it reads 0 when never set. The class does not sort children by it.
	 */
	private int position;
	
	/**
	 * Holds nested prerequisites of the same type. It is null on a leaf or when unset, so code
	 * that walks the tree must check for null before it descends.
	 */
	private List<RestPrerequisite> children;

	private RestSubscriptionState requiredStatus;

	private RestSubscriptionState currentStatus;

	/**
	 * Boxed, so null means no minimum was given. For example, a minimum of 2 with a current count
	 * of 3 is only stored here; fulfilled is still whatever setFulfilled last received.
	 */
	private Integer minimumRequiredNumberOfFulfilledChildren;

	private Integer currentNumberOfFulfilledChildren;
	
	/**
	 * Set separately from requiredStatus. No accessor converts between the enum and the string
	 * form.
	 */
	private String requiredStatusStr;

	/**
	 * Set separately from currentStatus, in the same way as requiredStatusStr.
	 */
	private String currentStatusStr;
	
	/**
	 * Boxed Integer, so it stays null until set.
	 */
	private Integer planningStatus;
	
	private Integer score;
	
	private String path;
		
	/**
	 * Stored as given, so the caller's list and this node share the same UserSkillLevel entries.
	 */
	private List<UserSkillLevel> levels;
	
	/**
	 * Uses RestPrerequisiteStatusType, the same enum that RestPrerequisiteList uses for its
	 * overall status.
	 */
	private RestPrerequisiteStatusType status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public RestPrerequisiteType getPrerequisiteType() {
		return prerequisiteType;
	}

	public void setPrerequisiteType(RestPrerequisiteType prerequisiteType) {
		this.prerequisiteType = prerequisiteType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isFulfilled() {
		return fulfilled;
	}

	public void setFulfilled(boolean fulfilled) {
		this.fulfilled = fulfilled;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public List<RestPrerequisite> getChildren() {
		return children;
	}

	public void setChildren(List<RestPrerequisite> children) {
		this.children = children;
	}

	public RestSubscriptionState getRequiredStatus() {
		return requiredStatus;
	}

	public void setRequiredStatus(RestSubscriptionState requiredStatus) {
		this.requiredStatus = requiredStatus;
	}

	public RestSubscriptionState getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(RestSubscriptionState currentStatus) {
		this.currentStatus = currentStatus;
	}

	public Integer getMinimumRequiredNumberOfFulfilledChildren() {
		return minimumRequiredNumberOfFulfilledChildren;
	}

	public void setMinimumRequiredNumberOfFulfilledChildren(Integer minimumRequiredNumberOfFulfilledChildren) {
		this.minimumRequiredNumberOfFulfilledChildren = minimumRequiredNumberOfFulfilledChildren;
	}

	public Integer getCurrentNumberOfFulfilledChildren() {
		return currentNumberOfFulfilledChildren;
	}

	public void setCurrentNumberOfFulfilledChildren(Integer currentNumberOfFulfilledChildren) {
		this.currentNumberOfFulfilledChildren = currentNumberOfFulfilledChildren;
	}
	
	public String getRequiredStatusStr() {
		return requiredStatusStr;
	}

	public void setRequiredStatusStr(String requiredStatusStr) {
		this.requiredStatusStr = requiredStatusStr;
	}


	public String getCurrentStatusStr() {
		return currentStatusStr;
	}

	public void setCurrentStatusStr(String currentStatusStr) {
		this.currentStatusStr = currentStatusStr;
	}

	public Integer getPlanningStatus() {
		return planningStatus;
	}

	public void setPlanningStatus(Integer planningStatus) {
		this.planningStatus = planningStatus;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public List<UserSkillLevel> getLevels() {
		return levels;
	}

	public void setLevels(List<UserSkillLevel> levels) {
		this.levels = levels;
	}
	
	public RestPrerequisiteStatusType getStatus() {
		return status;
	}

	public void setStatus(RestPrerequisiteStatusType status) {
		this.status = status;
	}
}
