/*
 * Holds the full detail of a training template on top of TrainingTemplateListEntry: descriptive
 * text, separate files for employee and mentor, permission and behaviour flags, its task list, a
 * modification date and a task completion mode. Every value is a plain field with a getter and
 * setter that store and return it unchanged, with no checks, so any call order works.
 */
package de.fenrivio.clixrestdto.ojt.template;

import de.fenrivio.clixrestdto.common.FileItem;
import de.fenrivio.clixrestdto.ojt.task.TaskList;

import java.util.Date;

public class TrainingTemplate extends TrainingTemplateListEntry {
    private String description;
    private FileItem employeeFile;
    private FileItem mentorFile;
    /**
     * These Boolean flags start as null and stay null until set; unboxing one into a boolean then
     * throws NullPointerException.
     */
    private Boolean completeTaskAllowed;
    private Boolean concludeAllowed;
    private Boolean ratingAllowed;
    /**
     * Tasks are held as a TaskList, whose entries are TaskListEntry objects and so may include
     * full Task objects.
     */
    private TaskList tasks;
    /**
     * The Date is stored and returned without copying, so changing the returned object changes the
     * template's date.
     */
    private Date modified;
    /**
     * Null until set; the enum itself allows only NOT_ALLOWED, ALLOWED and TASK_DEPENDENT.
     */
    private TaskCompletionMode taskCompletionMode;
    private Boolean oneTaskFocus;
    private Boolean completionByProgress;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public FileItem getEmployeeFile() {
        return employeeFile;
    }

    public void setEmployeeFile(FileItem employeeFile) {
        this.employeeFile = employeeFile;
    }

    public FileItem getMentorFile() {
        return mentorFile;
    }

    public void setMentorFile(FileItem mentorFile) {
        this.mentorFile = mentorFile;
    }

    public Boolean getCompleteTaskAllowed() {
        return completeTaskAllowed;
    }

    public void setCompleteTaskAllowed(Boolean completeTaskAllowed) {
        this.completeTaskAllowed = completeTaskAllowed;
    }

    public Boolean getConcludeAllowed() {
        return concludeAllowed;
    }

    public void setConcludeAllowed(Boolean concludeAllowed) {
        this.concludeAllowed = concludeAllowed;
    }

    public Boolean getRatingAllowed() {
        return ratingAllowed;
    }

    public void setRatingAllowed(Boolean ratingAllowed) {
        this.ratingAllowed = ratingAllowed;
    }

    public TaskList getTasks() {
        return tasks;
    }

    public void setTasks(TaskList tasks) {
        this.tasks = tasks;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public TaskCompletionMode getTaskCompletionMode() {
        return taskCompletionMode;
    }

    public void setTaskCompletionMode(TaskCompletionMode taskCompletionMode) {
        this.taskCompletionMode = taskCompletionMode;
    }

    public Boolean getOneTaskFocus() {
        return oneTaskFocus;
    }

    public void setOneTaskFocus(Boolean oneTaskFocus) {
        this.oneTaskFocus = oneTaskFocus;
    }

    public Boolean getCompletionByProgress() {
        return completionByProgress;
    }

    public void setCompletionByProgress(Boolean completionByProgress) {
        this.completionByProgress = completionByProgress;
    }
}
