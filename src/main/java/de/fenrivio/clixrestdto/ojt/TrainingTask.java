/*
 * Detail view of one training task: it adds a description, a solution draft, evaluation criteria
 * and an upload file to the fields of TrainingTaskListEntry. On top of those it keeps a parallel
 * set of employee and mentor fields: comment and upload permissions, comment text, comment update
 * times and upload lists. Only the mentor side records who last updated the comment. The fields
 * are plain storage, with no check tying a permission flag to its comment or upload list.
 */
package de.fenrivio.clixrestdto.ojt;

import de.fenrivio.clixrestdto.common.FileItem;

import java.util.Date;
import java.util.List;

public class TrainingTask extends TrainingTaskListEntry
{
	private String description;
	private String solutionDraft;
	private String evaluationCriteria;
	private FileItem uploadFile;
	/**
	 * The four permission flags are nullable Booleans; test them with Boolean.TRUE.equals rather
	 * than unboxing, which throws on null.
	 */
	private Boolean employeeCommentAllowed;
	private Boolean mentorCommentAllowed;
	private Boolean employeeUploadAllowed;
	private Boolean mentorUploadAllowed;
	private String employeeComment;
	private String mentorComment;
	/**
	 * Each update time is separate from its comment; setting a comment leaves its time unchanged.
	 */
	private Date employeeCommentUpdated;
	private Date mentorCommentUpdated;
	/**
	 * There is no employee counterpart to this field.
	 */
	private String mentorCommentUpdater;
	/**
	 * Upload lists are stored by reference, so a caller that keeps the list and changes it also
	 * changes this task.
	 */
	private List<TrainingTaskUpload> employeeUploads;
	private List<TrainingTaskUpload> mentorUploads;
	
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public String getSolutionDraft()
	{
		return solutionDraft;
	}
	public void setSolutionDraft(String solutionDraft)
	{
		this.solutionDraft = solutionDraft;
	}
	public String getEvaluationCriteria()
	{
		return evaluationCriteria;
	}
	public void setEvaluationCriteria(String evaluationCriteria)
	{
		this.evaluationCriteria = evaluationCriteria;
	}
	public FileItem getUploadFile()
	{
		return uploadFile;
	}
	public void setUploadFile(FileItem uploadFile)
	{
		this.uploadFile = uploadFile;
	}
	public Boolean getEmployeeCommentAllowed()
	{
		return employeeCommentAllowed;
	}
	public void setEmployeeCommentAllowed(Boolean employeeCommentAllowed)
	{
		this.employeeCommentAllowed = employeeCommentAllowed;
	}
	public Boolean getMentorCommentAllowed()
	{
		return mentorCommentAllowed;
	}
	public void setMentorCommentAllowed(Boolean mentorCommentAllowed)
	{
		this.mentorCommentAllowed = mentorCommentAllowed;
	}
	public Boolean getEmployeeUploadAllowed()
	{
		return employeeUploadAllowed;
	}
	public void setEmployeeUploadAllowed(Boolean employeeUploadAllowed)
	{
		this.employeeUploadAllowed = employeeUploadAllowed;
	}
	public Boolean getMentorUploadAllowed()
	{
		return mentorUploadAllowed;
	}
	public void setMentorUploadAllowed(Boolean mentorUploadAllowed)
	{
		this.mentorUploadAllowed = mentorUploadAllowed;
	}
	public String getEmployeeComment()
	{
		return employeeComment;
	}
	public void setEmployeeComment(String employeeComment)
	{
		this.employeeComment = employeeComment;
	}
	public String getMentorComment()
	{
		return mentorComment;
	}
	public void setMentorComment(String mentorComment)
	{
		this.mentorComment = mentorComment;
	}
	public Date getEmployeeCommentUpdated()
	{
		return employeeCommentUpdated;
	}
	public void setEmployeeCommentUpdated(Date employeeCommentUpdated)
	{
		this.employeeCommentUpdated = employeeCommentUpdated;
	}
	public Date getMentorCommentUpdated()
	{
		return mentorCommentUpdated;
	}
	public void setMentorCommentUpdated(Date mentorCommentUpdated)
	{
		this.mentorCommentUpdated = mentorCommentUpdated;
	}
	public String getMentorCommentUpdater()
	{
		return mentorCommentUpdater;
	}
	public void setMentorCommentUpdater(String mentorCommentUpdater)
	{
		this.mentorCommentUpdater = mentorCommentUpdater;
	}
	public List<TrainingTaskUpload> getEmployeeUploads()
	{
		return employeeUploads;
	}
	public void setEmployeeUploads(List<TrainingTaskUpload> employeeUploads)
	{
		this.employeeUploads = employeeUploads;
	}
	public List<TrainingTaskUpload> getMentorUploads()
	{
		return mentorUploads;
	}
	public void setMentorUploads(List<TrainingTaskUpload> mentorUploads)
	{
		this.mentorUploads = mentorUploads;
	}

}
