/*
 * Describes a job profile by extending RestExternalMultiLangObject with a confirmation mode and a
 * skill display mode. The display mode is a bare int with no named values here, so it reads 0
 * until set, while confirmationMode reads null.
 */
package de.fenrivio.clixrestdto.competency.jobprofile;

import de.fenrivio.clixrestdto.common.RestExternalMultiLangObject;
import de.fenrivio.clixrestdto.competency.CompetencyConfirmationMode;

public class RestJobProfile extends RestExternalMultiLangObject {

	private int skillDisplayMode;
	private CompetencyConfirmationMode confirmationMode;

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
}
