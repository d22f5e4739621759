/*
 * Records one event in a skill's history as a bean with one field per getter and setter pair and
 * no logic. The event's type and values appear both as String fields (eventType, achievedValue,
 * selfAssessment) and as typed fields (skillHistoryEventType and the int selfAssessmentValue and
 * confirmedValue). Each setter writes only its own field, so anyone building an entry must fill
 * both forms for them to agree.
 */
package de.fenrivio.clixrestdto.competency;

import java.util.Date;
import java.util.List;

public class UserSkillHistoryEntry {
	private Date date;
	/**
	 * This free-text type sits beside the SkillHistoryEventType field at the end of the list;
	 * setting one never updates the other.
	 */
	private String eventType;
	private String achievedValue;
	private String selfAssessment;
	private Date expiryDate;
	private String modifiedBy;
	/**
	 * Held by reference with no copy, and null until setLevels is called.
	 */
	private List<UserSkillLevel> levels;
	private SkillHistoryEventType skillHistoryEventType;
	/**
	 * These primitive ints read as 0 until set, unlike the String selfAssessment and
	 * achievedValue, which read as null.
	 */
	private int selfAssessmentValue;
	private int confirmedValue;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getAchievedValue() {
		return achievedValue;
	}

	public void setAchievedValue(String achievedValue) {
		this.achievedValue = achievedValue;
	}

	public String getSelfAssessment() {
		return selfAssessment;
	}

	public void setSelfAssessment(String selfAssessment) {
		this.selfAssessment = selfAssessment;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public List<UserSkillLevel> getLevels() {
		return levels;
	}

	public void setLevels(List<UserSkillLevel> levels) {
		this.levels = levels;
	}
	
	public SkillHistoryEventType getSkillHistoryEventType() {
		return skillHistoryEventType;
	}
	
	public void setSkillHistoryEventType(SkillHistoryEventType skillHistoryEventType) {
		this.skillHistoryEventType = skillHistoryEventType;
	}
	
	public int getSelfAssessmentValue() {
		return selfAssessmentValue;
	}

	public void setSelfAssessmentValue(int selfAssessmentValue) {
		this.selfAssessmentValue = selfAssessmentValue;
	}

	public int getConfirmedValue() {
		return confirmedValue;
	}

	public void setConfirmedValue(int confirmedValue) {
		this.confirmedValue = confirmedValue;
	}
}
