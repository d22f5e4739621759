/*
 * Extends a job profile entry with the user's status, a folder list and a flat skill list, plus
 * counts, flags and a completion value. Like UserJobProfile, it redeclares description and
 * assessSkillsBeforeApproval and overrides their accessors. Those calls therefore reach this
 * class's fields, not the inherited ones.
 */
package de.fenrivio.clixrestdto.competency;

import java.util.List;

public class UserJobProfileStructure extends JobProfileListEntry {

    private UserJobProfileStatus status;
    /**
     * folders and skills are set separately, and nothing here checks whether a skill appears in
     * both.
     */
    private List<UserSkillFolder> folders;
    private List<UserSkill> skills;

    private String description;

    private boolean defaultProfile;
    /**
     * Stored as a long with no range check and not derived from the skill lists.
     */
    private long completion;
    /**
     * A stored count, not derived from skills or folders. For example, setting a list of three
     * skills leaves it at 0 until setNumberOfSkills is called.
     */
    private int numberOfSkills;
    private boolean selfAssignmentRole;
    private boolean assessSkillsBeforeApproval;
    private boolean showCompletionRate;

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    public UserJobProfileStatus getStatus() {
        return status;
    }

    public void setStatus(UserJobProfileStatus status) {
        this.status = status;
    }

    public List<UserSkillFolder> getFolders() {
        return folders;
    }

    public void setFolders(List<UserSkillFolder> folders) {
        this.folders = folders;
    }

    public List<UserSkill> getSkills() {
        return skills;
    }

    public void setSkills(List<UserSkill> skills) {
        this.skills = skills;
    }

    public boolean isDefaultProfile() {
        return defaultProfile;
    }

    public void setDefaultProfile(boolean defaultProfile) {
        this.defaultProfile = defaultProfile;
    }

    public long getCompletion() {
        return completion;
    }

    public void setCompletion(long completion) {
        this.completion = completion;
    }

    public int getNumberOfSkills() {
        return numberOfSkills;
    }

    public void setNumberOfSkills(int numberOfSkills) {
        this.numberOfSkills = numberOfSkills;
    }

    public boolean isSelfAssignmentRole() {
        return selfAssignmentRole;
    }

    public void setSelfAssignmentRole(boolean selfAssignmentRole) {
        this.selfAssignmentRole = selfAssignmentRole;
    }

    @Override
    public boolean isAssessSkillsBeforeApproval() {
        return assessSkillsBeforeApproval;
    }

    @Override
    public void setAssessSkillsBeforeApproval(boolean assessSkillsBeforeApproval) {
        this.assessSkillsBeforeApproval = assessSkillsBeforeApproval;
    }

    public boolean isShowCompletionRate() {
        return showCompletionRate;
    }

    public void setShowCompletionRate(boolean showCompletionRate) {
        this.showCompletionRate = showCompletionRate;
    }
}
