/*
 * Describes the current, next and protected level folders as a mutable transfer object: the
 * current level with its completion date, the next level with its progress and the condition sets
 * that govern completing and entering it, an optional protected level with the end of its
 * protection, and a certification status. Each field has one getter and setter and nothing is
 * derived or checked, so the parts can be filled independently.
 */
package de.fenrivio.clixrestdto.programme.content;

import de.fenrivio.clixrestdto.programme.RestProgramCertificationStatus;

import java.util.Date;
import java.util.List;

public class RestLevelInformation {

    /**
     * The current and next folder ids are primitive ints, so an unset id reads as 0, whereas the
     * protected folder id is an Integer that stays null when no protected level is given.
     */
    private int                      currentLevelFolderId;
    private String                   currentLevelFolderName;
    private Date                     currentLevelFolderCompletionDate;
    private int                      nextLevelFolderId;
    private String                   nextLevelFolderName;
    /**
     * Stored exactly as passed with no bounds enforced; it defaults to 0.
     */
    private int                      nextLevelFolderProgress;
    /**
     * Same condition-set type as the completion conditions and access restrictions of
     * RestComponentNode; the setters keep the caller's list by reference.
     */
    private List<RestLearningLogicConditionSet> nextLevelCompletionConditions;
    private List<RestLearningLogicConditionSet> nextLevelAccessRestrictions;
    private Integer protectedLevelFolderId;
    private String protectedLevelFolderName;
    /**
     * Date fields are stored and returned as the very same mutable java.util.Date objects, so
     * changing a Date after setting it also changes this object.
     */
    private Date protectedLevelFolderProtectionEndDate;

    private RestProgramCertificationStatus certificationStatus;


    public RestProgramCertificationStatus getCertificationStatus() {
        return certificationStatus;
    }

    public void setCertificationStatus(RestProgramCertificationStatus certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    /**
     * Returns 0 when never set, which this object alone cannot tell apart from a real id of 0.
     */
    public int getCurrentLevelFolderId() {
        return currentLevelFolderId;
    }

    public void setCurrentLevelFolderId(int currentLevelFolderId) {
        this.currentLevelFolderId = currentLevelFolderId;
    }

    public String getCurrentLevelFolderName() {
        return currentLevelFolderName;
    }

    public void setCurrentLevelFolderName(String currentLevelFolderName) {
        this.currentLevelFolderName = currentLevelFolderName;
    }

    public Date getCurrentLevelFolderCompletionDate() {
        return currentLevelFolderCompletionDate;
    }

    public void setCurrentLevelFolderCompletionDate(Date currentLevelFolderCompletionDate) {
        this.currentLevelFolderCompletionDate = currentLevelFolderCompletionDate;
    }

    public int getNextLevelFolderId() {
        return nextLevelFolderId;
    }

    public void setNextLevelFolderId(int nextLevelFolderId) {
        this.nextLevelFolderId = nextLevelFolderId;
    }

    public String getNextLevelFolderName() {
        return nextLevelFolderName;
    }

    public void setNextLevelFolderName(String nextLevelFolderName) {
        this.nextLevelFolderName = nextLevelFolderName;
    }

    public int getNextLevelFolderProgress() {
        return nextLevelFolderProgress;
    }

    public void setNextLevelFolderProgress(int nextLevelFolderProgress) {
        this.nextLevelFolderProgress = nextLevelFolderProgress;
    }

    public List<RestLearningLogicConditionSet> getNextLevelCompletionConditions() {
        return nextLevelCompletionConditions;
    }

    public void setNextLevelCompletionConditions(List<RestLearningLogicConditionSet> nextLevelCompletionConditions) {
        this.nextLevelCompletionConditions = nextLevelCompletionConditions;
    }

    public List<RestLearningLogicConditionSet> getNextLevelAccessRestrictions() {
        return nextLevelAccessRestrictions;
    }

    public void setNextLevelAccessRestrictions(List<RestLearningLogicConditionSet> nextLevelAccessRestrictions) {
        this.nextLevelAccessRestrictions = nextLevelAccessRestrictions;
    }

    /**
     * Returns null when no protected level was set, so unboxing it to int throws a
     * NullPointerException.
     */
    public Integer getProtectedLevelFolderId() {
        return protectedLevelFolderId;
    }

    public void setProtectedLevelFolderId(Integer protectedLevelFolderId) {
        this.protectedLevelFolderId = protectedLevelFolderId;
    }

    public String getProtectedLevelFolderName() {
        return protectedLevelFolderName;
    }

    public void setProtectedLevelFolderName(String protectedLevelFolderName) {
        this.protectedLevelFolderName = protectedLevelFolderName;
    }

    public Date getProtectedLevelFolderProtectionEndDate() {
        return protectedLevelFolderProtectionEndDate;
    }

    public void setProtectedLevelFolderProtectionEndDate(Date protectedLevelFolderProtectionEndDate) {
        this.protectedLevelFolderProtectionEndDate = protectedLevelFolderProtectionEndDate;
    }
}
