/*
 * Holds one registration form as a mutable bean: ids of the person, supervisor and component, the
 * process type, bundle names, description, image link and rejection data, plus one object per form
 * section and a list of section types. Each method reads or writes a single field with no checks,
 * so unset ints read 0 and unset objects read null. Section objects and the section list are
 * stored by reference, so a caller that keeps and changes them also changes what this form
 * returns.
 */
package de.fenrivio.clixrestdto.enrolmentform;

import java.util.List;

public class RestRegistrationForm  {
	
	
/* -----------------	
 * 	input data
 * ----------------- */	
	
	private String formIdentifier;
	/**
	 * Numeric ids default to 0 when never set; no setter here rejects 0 or negative values.
	 */
	private int personId;
	private int supervisorId;
	/**
	 * The type can be rebuilt from its numeric id with
	 * RestRegistrationProcessIdentifierType.getRegistrationProcessIdentifierType, which returns
	 * null for an id no constant carries, so a caller that sets this field from an unknown id
	 * stores null.
	 */
	private RestRegistrationProcessIdentifierType processIdentifierType;
	
	/**
	 * The assignment bundle name, if the registration is 
	 * done by an assignment process.
	 */
	
	private String bundleName;
	
	/**
	 * The assignment bundle name as unique id, if the registration is 
	 * done by an assignment process.
	 */
	
	private String bundleNameValue;
	
	/**
	 * The technical component id of the registered component.
	 */
	
	private int componentId;
	
	/**
	 * The technical component type id of the registered component.
	 */
	
	private int componentTypeId;
	
	/**
	 * The component description of the associated component.
	 */

	private String description;
	
	
	/**
	 * The component image url of the associated component.
	 */	
	
	private String componentImageUrl;
	
	/**
	 * The reason id of a rejection.
	 */
	private int approvalReasonId;
	
	/**
	 * The comment of a rejection.
	 */
	private String approvalComment;

/* ------------------
 * 	form data
 * ------------------ */
	
	private RestRegFormHeader header; 
	/**
	 * Component data in trainingData and its section counterpart in trainingDataSection are
	 * separate objects; setting one does not fill the other.
	 */
	private RestRegFormTrainingData trainingData;
	private RestRegFormInstructionSection instructionSection;
	private RestRegFormTrainingDataSection trainingDataSection;
	private RestRegFormPreferencesSection preferencesSection;
	private RestRegFormDueDateSection dueDateSection;
	private RestRegFormParticipantProfileSection participantProfileSection;
	private RestRegFormSuperiorDataSection superiorDataSection; 
	private RestRegFormCommentSection commentSection;
	private RestRegFormTermOfUse termOfUse;
	/**
	 * Null until setSections is called; nothing here checks the list against which section fields
	 * are non-null.
	 */
	private List<RestRegFormSectionType> sections;
	
/*------------------
 * 	getter & setter
 * ------------------ */

	public String getFormIdentifier() {
		return formIdentifier;
	}
	
	/**
	 * The form identifier is free text; null or an empty string is accepted as is.
	 */
	public void setFormIdentifier(String formIdentifier) {
		this.formIdentifier = formIdentifier;
	}
	
	public int getPersonId() {
		return personId;
	}
	
	public void setPersonId(int personId) {
		this.personId = personId;
	}
	
	public int getSupervisorId() {
		return supervisorId;
	}
	
	public void setSupervisorId(int supervisorId) {
		this.supervisorId = supervisorId;
	}
	
	/**
	 * Deprecated accessors that touch only bundleName, so code moving to getBundleNameValue must
	 * set bundleNameValue itself.
	 */
	@Deprecated
	public String getBundleName() {
		return bundleName;
	}
	
	@Deprecated
	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}
	
	public String getBundleNameValue() {
		return bundleNameValue;
	}
	
	public void setBundleNameValue(String bundleNameValue) {
		this.bundleNameValue = bundleNameValue;
	}
	
	/**
	 * Description and image url are plain strings; no url syntax is checked.
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Component id and component type id are independent ints; setting one never changes the
	 * other.
	 */
	public int getComponentId() {
		return componentId;
	}
	public void setComponentId(int componentId) {
		this.componentId = componentId;
	}

		
	public String getComponentImageUrl() {
		return componentImageUrl;
	}

	public void setComponentImageUrl(String componentImageUrl) {
		this.componentImageUrl = componentImageUrl;
	}

	public int getComponentTypeId() {
		return componentTypeId;
	}

	public void setComponentTypeId(int componentTypeId) {
		this.componentTypeId = componentTypeId;
	}

	/**
	 * The header and each section object are held as given, and the getters return the same
	 * instances, so edits through a returned section change this form.
	 */
	public RestRegFormHeader getHeader() {
		return header;
	}
	
	public void setHeader(RestRegFormHeader header) {
		this.header = header;
	}
	
	public RestRegFormTrainingData getTrainingData() {
		return trainingData;
	}
	
	public void setTrainingData(RestRegFormTrainingData trainingData) {
		this.trainingData = trainingData;
	}
	
	public RestRegistrationProcessIdentifierType getProcessIdentifierType() {
		return processIdentifierType;
	}
	
	public void setProcessIdentifierType(
			RestRegistrationProcessIdentifierType processIdentifierType) {
		this.processIdentifierType = processIdentifierType;
	}
	
	public RestRegFormInstructionSection getInstructionSection() {
		return instructionSection;
	}
	
	public void setInstructionSection(
			RestRegFormInstructionSection instructionSection) {
		this.instructionSection = instructionSection;
	}
	
	public RestRegFormTrainingDataSection getTrainingDataSection() {
		return trainingDataSection;
	}
	
	public void setTrainingDataSection(
			RestRegFormTrainingDataSection trainingDataSection) {
		this.trainingDataSection = trainingDataSection;
	}
	
	public RestRegFormPreferencesSection getPreferencesSection() {
		return preferencesSection;
	}
	public void setPreferencesSection(
			RestRegFormPreferencesSection preferencesSection) {
		this.preferencesSection = preferencesSection;
	}

	public RestRegFormDueDateSection getDueDateSection() {
		return dueDateSection;
	}

	public void setDueDateSection(RestRegFormDueDateSection dueDateSection) {
		this.dueDateSection = dueDateSection;
	}

	public RestRegFormParticipantProfileSection getParticipantProfileSection() {
		return participantProfileSection;
	}
	
	public void setParticipantProfileSection(
			RestRegFormParticipantProfileSection participantProfileSection) {
		this.participantProfileSection = participantProfileSection;
	}
	
	public RestRegFormSuperiorDataSection getSuperiorDataSection() {
		return superiorDataSection;
	}
	
	public void setSuperiorDataSection(
			RestRegFormSuperiorDataSection superiorDataSection) {
		this.superiorDataSection = superiorDataSection;
	}
	
	public RestRegFormCommentSection getCommentSection() {
		return commentSection;
	}
	
	public void setCommentSection(RestRegFormCommentSection commentSection) {
		this.commentSection = commentSection;
	}
	
	public RestRegFormTermOfUse getTermOfUse() {
		return termOfUse;
	}

	public void setTermOfUse(RestRegFormTermOfUse termOfUse) {
		this.termOfUse = termOfUse;
	}

	public List<RestRegFormSectionType> getSections() {
		return sections;
	}

	/**
	 * Stores the caller's list reference without copying, so later additions to that list show
	 * through getSections.
	 */
	public void setSections(List<RestRegFormSectionType> sections) {
		this.sections = sections;
	}

	/**
	 * An unset rejection reads as reason id 0 with a null comment.
	 */
	public int getApprovalReasonId() {
		return approvalReasonId;
	}

	public void setApprovalReasonId(int approvalReasonId) {
		this.approvalReasonId = approvalReasonId;
	}

	public String getApprovalComment() {
		return approvalComment;
	}

	public void setApprovalComment(String approvalComment) {
		this.approvalComment = approvalComment;
	}

}
