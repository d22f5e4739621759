/*
 * Describes one skill in a listing, with its levels, a description and two flags. All of them are
 * stored as given, with no checks between them.
 */
package de.fenrivio.clixrestdto.competency;

import de.fenrivio.clixrestdto.common.RestExternalObjectListEntry;

import java.util.List;

public class SkillListEntry extends RestExternalObjectListEntry {

    /**
     * Null until set. JobProfileListEntry holds entries of this type in its jobProfileSkills list.
     */
    private List<UserSkillLevel> levels;
    private String description;
    /**
     * Both boolean flags default to false for a new instance.
     */
    private boolean skillRequired;
    private boolean assignmentByAccumulation;

    public List<UserSkillLevel> getLevels() {
        return levels;
    }

    public void setLevels(List<UserSkillLevel> levels) {
        this.levels = levels;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSkillRequired() {
        return skillRequired;
    }

    public void setSkillRequired(boolean skillRequired) {
        this.skillRequired = skillRequired;
    }

    public boolean isAssignmentByAccumulation() {
        return assignmentByAccumulation;
    }

    public void setAssignmentByAccumulation(boolean assignmentByAccumulation) {
        this.assignmentByAccumulation = assignmentByAccumulation;
    }
}
