package de.fenrivio.clixrestdto.course;

import java.util.Date;
import java.util.List;

/**
 * prerequisites and completedPrerequisiteSetNames start null, and hasCompletedPrerequisiteSet
 * starts false.
 */
public class RestPrerequisiteList {
	
	private List<RestPrerequisite> prerequisites;
	
	/**
	 * Holds the result of the check if the prerequisite rules are matching
	 */
	private boolean hasCompletedPrerequisiteSet;

	/**
	 * List of names of the prerequisite sets which are completed
	 */
	private List<String> completedPrerequisiteSetNames;

	/**
	 * Status of the prerequisite rules
	 */
	private RestPrerequisiteStatusType status;

	/**
	 * Due date for prerequisites
	 */
	private String prereqDueDate;
	
	/*
	 * Same date as prereqDueDate, but as a Date value
	 */
	private Date prereqDueDateUTC;

	public List<RestPrerequisite> getPrerequisites() {
		return prerequisites;
	}

	public void setPrerequisites(List<RestPrerequisite> prerequisites) {
		this.prerequisites = prerequisites;
	}

	/**
	 * The is prefix on a primitive boolean makes the bean property hasCompletedPrerequisiteSet,
	 * which matches the field.
	 */
	public boolean isHasCompletedPrerequisiteSet() {
		return hasCompletedPrerequisiteSet;
	}

	public void setHasCompletedPrerequisiteSet(boolean hasCompletedPrerequisiteSet) {
		this.hasCompletedPrerequisiteSet = hasCompletedPrerequisiteSet;
	}

	public List<String> getCompletedPrerequisiteSetNames() {
		return completedPrerequisiteSetNames;
	}

	public void setCompletedPrerequisiteSetNames(List<String> completedPrerequisiteSetNames) {
		this.completedPrerequisiteSetNames = completedPrerequisiteSetNames;
	}

	public RestPrerequisiteStatusType getStatus() {
		return status;
	}

	public void setStatus(RestPrerequisiteStatusType status) {
		this.status = status;
	}

	public String getPrereqDueDate() {
		return prereqDueDate;
	}

	public void setPrereqDueDate(String prereqDueDate) {
		this.prereqDueDate = prereqDueDate;
	}

	/**
	 * Set independently of prereqDueDate, and nothing here derives one from the other. A caller
	 * that changes one must change both.
	 */
	public Date getPrereqDueDateUTC() {
		return prereqDueDateUTC;
	}

	public void setPrereqDueDateUTC(Date prereqDueDateUTC) {
		this.prereqDueDateUTC = prereqDueDateUTC;
	}

}
