/*
 * Holds twelve independent boolean permission flags for competency actions, each exposed through
 * an is/set pair. No setter checks combinations, so, for example, approveAllowed and rejectAllowed
 * can hold any mix of values. Because every field is a primitive boolean, a newly constructed
 * instance denies all twelve actions until setters grant them.
 */
package de.fenrivio.clixrestdto.competency;

/**
 * Permissions for the current user.
 */
public class UserCompetencyPermissions {

    /**
     * selfAssessmentAllowed and assessmentAllowed are separate flags; granting one sets nothing on
     * the other.
     */
    private boolean selfAssessmentAllowed;
    private boolean assessmentAllowed;
    private boolean commentAllowed;
    /**
     * Adding and removing skills, and adding and removing job profiles, are four separate flags.
     * Granting an add leaves the matching remove unchanged.
     */
    private boolean addSkillAllowed;
    private boolean removeSkillAllowed;
    private boolean addJobProfileAllowed;
    private boolean removeJobProfileAllowed;
    /**
     * Approval, rejection and confirmation are kept in separate flags, and setting one leaves the
     * others as they were.
     */
    private boolean approveAllowed;
    private boolean rejectAllowed;
    private boolean setDefaultProfileAllowed;
    /**
     * Stored independently of addSkillAllowed and addJobProfileAllowed. The class does not require
     * search permission before an add is allowed.
     */
    private boolean catalogSearchAllowed;
    private boolean confirmAllowed;

    public boolean isSelfAssessmentAllowed() {
        return selfAssessmentAllowed;
    }

    public void setSelfAssessmentAllowed(boolean selfAssessmentAllowed) {
        this.selfAssessmentAllowed = selfAssessmentAllowed;
    }

    public boolean isAssessmentAllowed() {
        return assessmentAllowed;
    }

    public void setAssessmentAllowed(boolean assessmentAllowed) {
        this.assessmentAllowed = assessmentAllowed;
    }

    public boolean isCommentAllowed() {
        return commentAllowed;
    }

    public void setCommentAllowed(boolean commentAllowed) {
        this.commentAllowed = commentAllowed;
    }

    public boolean isAddSkillAllowed() {
        return addSkillAllowed;
    }

    public void setAddSkillAllowed(boolean addSkillAllowed) {
        this.addSkillAllowed = addSkillAllowed;
    }

    public boolean isRemoveSkillAllowed() {
        return removeSkillAllowed;
    }

    public void setRemoveSkillAllowed(boolean removeSkillAllowed) {
        this.removeSkillAllowed = removeSkillAllowed;
    }

    public boolean isAddJobProfileAllowed() {
        return addJobProfileAllowed;
    }

    public void setAddJobProfileAllowed(boolean addJobProfileAllowed) {
        this.addJobProfileAllowed = addJobProfileAllowed;
    }

    public boolean isRemoveJobProfileAllowed() {
        return removeJobProfileAllowed;
    }

    public void setRemoveJobProfileAllowed(boolean removeJobProfileAllowed) {
        this.removeJobProfileAllowed = removeJobProfileAllowed;
    }

    public boolean isApproveAllowed() {
        return approveAllowed;
    }

    public void setApproveAllowed(boolean approveAllowed) {
        this.approveAllowed = approveAllowed;
    }

    public boolean isRejectAllowed() {
        return rejectAllowed;
    }

    public void setRejectAllowed(boolean rejectAllowed) {
        this.rejectAllowed = rejectAllowed;
    }

    public boolean isSetDefaultProfileAllowed() {
        return setDefaultProfileAllowed;
    }

    public void setSetDefaultProfileAllowed(boolean setDefaultProfileAllowed) {
        this.setDefaultProfileAllowed = setDefaultProfileAllowed;
    }

    public boolean isCatalogSearchAllowed() {
        return catalogSearchAllowed;
    }

    public void setCatalogSearchAllowed(boolean catalogSearchAllowed) {
        this.catalogSearchAllowed = catalogSearchAllowed;
    }

    public boolean isConfirmAllowed() {
        return confirmAllowed;
    }

    public void setConfirmAllowed(boolean confirmAllowed) {
        this.confirmAllowed = confirmAllowed;
    }
}
