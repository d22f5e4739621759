/*
 * Holds a list of skill root entries on top of the shared list base type, through a plain getter
 * and setter.
 */
package de.fenrivio.clixrestdto.competency.structure;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class RestSkillRootList extends CommonList{
    /**
     * Null until setSkillRoots is called; the setter keeps the caller's list reference, so later
     * changes to that list show through the getter.
     */
    private List<RestSkillRootListEntry> skillRoots;

    public List<RestSkillRootListEntry> getSkillRoots() {
        return skillRoots;
    }

    public void setSkillRoots(List<RestSkillRootListEntry> skillRoots) {
        this.skillRoots = skillRoots;
    }
    
}
