/*
 * Describes a skill definition by extending RestExternalMultiLangObject with a status, a
 * confirmation mode, a scale, scheduling, a certificate id and a validation flag. The scale and
 * the scheduling are nested RestSkillScale and RestSkillScheduling objects held by reference, so
 * one RestSkill carries that whole object graph.
 */
package de.fenrivio.clixrestdto.competency.skill;

import de.fenrivio.clixrestdto.common.RestExternalMultiLangObject;
import de.fenrivio.clixrestdto.competency.CompetencyConfirmationMode;

public class RestSkill extends RestExternalMultiLangObject {
	private boolean validationRelevant;
	private RestSkillStatus status;
	private CompetencyConfirmationMode confirmationMode;
	private RestSkillScale scale;
	private RestSkillScheduling scheduling;
	/**
	 * A boxed Integer, so it is null when unset and can be told apart from an id of 0; unboxing a
	 * null value into an int throws NullPointerException.
	 */
	private Integer certificateId;

	public RestSkillStatus getStatus() {
		return status;
	}

	public void setStatus(RestSkillStatus status) {
		this.status = status;
	}

	public CompetencyConfirmationMode getConfirmationMode() {
		return confirmationMode;
	}

	public void setConfirmationMode(CompetencyConfirmationMode confirmationMode) {
		this.confirmationMode = confirmationMode;
	}

	public RestSkillScale getScale() {
		return scale;
	}

	public void setScale(RestSkillScale scale) {
		this.scale = scale;
	}

	public RestSkillScheduling getScheduling() {
		return scheduling;
	}

	public void setScheduling(RestSkillScheduling scheduling) {
		this.scheduling = scheduling;
	}

	public Integer getCertificateId() {
		return certificateId;
	}

	public void setCertificateId(Integer certificateId) {
		this.certificateId = certificateId;
	}

	public boolean isValidationRelevant() {
		return validationRelevant;
	}

	public void setValidationRelevant(boolean validationRelevant) {
		this.validationRelevant = validationRelevant;
	}
}
