/*
 * Holds the full detail of one task on top of TaskListEntry: descriptive texts, an attachment, a
 * group of permission flags and a completion date. Each value sits in a field with a plain getter
 * and setter that store and return it unchanged, with no checks or defaults, so calls may come in
 * any order. Because Task extends TaskListEntry, a Task can be placed in a TaskList, whose list is
 * typed to TaskListEntry.
 */
package de.fenrivio.clixrestdto.ojt.task;

import de.fenrivio.clixrestdto.common.FileItem;

import java.util.Date;

public class Task extends TaskListEntry {
    private String description;
    /**
     * Duration is kept as free text rather than a number, so nothing here parses or checks its
     * form.
     */
    private String duration;
    private String solutionDraft;
    private String evaluationCriteria;
    private FileItem uploadFile;

    /**
     * The flags in this group are Boolean objects, so each has three states: true, false, or null
     * until a setter is called. Unboxing an unset flag into a boolean, as in if
     * (task.getCompleteAllowed()), throws NullPointerException.
     */
    private Boolean employeeCommentAllowed;
    private Boolean mentorCommentAllowed;
    private Boolean employeeUploadAllowed;
    private Boolean mentorUploadAllowed;
    private Boolean evaluateRequired;
    private Boolean mentorResultAllowed;
    private Boolean completeAllowed;

    /**
     * java.util.Date is mutable, and neither getCompletionDate nor setCompletionDate copies it, so
     * a caller that changes the returned Date changes this task's value too.
     */
    private Date completionDate;
    private Boolean allowCompletionDateSelection;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSolutionDraft() {
        return solutionDraft;
    }

    public void setSolutionDraft(String solutionDraft) {
        this.solutionDraft = solutionDraft;
    }

    public String getEvaluationCriteria() {
        return evaluationCriteria;
    }

    public void setEvaluationCriteria(String evaluationCriteria) {
        this.evaluationCriteria = evaluationCriteria;
    }

    public FileItem getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(FileItem uploadFile) {
        this.uploadFile = uploadFile;
    }

    public Boolean getEmployeeCommentAllowed() {
        return employeeCommentAllowed;
    }

    public void setEmployeeCommentAllowed(Boolean employeeCommentAllowed) {
        this.employeeCommentAllowed = employeeCommentAllowed;
    }

    public Boolean getMentorCommentAllowed() {
        return mentorCommentAllowed;
    }

    public void setMentorCommentAllowed(Boolean mentorCommentAllowed) {
        this.mentorCommentAllowed = mentorCommentAllowed;
    }

    public Boolean getEmployeeUploadAllowed() {
        return employeeUploadAllowed;
    }

    public void setEmployeeUploadAllowed(Boolean employeeUploadAllowed) {
        this.employeeUploadAllowed = employeeUploadAllowed;
    }

    public Boolean getMentorUploadAllowed() {
        return mentorUploadAllowed;
    }

    public void setMentorUploadAllowed(Boolean mentorUploadAllowed) {
        this.mentorUploadAllowed = mentorUploadAllowed;
    }

    public Boolean getEvaluateRequired() {
        return evaluateRequired;
    }

    public void setEvaluateRequired(Boolean evaluateRequired) {
        this.evaluateRequired = evaluateRequired;
    }

    public Boolean getMentorResultAllowed() {
        return mentorResultAllowed;
    }

    public void setMentorResultAllowed(Boolean mentorResultAllowed) {
        this.mentorResultAllowed = mentorResultAllowed;
    }

    public Boolean getCompleteAllowed() {
        return completeAllowed;
    }

    public void setCompleteAllowed(Boolean completeAllowed) {
        this.completeAllowed = completeAllowed;
    }

    public Date getCompletionDate() {
        return completionDate;
    }

    public void setCompletionDate(Date completionDate) {
        this.completionDate = completionDate;
    }

    public Boolean getAllowCompletionDateSelection() {
        return allowCompletionDateSelection;
    }

    public void setAllowCompletionDateSelection(Boolean allowCompletionDateSelection) {
        this.allowCompletionDateSelection = allowCompletionDateSelection;
    }
}
