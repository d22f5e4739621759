/*
 * Carries one skill as held by a user, as a bean that adds these fields to SkillListEntry and has
 * no logic of its own: every method reads or writes exactly one field. It overrides the
 * superclass's description and assignment-by-accumulation accessors, so both are backed by fields
 * declared here. Primitive int and boolean fields read as 0 or false until set. String, Date,
 * enum, FileItem and List fields read as null until set, so callers must tell an unset value from
 * a real one themselves.
 */
package de.fenrivio.clixrestdto.competency;

import de.fenrivio.clixrestdto.common.FileItem;

import java.util.Date;
import java.util.List;

public class UserSkill extends SkillListEntry {
	private String description;
	private String path;
	private UserSkillStatus status;
	private boolean requiredForJobProfile;
	/**
	 * The three level values are primitive ints, so an unset value and an explicit 0 cannot be
	 * told apart; the nullable Integer fields in RestSkillScheduling can make that distinction.
	 */
	private int selfAssessmentValue;
	private int confirmedValue;
	private int jobProfileRequiredValue;
	private Date expirationDate;
	private int expirationTargetValue;
	private String userComment;
	private String superiorComment;
	/**
	 * Both uploads are held by reference, so the getters hand back the same FileItem objects and a
	 * caller who changes one changes this skill too.
	 */
	private FileItem userUpload;
	private FileItem superiorUpload;
	private CompetencyConfirmationMode confirmationMode;
	private SkillExpirationMode expirationMode;
	private String context;
	private String reference;
	private boolean certificateAvailable;
	private String eSignature;
	private boolean validationRelavant;
	private Date skillIssueDate;
	private boolean skillArchived;
	/**
	 * The list is stored and returned as the same reference with no copy, so edits made through
	 * getFields show up in this object; it stays null until setFields is called.
	 */
	private List<UserSkillField> fields;
	private boolean skillHistoryAvailable;
	private String jobAreaDescription;
	private boolean noAssessment;
	private String zeroWeightHint;
	private boolean assignmentByAccumulation;
	
	
	/**
	 * Overrides the SkillListEntry accessor, so a call through either type returns the description
	 * field declared in this class.
	 */
	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * Writes only the field declared here and does not call super, so this setter leaves any
	 * description state kept by the superclass unchanged.
	 */
	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public UserSkillStatus getStatus() {
		return status;
	}

	public void setStatus(UserSkillStatus status) {
		this.status = status;
	}

	public boolean isRequiredForJobProfile() {
		return requiredForJobProfile;
	}

	public void setRequiredForJobProfile(boolean requiredForJobProfile) {
		this.requiredForJobProfile = requiredForJobProfile;
	}

	public int getSelfAssessmentValue() {
		return selfAssessmentValue;
	}

	public void setSelfAssessmentValue(int selfAssessmentValue) {
		this.selfAssessmentValue = selfAssessmentValue;
	}

	public int getConfirmedValue() {
		return confirmedValue;
	}

	public void setConfirmedValue(int confirmedValue) {
		this.confirmedValue = confirmedValue;
	}

	public int getJobProfileRequiredValue() {
		return jobProfileRequiredValue;
	}

	public void setJobProfileRequiredValue(int jobProfileRequiredValue) {
		this.jobProfileRequiredValue = jobProfileRequiredValue;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public int getExpirationTargetValue() {
		return expirationTargetValue;
	}

	public void setExpirationTargetValue(int expirationTargetValue) {
		this.expirationTargetValue = expirationTargetValue;
	}

	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	public String getSuperiorComment() {
		return superiorComment;
	}

	public void setSuperiorComment(String superiorComment) {
		this.superiorComment = superiorComment;
	}

	public FileItem getUserUpload() {
		return userUpload;
	}

	public void setUserUpload(FileItem userUpload) {
		this.userUpload = userUpload;
	}

	public FileItem getSuperiorUpload() {
		return superiorUpload;
	}

	public void setSuperiorUpload(FileItem superiorUpload) {
		this.superiorUpload = superiorUpload;
	}

	public CompetencyConfirmationMode getConfirmationMode() {
		return confirmationMode;
	}

	public void setConfirmationMode(CompetencyConfirmationMode confirmationMode) {
		this.confirmationMode = confirmationMode;
	}

	public SkillExpirationMode getExpirationMode() {
		return expirationMode;
	}

	public void setExpirationMode(SkillExpirationMode expirationMode) {
		this.expirationMode = expirationMode;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public boolean isCertificateAvailable() {
		return certificateAvailable;
	}
	
	public void setCertificateAvailable(boolean certificateAvailable) {
		this.certificateAvailable = certificateAvailable;
	}

	/**
	 * Under JavaBeans naming this accessor pair yields the property name ESignature rather than
	 * eSignature, because decapitalization leaves a name unchanged when its first two letters are
	 * capitals.
	 */
	public String getESignature() {
		return eSignature;
	}
	
	public void setESignature(String eSignature) {
		this.eSignature = eSignature;
	}

	public boolean isValidationRelavant() {
		return validationRelavant;
	}

	public void setValidationRelavant(boolean validationRelavant) {
		this.validationRelavant = validationRelavant;
	}

	public Date getSkillIssueDate() {
		return skillIssueDate;
	}

	public void setSkillIssueDate(Date skillIssueDate) {
		this.skillIssueDate = skillIssueDate;
	}

	public boolean isSkillArchived() {
		return skillArchived;
	}

	public void setSkillArchived(boolean skillArchived) {
		this.skillArchived = skillArchived;
	}

	public List<UserSkillField> getFields() {
		return fields;
	}
	
	public void setFields(List<UserSkillField> fields) {
		this.fields = fields;
	}
	
	public boolean isSkillHistoryAvailable() {
		return skillHistoryAvailable;
	}
	
	public void setSkillHistoryAvailable(boolean skillHistoryAvailable) {
		this.skillHistoryAvailable = skillHistoryAvailable;
	}
	
	public String getJobAreaDescription() {
		return jobAreaDescription;
	}
	
	public void setJobAreaDescription(String jobAreaDescription) {
		this.jobAreaDescription = jobAreaDescription;
	}
	
	public boolean isNoAssessment() {
		return noAssessment;
	}
	
	public void setNoAssessment(boolean noAssessment) {
		this.noAssessment = noAssessment;
	}
	
	public String getZeroWeightHint() {
		return zeroWeightHint;
	}
	
	public void setZeroWeightHint(String zeroWeightHint) {
		this.zeroWeightHint = zeroWeightHint;
	}

	/**
	 * As with the description, this override reads the field declared here rather than calling the
	 * superclass.
	 */
	@Override
	public boolean isAssignmentByAccumulation() {
		return assignmentByAccumulation;
	}

	/**
	 * Sets only this class's flag; UserSkillHistory has a flag of the same name, and nothing here
	 * keeps the two in step.
	 */
	@Override
	public void setAssignmentByAccumulation(boolean assignmentByAccumulation) {
		this.assignmentByAccumulation = assignmentByAccumulation;
	}
	
	
	
}
