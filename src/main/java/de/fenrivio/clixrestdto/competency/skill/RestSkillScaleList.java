/*
 * Extends CommonList with the skillScales list of RestSkillScaleListEntry items, stored and
 * returned as the same reference without copying.
 */
package de.fenrivio.clixrestdto.competency.skill;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class RestSkillScaleList extends CommonList {
	private List<RestSkillScaleListEntry> skillScales;

	public List<RestSkillScaleListEntry> getSkillScales() {
		return skillScales;
	}

	public void setSkillScales(List<RestSkillScaleListEntry> skillScales) {
		this.skillScales = skillScales;
	}
}
