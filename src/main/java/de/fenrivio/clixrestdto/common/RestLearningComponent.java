/*
 * Holds one learning component's scheduling, booking, capacity, certificate, progress and display
 * data on top of what RestComponent carries, as a plain transfer object. Every method reads or
 * writes exactly one field. Nothing derives one value from another, validates input or keeps
 * related fields in step. Start, end and due dates each come as a String and a Date that are set
 * separately. Several primitive fields sit behind boxed accessors, which matters when null is
 * passed.
 */
package de.fenrivio.clixrestdto.common;

import de.fenrivio.clixrestdto.competency.ComponentCertification;
import de.fenrivio.clixrestdto.course.ExternalCertificateUploadMode;
import de.fenrivio.clixrestdto.course.RestPrerequisite;

import java.util.Date;
import java.util.List;

public class RestLearningComponent extends RestComponent {

	/**
	 * The String and Date forms of the end are independent: setEndDate leaves endDateUTC untouched
	 * and the reverse, so a producer must fill both when both are expected; start and due dates
	 * work the same way.
	 */
	protected String endDate;
	protected Date endDateUTC;

	protected Date cancellationDateUTC;
	protected Date completionDateUTC;
	protected String language;
	protected Boolean bookable;
	protected Boolean addToShopify;
	protected Boolean bookableForOthers;
	/**
	 * This and the other private fields (dueDate, design, editable, locationName and so on) reach
	 * subclasses only through their accessors. Protected fields can be written directly, bypassing
	 * the setters.
	 */
	private String registrationIdentifier;
	private String dueDate;
	private Date dueDateUTC;
	/**
	 * Primitive, so it reads false until set even though its accessors use Boolean;
	 * certificateOfAttendanceAvailable, cancellable, deletable and deletableAcls also start as
	 * false.
	 */
	protected boolean certificateAvailable;
	protected boolean certificateOfAttendanceAvailable;
	protected RestCertificateAccess certificateAccess;
	protected ExternalCertificateUploadMode externalCertificateUploadMode;
	/**
	 * An int that starts at 0, whereas freeWaitingPlaces and availableWaitingListPlaces are
	 * Integer and stay null until set; here an unset value and a real 0 read the same.
	 */
	protected int freePlaces;
	protected Integer freeWaitingPlaces;
	private Integer availableWaitingListPlaces;
	protected boolean cancellable;
	protected boolean deletable;
	protected boolean deletableAcls;
	/**
	 * An int starting at 0, exposed through Integer accessors that box and unbox it.
	 */
	protected int cancellationType;

	protected RestRegistrationType registrationType;

	protected RestComponentPlanningStatus planningStatus;

	/**
	 * Held by the reference the setter receives, not a copy, so later changes to that list show
	 * through the getter; skills, certifications and attributeVisibilities behave the same.
	 */
	protected List<RestPrerequisite> registrationPrerequisites;

	protected Boolean dateDependent;

	protected String provider;

	protected String providerUrlImage;

	protected Integer progress;

	protected boolean showHrzProgress;

	protected List<Skill> skills;

	protected List<ComponentCertification> certifications;

	private Design design;
	protected Boolean attendanceTrackingAccess;
	private boolean courseProgressReportAccess;
	private boolean editable;
	protected String startDate;
	protected Date startDateUTC;
	protected RestSubscriptionState status;
	private String locationName;
	private String duration;
	private List<RestAttributeVisibility> attributeVisibilities;
	private boolean enableContentPreview;
	private boolean freePlacesVisible;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public Date getStartDateUTC() {
		return startDateUTC;
	}

	public void setStartDateUTC(Date startDateUTC) {
		this.startDateUTC = startDateUTC;
	}

	public Date getEndDateUTC() {
		return endDateUTC;
	}

	public void setEndDateUTC(Date endDateUTC) {
		this.endDateUTC = endDateUTC;
	}

	public Date getCancellationDateUTC() {
		return this.cancellationDateUTC;
	}

	public void setCancellationDateUTC(Date cancellationDateUTC) {
		this.cancellationDateUTC = cancellationDateUTC;
	}

	public Date getCompletionDateUTC() {
		return completionDateUTC;
	}

	public void setCompletionDateUTC(Date completionDateUTC) {
		this.completionDateUTC = completionDateUTC;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Returns the Boolean field as is, possibly null; a caller writing if (isBookable()) gets a
	 * NullPointerException when it was never set, and isBookableForOthers and isDateDependent act
	 * alike.
	 */
	public Boolean isBookable() {
		return bookable;
	}

	public void setBookable(Boolean bookable) {
		this.bookable = bookable;
	}

	public Boolean getAddToShopify() {
		return addToShopify;
	}

	public void setAddToShopify(Boolean addToShopify) {
		this.addToShopify = addToShopify;
	}

	public Boolean isBookableForOthers() {
		return bookableForOthers;
	}

	public void setBookableForOthers(Boolean bookableForOthers) {
		this.bookableForOthers = bookableForOthers;
	}

	public RestSubscriptionState getStatus() {
		return status;
	}

	public void setStatus(RestSubscriptionState status) {
		this.status = status;
	}

	public String getRegistrationIdentifier() {
		return registrationIdentifier;
	}

	public void setRegistrationIdentifier(String registrationIdentifier) {
		this.registrationIdentifier = registrationIdentifier;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public Date getDueDateUTC() {
		return dueDateUTC;
	}

	public void setDueDateUTC(Date dueDateUTC) {
		this.dueDateUTC = dueDateUTC;
	}

	public Boolean isCertificateAvailable() {
		return certificateAvailable;
	}

	/**
	 * The Boolean argument is unboxed into a primitive field, so passing null throws
	 * NullPointerException; setCertificateOfAttendanceAvailable, setFreePlaces, setCancellable and
	 * setCancellationType behave the same.
	 */
	public void setCertificateAvailable(Boolean certificateAvailable) {
		this.certificateAvailable = certificateAvailable;
	}

	public Boolean isCertificateOfAttendanceAvailable() {
		return certificateOfAttendanceAvailable;
	}

	public void setCertificateOfAttendanceAvailable(Boolean certificateOfAttendanceAvailable) {
		this.certificateOfAttendanceAvailable = certificateOfAttendanceAvailable;
	}

	public RestCertificateAccess getCertificateAccess() {
		return certificateAccess;
	}

	public void setCertificateAccess(RestCertificateAccess certificateAccess) {
		this.certificateAccess = certificateAccess;
	}

	public ExternalCertificateUploadMode getExternalCertificateUploadMode() {
		return externalCertificateUploadMode;
	}

	public void setExternalCertificateUploadMode(ExternalCertificateUploadMode externalCertificateUploadMode) {
		this.externalCertificateUploadMode = externalCertificateUploadMode;
	}

	/**
	 * Never null because it boxes the int field; a component whose free places were never set
	 * reports 0.
	 */
	public Integer getFreePlaces() {
		return freePlaces;
	}

	public void setFreePlaces(Integer freePlaces) {
		this.freePlaces = freePlaces;
	}

	public boolean isFreePlacesVisible() {
		return freePlacesVisible;
	}

	public void setFreePlacesVisible(boolean freePlacesVisible) {
		this.freePlacesVisible = freePlacesVisible;
	}

	public Integer getFreeWaitingPlaces() {
		return freeWaitingPlaces;
	}

	public void setFreeWaitingPlaces(Integer freeWaitingPlaces) {
		this.freeWaitingPlaces = freeWaitingPlaces;
	}

	public Boolean isCancellable() {
		return cancellable;
	}

	public void setCancellable(Boolean cancellable) {
		this.cancellable = cancellable;
	}

	public boolean isDeletable() {
		return deletable;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public boolean isDeletableAcls() {
		return deletableAcls;
	}

	public void setDeletableAcls(boolean deletableAcls) {
		this.deletableAcls = deletableAcls;
	}

	public Integer getCancellationType() {
		return this.cancellationType;
	}

	public void setCancellationType(Integer cancellationType) {
		this.cancellationType = cancellationType;
	}

	public RestRegistrationType getRegistrationType() {
		return registrationType;
	}

	public void setRegistrationType(RestRegistrationType registrationType) {
		this.registrationType = registrationType;
	}

	public RestComponentPlanningStatus getPlanningStatus() {
		return planningStatus;
	}

	public void setPlanningStatus(RestComponentPlanningStatus planningStatus) {
		this.planningStatus = planningStatus;
	}

	public List<RestPrerequisite> getRegistrationPrerequisites() {
		return registrationPrerequisites;
	}

	public void setRegistrationPrerequisites(List<RestPrerequisite> registrationPrerequisites) {
		this.registrationPrerequisites = registrationPrerequisites;
	}

	public Boolean isDateDependent() {
		return dateDependent;
	}

	public void setDateDependent(Boolean value) {
		this.dateDependent = value;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getProviderUrlImage() {
		return providerUrlImage;
	}

	public void setProviderUrlImage(String providerUrlImage) {
		this.providerUrlImage = providerUrlImage;
	}

	public Integer getProgress() {
		return progress;
	}

	public void setProgress(Integer progress) {
		this.progress = progress;
	}

	/**
	 * Returns showHrzProgress under the name isSowHrzProgress, so callers must use this spelling
	 * rather than one mirroring setShowHrzProgress.
	 */
	public boolean isSowHrzProgress() {
		return showHrzProgress;
	}

	public void setShowHrzProgress(boolean showHrzProgress) {
		this.showHrzProgress = showHrzProgress;
	}

	public List<Skill> getSkills() {
		return skills;
	}

	public void setSkills(List<Skill> skills) {
		this.skills = skills;
	}

	public List<ComponentCertification> getCertifications() {
		return certifications;
	}

	public void setCertifications(List<ComponentCertification> certifications) {
		this.certifications = certifications;
	}

	public Design getDesign() {
		return design;
	}

	public void setDesign(Design design) {
		this.design = design;
	}

	public Boolean getAttendanceTrackingAccess() {
		return attendanceTrackingAccess;
	}

	public void setAttendanceTrackingAccess(Boolean attendanceTrackingAccess) {
		this.attendanceTrackingAccess = attendanceTrackingAccess;
	}

	public boolean isCourseProgressReportAccess() {
		return courseProgressReportAccess;
	}

	public void setCourseProgressReportAccess(boolean courseProgressReportAccess) {
		this.courseProgressReportAccess = courseProgressReportAccess;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public List<RestAttributeVisibility> getAttributeVisibilities() {
		return attributeVisibilities;
	}

	public void setAttributeVisibilities(List<RestAttributeVisibility> attributeVisibilities) {
		this.attributeVisibilities = attributeVisibilities;
	}

	public boolean isEnableContentPreview() {
		return enableContentPreview;
	}

	public void setEnableContentPreview(boolean enableContentPreview) {
		this.enableContentPreview = enableContentPreview;
	}

	public Integer getAvailableWaitingListPlaces() {
		return availableWaitingListPlaces;
	}

	/**
	 * The value is stored as given, null included; it is unrelated to freeWaitingPlaces, and no
	 * code here compares or syncs the two.
	 */
	public void setAvailableWaitingListPlaces(Integer availableWaitingListPlaces) {
		this.availableWaitingListPlaces = availableWaitingListPlaces;
	}
}
