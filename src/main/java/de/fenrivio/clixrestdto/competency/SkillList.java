/*
 * Carries skill entries inside a CommonList subtype. skills is null until the setter stores a list
 * reference.
 */
package de.fenrivio.clixrestdto.competency;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class SkillList extends CommonList {

    private List<SkillListEntry> skills;

    public List<SkillListEntry> getSkills() {
        return skills;
    }

    public void setSkills(List<SkillListEntry> skills) {
        this.skills = skills;
    }
}
