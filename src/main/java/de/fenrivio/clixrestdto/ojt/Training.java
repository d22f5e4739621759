/*
 * Full detail view of one training: it adds a template id, a description, employee and mentor
 * files, two behaviour flags and the task list to the fields inherited from TrainingListEntry.
 * Because it is a subclass, a TrainingList typed to TrainingListEntry can hold these objects too.
 * Every field is a reference type, so each one stays null until its setter is called, and the
 * accessors only read or write the field.
 */
package de.fenrivio.clixrestdto.ojt;

import de.fenrivio.clixrestdto.common.FileItem;

public class Training extends TrainingListEntry
{
	private Integer templateId;
	private String description;
	private FileItem employeeFile;
	private FileItem mentorFile;
	/**
	 * Both flags are Boolean, so null means unset; unboxing a null into boolean throws
	 * NullPointerException.
	 */
	private Boolean completionByProgress;
	private Boolean oneTaskFocus;
	/**
	 * TrainingTaskList holds TrainingTaskListEntry items, so it can carry TrainingTask subclasses
	 * as well as plain entries.
	 */
	private TrainingTaskList tasks;
	
	public Integer getTemplateId() {
		return templateId;
	}
	public void setTemplateId(Integer templateId) {
		this.templateId = templateId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public FileItem getEmployeeFile()
	{
		return employeeFile;
	}
	public void setEmployeeFile(FileItem employeeFile)
	{
		this.employeeFile = employeeFile;
	}
	public FileItem getMentorFile()
	{
		return mentorFile;
	}
	public void setMentorFile(FileItem mentorFile)
	{
		this.mentorFile = mentorFile;
	}
	public Boolean getCompletionByProgress() {
		return completionByProgress;
	}
	public void setCompletionByProgress(Boolean completionByProgress) {
		this.completionByProgress = completionByProgress;
	}
	public Boolean getOneTaskFocus() {
		return oneTaskFocus;
	}
	public void setOneTaskFocus(Boolean oneTaskFocus) {
		this.oneTaskFocus = oneTaskFocus;
	}
	public TrainingTaskList getTasks() {
		return tasks;
	}
	public void setTasks(TrainingTaskList tasks) {
		this.tasks = tasks;
	}
}
