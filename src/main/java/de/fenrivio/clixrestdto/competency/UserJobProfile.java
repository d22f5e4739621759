/*
 * Extends a job profile entry with the current user's status for it, the user's skills, some flags
 * and a completion value. It redeclares description and assessSkillsBeforeApproval as its own
 * fields and overrides their accessors. Calls made through either type on a UserJobProfile
 * therefore read and write these fields rather than the inherited ones.
 */
package de.fenrivio.clixrestdto.competency;

import java.util.List;

public class UserJobProfile extends JobProfileListEntry {

    private UserJobProfileStatus status;
    /**
     * Holds UserSkill objects, separate from the inherited jobProfileSkills list of
     * SkillListEntry; setting one does not fill the other.
     */
    private List<UserSkill> skills;

    private String description;

    private boolean defaultProfile;
    /**
     * Stored as a long with no range check; nothing here computes it from the skills.
     */
    private long completion;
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
