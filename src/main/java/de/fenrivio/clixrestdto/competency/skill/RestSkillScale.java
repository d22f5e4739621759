/*
 * Describes a skill scale as a RestExternalMultiLangObject plus its list of RestSkillScaleLevel
 * objects, which is null until set.
 */
package de.fenrivio.clixrestdto.competency.skill;

import de.fenrivio.clixrestdto.common.RestExternalMultiLangObject;

import java.util.List;

public class RestSkillScale extends RestExternalMultiLangObject {
	private List<RestSkillScaleLevel> levels;

	public List<RestSkillScaleLevel> getLevels() {
		return levels;
	}

	public void setLevels(List<RestSkillScaleLevel> levels) {
		this.levels = levels;
	}
}
