/*
 * Summary of one task in a training as a RestObject: id, state, weight, name, duration text,
 * mentor result and its permission, evaluation and completion flags, a completion date and a link.
 * TrainingTask extends it with detail fields. Every field is a nullable reference type, and each
 * accessor only reads or writes its field.
 */
package de.fenrivio.clixrestdto.ojt;

import de.fenrivio.clixrestdto.common.RestLink;
import de.fenrivio.clixrestdto.common.RestObject;

import java.util.Date;

public class TrainingTaskListEntry implements RestObject
{
	private Integer id;
	/**
	 * Holds PENDING, NOT_EVALUATED, DONE, PASSED or FAILED.
	 */
	private TrainingTaskState status;
	/**
	 * Integer with no range check; null when unset.
	 */
	private Integer weight;
	private String name;
	/**
	 * The duration is free text, not a number.
	 */
	private String duration;
	private Boolean mentorResultAllowed;
	private String mentorResult;
	private Boolean evaluateRequired;
	private Date completionDate;
	/**
	 * Flags are Boolean, so null means unset; unboxing a null throws NullPointerException.
	 */
	private Boolean allowCompletionDateSelection;
	private Boolean completeAllowed;
	private RestLink link;
	
	public Integer getId()
	{
		return id;
	}
	public void setId(Integer id)
	{
		this.id = id;
	}
	public TrainingTaskState getStatus()
	{
		return status;
	}
	public void setStatus(TrainingTaskState _status)
	{
		this.status = _status;
	}
	public Integer getWeight()
	{
		return weight;
	}
	public void setWeight(Integer weight)
	{
		this.weight = weight;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public RestLink getLink()
	{
		return link;
	}
	public void setLink(RestLink link)
	{
		this.link = link;
	}
	
	public String getDuration() {
		return this.duration;
	}
	
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	public Boolean getEvaluateRequired() {
		return this.evaluateRequired;
	}
	
	public void setEvaluateRequired(Boolean evaluateRequired) {
		this.evaluateRequired = evaluateRequired;
	}
	
	public Boolean getMentorResultAllowed() {
		return this.mentorResultAllowed;
	}
	
	public void setMentorResultAllowed(Boolean mentorResultAllowed) {
		this.mentorResultAllowed = mentorResultAllowed;
	}
	
	public String getMentorResult() {
		return this.mentorResult;
	}
	
	public void setMentorResult(String mentorResult) {
		this.mentorResult = mentorResult;
	}
	
	public Boolean getCompleteAllowed() {
		return this.completeAllowed;
	}
	
	public void setCompleteAllowed(Boolean completeAllowed) {
		this.completeAllowed = completeAllowed;
	}
	public Date getCompletionDate()
	{
		return completionDate;
	}
	public void setCompletionDate(Date completionDate)
	{
		this.completionDate = completionDate;
	}
	public Boolean getAllowCompletionDateSelection()
	{
		return allowCompletionDateSelection;
	}
	public void setAllowCompletionDateSelection(Boolean allowCompletionDateSelection)
	{
		this.allowCompletionDateSelection = allowCompletionDateSelection;
	}
	
	
}
