/*
 * Describes one job profile in a listing: its confirmation mode, a numeric display setting, an
 * approval flag, a description and the skill entries it contains. All of these are stored as
 * given, with no validation.
 */
package de.fenrivio.clixrestdto.competency;

import de.fenrivio.clixrestdto.common.RestExternalObjectListEntry;

import java.util.List;

public class JobProfileListEntry extends RestExternalObjectListEntry {

    /**
     * Null until set, so readers must handle a missing mode as well as the four enum constants.
     */
    private CompetencyConfirmationMode confirmationMode;
    private int skillDisplayMode;
    private boolean assessSkillsBeforeApproval;
    private String description;
    private List<SkillListEntry> jobProfileSkills;

    public CompetencyConfirmationMode getConfirmationMode() {
        return confirmationMode;
    }

    public void setConfirmationMode(CompetencyConfirmationMode confirmationMode) {
        this.confirmationMode = confirmationMode;
    }

    public int getSkillDisplayMode() {
        return skillDisplayMode;
    }

    public void setSkillDisplayMode(int skillDisplayMode) {
        this.skillDisplayMode = skillDisplayMode;
    }

    /**
     * UserJobProfile and UserJobProfileStructure override this getter and setter and use their own
     * field. For those subtypes, this class's assessSkillsBeforeApproval field is not touched by
     * these methods.
     */
    public boolean isAssessSkillsBeforeApproval() {
        return assessSkillsBeforeApproval;
    }

    public void setAssessSkillsBeforeApproval(boolean assessSkillsBeforeApproval) {
        this.assessSkillsBeforeApproval = assessSkillsBeforeApproval;
    }

    /**
     * The same override happens for description in both subtypes, so on those objects this class's
     * description field stays at its default.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<SkillListEntry> getJobProfileSkills() {
        return jobProfileSkills;
    }

    public void setJobProfileSkills(List<SkillListEntry> jobProfileSkills) {
        this.jobProfileSkills = jobProfileSkills;
    }
}
