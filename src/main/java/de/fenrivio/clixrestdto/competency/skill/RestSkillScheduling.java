/*
 * Holds a skill's scheduling as a type, a form and four optional values, with getters and setters
 * that do no checks. Nothing here ties the type or form to which of days, date, levels or points
 * is filled, so any combination can be set.
 */
package de.fenrivio.clixrestdto.competency.skill;

import java.util.Date;

public class RestSkillScheduling {
	private RestSkillScheduleType type;
	private RestSkillScheduleForm form;
	/**
	 * The numeric values are boxed Integers, so each reads null until set and can be told apart
	 * from 0; unboxing a null value throws NullPointerException.
	 */
	private Integer days;
	private Date date;
	private Integer levels;
	private Integer points;
	
	public RestSkillScheduleType getType() {
		return type;
	}
	
	public void setType(RestSkillScheduleType type) {
		this.type = type;
	}
	
	public RestSkillScheduleForm getForm() {
		return form;
	}
	
	public void setForm(RestSkillScheduleForm form) {
		this.form = form;
	}
	
	public Integer getDays() {
		return days;
	}
	
	public void setDays(Integer days) {
		this.days = days;
	}
	
	public Date getDate() {
		return date;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	public Integer getLevels() {
		return levels;
	}
	
	public void setLevels(Integer levels) {
		this.levels = levels;
	}
	
	public Integer getPoints() {
		return points;
	}
	
	public void setPoints(Integer points) {
		this.points = points;
	}
}
