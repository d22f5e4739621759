/*
 * Carries one node of a component tree as a mutable transfer object: a RestComponent, its child
 * nodes held in a RestComponentNodeList whose contents are again RestComponentNode instances, and
 * per-node state such as flags, progress, subscription status, learning-logic condition sets and
 * level-protection data. Every member is a plain field with a getter and setter; nothing is
 * computed, validated or synchronized, so callers may fill and read it in any order. Object-typed
 * fields stay null until set, while the two int fields start at 0.
 */
package de.fenrivio.clixrestdto.programme.content;

import de.fenrivio.clixrestdto.common.RestComponent;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.util.List;

public class RestComponentNode {
	
	/**
	 * the rest component
	 */
	private RestComponent    restComponent;
	
	/**
	 * the rest component node list
	 */
	private RestComponentNodeList restComponentNodeList;
	
	/**
	 * flag
	 */
	private Boolean locked;
	
	/**
	 * flag
	 */
	private Boolean finished;
	
	/**
	 * flag
	 */
	private Boolean active;
	
	/**
	 * flag
	 */
	private Boolean enabled;
	
	/**
	 * flag
	 */
	private Boolean folder;
	
	/**
	 * flag
	 */
	private Boolean template;
	
	/**
	 * the number of courses
	 */
	private int numberOfCourses;
	
	/**
	 * the name
	 */
	private String name;
	
	/**
	 * the description
	 */
	private String description;
	
	/**
	 * the progress
	 */
	private int progress;
	
	/**
	 * the status 
	 */
	private RestSubscriptionState status;
	
	/**
	 * Boolean wrapper like the other flags, so null stands for a value that was never set;
	 * unboxing the getter result directly in a condition throws a NullPointerException when it is
	 * null.
	 */
	private Boolean currentLevel;
	
	/**
	 * Both lists hold the same condition-set type; they stay null until a setter runs, and the
	 * setters store the caller's list itself, so later changes to that list show through this
	 * node.
	 */
	private List<RestLearningLogicConditionSet> completionConditions;
	private List<RestLearningLogicConditionSet> accessRestrictions;
	
	/**
	 * Flag, which shows, if the folder is covered by a certain level folder.
	 */
	private Boolean covered;

    /**
     * Stays null unless set, so readers must check it before calling its getters.
     */
    private RestLevelProtectionInformation levelProtectionInformation;

	/**
	 * Returns the rest component.
	 * @return The rest component.
	 */
	public RestComponent    getRestComponent(){
	    return this.restComponent;    
	}
	
	/**
	 * sets the rest component
	 * @param restComponent
	 */
	public void    setRestComponent(RestComponent restComponent){
	    this.restComponent     =    restComponent;
	}
	
	/**
	 * gets the rest component node list
	 * @return restComponentNodeList
	 */
	public RestComponentNodeList getRestComponentNodeList(){
	    // Returns null for a leaf until a child list is attached; RestComponentNodeList.addContent
	    // creates its backing list lazily, so an attached list may still have null contents.
	    return this.restComponentNodeList;
	}

	/**
	 * sets the rest component node list
	 * @param restComponentNodeList
	 */
	public void setRestComponentNodeList(
	        RestComponentNodeList restComponentNodeList) {
	    this.restComponentNodeList = restComponentNodeList;
	}

	public Boolean isLocked() {
		return locked;
	}
	
	public void setLocked(Boolean locked) {
		this.locked = locked;
	}
	
	public Boolean isFinished() {
		return finished;
	}
	
	public void setFinished(Boolean finished) {
		this.finished = finished;
	}

	public Boolean isActive() {
		return active;
	}
	
	public void setActive(Boolean active) {
		this.active = active;
	}

	public Boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean isFolder() {
		return folder;
	}

	public void setFolder(Boolean folder) {
		this.folder = folder;
	}

	public Boolean isTemplate() {
		return template;
	}

	public void setTemplate(Boolean template) {
		this.template = template;
	}

	/**
	 * No range is checked here, so 0 may mean either no courses or a value never set.
	 */
	public int getNumberOfCourses() {
		return numberOfCourses;
	}

	public void setNumberOfCourses(int numberOfCourses) {
		this.numberOfCourses = numberOfCourses;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Stored as given with no bounds check; an unset node reports 0.
	 */
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public RestSubscriptionState getStatus() {
		return status;
	}

	public void setStatus(RestSubscriptionState status) {
		this.status = status;
	}

	public Boolean getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(Boolean currentLevel) {
		this.currentLevel = currentLevel;
	}

	public List<RestLearningLogicConditionSet> getCompletionConditions() {
		return completionConditions;
	}

	public void setCompletionConditions(
			List<RestLearningLogicConditionSet> completionConditions) {
		this.completionConditions = completionConditions;
	}

	public List<RestLearningLogicConditionSet> getAccessRestrictions() {
		return accessRestrictions;
	}

	public void setAccessRestrictions(
			List<RestLearningLogicConditionSet> accessRestrictions) {
		this.accessRestrictions = accessRestrictions;
	}

	public Boolean getCovered() {
		return covered;
	}

	public void setCovered(Boolean covered) {
		this.covered = covered;
	}

    public RestLevelProtectionInformation getLevelProtectionInformation() {
        return levelProtectionInformation;
    }

    public void setLevelProtectionInformation(RestLevelProtectionInformation levelProtectionInformation) {
        this.levelProtectionInformation = levelProtectionInformation;
    }
}
