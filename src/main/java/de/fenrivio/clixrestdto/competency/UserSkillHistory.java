/*
 * Holds a user's skill history as a list of UserSkillHistoryEntry objects plus an
 * assignment-by-accumulation flag that reads false until set.
 */
package de.fenrivio.clixrestdto.competency;

import java.util.List;

public class UserSkillHistory {
	/**
	 * Stored and returned by reference without copying, and null until setEntries is called.
	 */
	private List<UserSkillHistoryEntry> entries;
	private boolean assignmentByAccumulation;

	public List<UserSkillHistoryEntry> getEntries() {
		return entries;
	}

	public void setEntries(List<UserSkillHistoryEntry> entries) {
		this.entries = entries;
	}

	public boolean isAssignmentByAccumulation() {
		return assignmentByAccumulation;
	}

	public void setAssignmentByAccumulation(boolean assignmentByAccumulation) {
		this.assignmentByAccumulation = assignmentByAccumulation;
	}

}
