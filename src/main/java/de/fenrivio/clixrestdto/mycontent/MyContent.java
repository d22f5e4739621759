/*
 * Holds the data of one content item as a mutable bean, with each value in its own field that is
 * read and written only through a matching getter and setter. There is no logic, check or derived
 * value between a setter and its getter. No constructor is declared, so the implicit no-argument
 * one leaves object and boxed fields null and the primitive fields at 0 or false until a setter
 * runs. Setters can be called in any order, and nothing here ties one field to another. Keeping
 * related fields consistent, such as the start, end and due dates, is left to the code that fills
 * the bean.
 */
package de.fenrivio.clixrestdto.mycontent;

import de.fenrivio.clixrestdto.common.Design;
import de.fenrivio.clixrestdto.common.RestCertificateAccess;
import de.fenrivio.clixrestdto.common.RestComponentPlanningStatus;
import de.fenrivio.clixrestdto.common.RestComponentTimeZoneInformation;
import de.fenrivio.clixrestdto.common.RestContentLanguages;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestRegistrationType;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.course.ExternalCertificateUploadMode;
import de.fenrivio.clixrestdto.course.RestCourseRating;
import de.fenrivio.clixrestdto.course.RestTopic;
import de.fenrivio.clixrestdto.programme.RestProgrammeType;

import java.util.Date;
import java.util.List;

/**
 * Boxed fields such as Integer and Boolean can report null for "never set", but cancellationType,
 * cancellable, isShowRunningTime and allowRating are primitives that cannot. For those four, a
 * reader cannot tell an unset value from a real 0 or false.
 */
public class MyContent {
	private Integer id;
	private String name;
	/**
	 * Takes one of the three MyContentType constants and is set independently of contentType,
	 * which uses the separate RestContentType. Neither setter updates the other, so the two can
	 * disagree.
	 */
	private MyContentType type;
	private String subtitle;
	private Date startDate;
	private Date endDate;
	/**
	 * durationOfUse, hours, duration and runningTimeInMinutes are all held as text, so no unit
	 * conversion or number parsing happens here. A value such as "90" comes back as the string
	 * "90", and any arithmetic has to parse it first.
	 */
	private String durationOfUse;
	private Date dueDate;
	private String hours;
	/**
	 * Each Boolean flag in this class has three states: null, TRUE and FALSE. Writing if
	 * (getEnhanceSkills()) unboxes the value and throws NullPointerException when the flag was
	 * never set.
	 */
	private Boolean enhanceSkills;
	private String moocImage;
	private RestSubscriptionState status;
	private Date cancellationDate;
	private Date completionDate;
	private Design design;
	private String location;
	/**
	 * Any Integer is stored unchanged, including null, negative numbers and very large numbers,
	 * because there is no range check.
	 */
	private Integer progress;
	private Boolean template;
	/**
	 * freePlaces and freePlacesVisible are set separately, and the getter returns the count even
	 * when the visibility flag is false. Any hiding has to be done by the caller.
	 */
	private Integer freePlaces;
	private Boolean freePlacesVisible;
	private String preStartAccessibility;
	private String postConclusionAccessibility;
	private Boolean dateDependent;
	private RestRegistrationType registrationType;
	private String registrationIdentifier;
	private String learningForm;
	private Boolean signatureRequired;
	private RestCertificateAccess certificateAccess;
	private ExternalCertificateUploadMode externalCertificateUploadMode;
	private Boolean certificateAvailable;
	private Boolean certificateOfAttendanceAvailable;
	private String provider;
	private String providerUrlImage;
	/**
	 * iddPoints and externalPrice are kept as strings, so formatting such as a decimal comma or a
	 * currency sign passes through untouched.
	 */
	private String iddPoints;
	private String externalPrice;
	private RestContentType contentType;
	private RestComponentTimeZoneInformation timeZoneInfo;

	/**
	 * The list is stored and returned by reference, not copied. Adding to the list from getTopics
	 * changes this bean, and setTopics(null) leaves the field null rather than empty.
	 */
	private List<RestTopic> topics;
	private Boolean hasAvailableCourses;
	private String languageCourseGrade;
	private RestContentLanguages contentLanguages;
	private Boolean externalComponent;
	private String certificationId;
	private String certification;
	private Boolean allowIndividualizedLearningPath;
	private String duration;

	private Boolean updated;
	private String statusUpdaterName;
	private Date statusUpdaterTime;
	/**
	 * Plain int with no enum behind it, so any int is accepted and the value is 0 before the
	 * setter runs. This class does not define what the values mean.
	 */
	private int cancellationType;
	private boolean cancellable;

	private String runningTimeInMinutes;
	private boolean isShowRunningTime;
	private boolean allowRating;
	/**
	 * Held independently of allowRating: setting allowRating to false does not clear a rating that
	 * is already stored.
	 */
	private RestCourseRating restCourseRating;
	private String userDefinedId;

  private Boolean allowViewLearningPath;
  private Boolean allowReplace;
  private Boolean allowMove;
  private RestProgrammeType programmeType;
  private Integer freeWaitingPlaces;

	/**
	 * Unlike the other fields this one is protected, so subclasses and classes in the same package
	 * can assign it directly, without going through setPlanningStatus.
	 */
	protected RestComponentPlanningStatus planningStatus;


	public MyContentType getType() {
		return type;
	}

	public void setType(MyContentType type) {
		this.type = type;
	}

	public RestContentType getContentType() {
		return contentType;
	}

	public void setContentType(RestContentType contentType) {
		this.contentType = contentType;
	}

	public String getLearningForm() {
		return learningForm;
	}

	public void setLearningForm(String learningForm) {
		this.learningForm = learningForm;
	}


	public RestComponentPlanningStatus getPlanningStatus() {
		return planningStatus;
	}

	public void setPlanningStatus(RestComponentPlanningStatus planningStatus) {
		this.planningStatus = planningStatus;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Returns the stored Date object itself. Calling setTime on the result changes this bean's
	 * start date as well.
	 */
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Keeps the caller's Date instance, so later changes the caller makes to that object also show
	 * up here. The other Date setters behave the same way.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getDurationOfUse() {
		return durationOfUse;
	}

	public void setDurationOfUse(String durationOfUse) {
		this.durationOfUse = durationOfUse;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public Boolean getEnhanceSkills() {
		return enhanceSkills;
	}

	public void setEnhanceSkills(Boolean enhanceSkills) {
		this.enhanceSkills = enhanceSkills;
	}

	public String getMoocImage() {
		return moocImage;
	}

	public void setMoocImage(String moocImage) {
		this.moocImage = moocImage;
	}

	public RestSubscriptionState getStatus() {
		return status;
	}

	public void setStatus(RestSubscriptionState status) {
		this.status = status;
	}

	public Date getCancellationDate() {
		return cancellationDate;
	}

	public void setCancellationDate(Date cancellationDate) {
		this.cancellationDate = cancellationDate;
	}

	public Date getCompletionDate() {
		return completionDate;
	}

	public void setCompletionDate(Date completionDate) {
		this.completionDate = completionDate;
	}

	public Design getDesign() {
		return design;
	}

	public void setDesign(Design design) {
		this.design = design;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Returns null when no progress was set. Assigning the result to an int without a null check
	 * throws NullPointerException.
	 */
	public Integer getProgress() {
		return progress;
	}

	public void setProgress(Integer progress) {
		this.progress = progress;
	}

	public Boolean getTemplate() {
		return template;
	}

	public void setTemplate(Boolean template) {
		this.template = template;
	}

	public Integer getFreePlaces() {
		return freePlaces;
	}

	/**
	 * Accepts null, which getFreePlaces then returns, and that null is distinct from an explicit
	 * count of 0.
	 */
	public void setFreePlaces(Integer freePlaces) {
		this.freePlaces = freePlaces;
	}

	public Boolean getFreePlacesVisible() {
		return freePlacesVisible;
	}

	public void setFreePlacesVisible(Boolean freePlacesVisible) {
		this.freePlacesVisible = freePlacesVisible;
	}

	public String getPreStartAccessibility() {
		return preStartAccessibility;
	}

	public void setPreStartAccessibility(String preStartAccessibility) {
		this.preStartAccessibility = preStartAccessibility;
	}

	public String getPostConclusionAccessibility() {
		return postConclusionAccessibility;
	}

	public void setPostConclusionAccessibility(String postConclusionAccessibility) {
		this.postConclusionAccessibility = postConclusionAccessibility;
	}

	public Boolean getDateDependent() {
		return dateDependent;
	}

	public void setDateDependent(Boolean dateDependent) {
		this.dateDependent = dateDependent;
	}

	public RestRegistrationType getRegistrationType() {
		return registrationType;
	}

	public void setRegistrationType(RestRegistrationType registrationType) {
		this.registrationType = registrationType;
	}

	public String getRegistrationIdentifier() {
		return registrationIdentifier;
	}

	public void setRegistrationIdentifier(String registrationIdentifier) {
		this.registrationIdentifier = registrationIdentifier;
	}

	public Boolean getSignatureRequired() {
		return signatureRequired;
	}

	public void setSignatureRequired(Boolean signatureRequired) {
		this.signatureRequired = signatureRequired;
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

	public Boolean getCertificateAvailable() {
		return certificateAvailable;
	}

	public void setCertificateAvailable(Boolean certificateAvailable) {
		this.certificateAvailable = certificateAvailable;
	}

	public Boolean getCertificateOfAttendanceAvailable() {
		return certificateOfAttendanceAvailable;
	}

	public void setCertificateOfAttendanceAvailable(Boolean certificateOfAttendanceAvailable) {
		this.certificateOfAttendanceAvailable = certificateOfAttendanceAvailable;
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

	public String getIddPoints() {
		return iddPoints;
	}

	public void setIddPoints(String iddPoints) {
		this.iddPoints = iddPoints;
	}

	public String getExternalPrice() {
		return externalPrice;
	}

	public void setExternalPrice(String externalPrice) {
		this.externalPrice = externalPrice;
	}

	public RestComponentTimeZoneInformation getTimeZoneInfo() {
		return timeZoneInfo;
	}

	public void setTimeZoneInfo(RestComponentTimeZoneInformation timeZoneInfo) {
		this.timeZoneInfo = timeZoneInfo;
	}

	public List<RestTopic> getTopics() {
		return topics;
	}

	/**
	 * Stores the given list as is, with no copy and no null-to-empty conversion.
	 */
	public void setTopics(List<RestTopic> topics) {
		this.topics = topics;
	}

	public Boolean getHasAvailableCourses() {
		return hasAvailableCourses;
	}

	public void setHasAvailableCourses(Boolean hasAvailableCourses) {
		this.hasAvailableCourses = hasAvailableCourses;
	}

	public String getLanguageCourseGrade() {
		return languageCourseGrade;
	}

	public void setLanguageCourseGrade(String languageCourseGrade) {
		this.languageCourseGrade = languageCourseGrade;
	}

	public RestContentLanguages getContentLanguages() {
		return contentLanguages;
	}

	public void setContentLanguages(RestContentLanguages contentLanguages) {
		this.contentLanguages = contentLanguages;
	}

	public Boolean getExternalComponent() {
		return externalComponent;
	}

	public void setExternalComponent(Boolean externalComponent) {
		this.externalComponent = externalComponent;
	}

	public String getCertificationId() {
		return certificationId;
	}

	public void setCertificationId(String certificationId) {
		this.certificationId = certificationId;
	}

	public String getCertification() {
		return certification;
	}

	public void setCertification(String certification) {
		this.certification = certification;
	}

	public Boolean getAllowIndividualizedLearningPath() {
		return allowIndividualizedLearningPath;
	}

	public void setAllowIndividualizedLearningPath(Boolean allowIndividualizedLearningPath) {
		this.allowIndividualizedLearningPath = allowIndividualizedLearningPath;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * setUpdated is declared before its getter, but member order has no effect on behaviour.
	 */
	public void setUpdated(Boolean updated) {
		this.updated = updated;
	}

	public Boolean getUpdated() {
		return updated;
	}

	public String getStatusUpdaterName() {
		return statusUpdaterName;
	}

	public void setStatusUpdaterName(String statusUpdaterName) {
		this.statusUpdaterName = statusUpdaterName;
	}

	public Date getStatusUpdaterTime() {
		return statusUpdaterTime;
	}

	public void setStatusUpdaterTime(Date statusUpdaterTime) {
		this.statusUpdaterTime = statusUpdaterTime;
	}

	/**
	 * Returns 0 both when 0 was set and when the setter was never called, because the int field
	 * has no null state.
	 */
	public int getCancellationType() {
		return cancellationType;
	}

	public void setCancellationType(int cancellationType) {
		this.cancellationType = cancellationType;
	}

	/**
	 * Uses the is prefix because the field is a primitive boolean. A fresh instance reports false.
	 */
	public boolean isCancellable() {
		return cancellable;
	}

	public void setCancellable(boolean cancellable) {
		this.cancellable = cancellable;
	}

	/**
	 * Reads the field named isShowRunningTime. Under JavaBeans naming, this accessor pair defines
	 * a property called showRunningTime, so tools working from accessors see a different name than
	 * tools reading fields.
	 */
	public boolean isShowRunningTime() {
		return isShowRunningTime;
	}

	/**
	 * The parameter shadows the field, so this. is needed for the assignment to reach the field.
	 */
	public void setShowRunningTime(boolean isShowRunningTime) {
		this.isShowRunningTime = isShowRunningTime;
	}

	public String getRunningTimeInMinutes() {
		return runningTimeInMinutes;
	}

	public void setRunningTimeInMinutes(String runningTimeInMinutes) {
		this.runningTimeInMinutes = runningTimeInMinutes;
	}

	/**
	 * False until set, because the primitive field cannot be null.
	 */
	public boolean isAllowRating() {
		return allowRating;
	}

	public void setAllowRating(boolean allowRating) {
		this.allowRating = allowRating;
	}

	public RestCourseRating getRestCourseRating() {
		return restCourseRating;
	}

	/**
	 * Stores the rating object by reference, without copying it, and nothing checks it against
	 * allowRating.
	 */
	public void setRestCourseRating(RestCourseRating restCourseRating) {
		this.restCourseRating = restCourseRating;
	}

	public String getUserDefinedId() {
		return userDefinedId;
	}

	public void setUserDefinedId(String userDefinedId) {
		this.userDefinedId = userDefinedId;
	}

  /**
   * Returns null when never set. This flag and the following allowReplace and allowMove are
   * independent of each other.
   */
  public Boolean getAllowViewLearningPath() {
    return allowViewLearningPath;
  }

  public void setAllowViewLearningPath(Boolean allowViewLearningPath) {
    this.allowViewLearningPath = allowViewLearningPath;
  }

  public Boolean getAllowReplace() {
    return allowReplace;
  }

  public void setAllowReplace(Boolean allowReplace) {
    this.allowReplace = allowReplace;
  }

  public Boolean getAllowMove() {
    return allowMove;
  }

  public void setAllowMove(Boolean allowMove) {
    this.allowMove = allowMove;
  }

  /**
   * Returns null unless setProgrammeType was called. Nothing here ties this value to type being
   * PROGRAM.
   */
  public RestProgrammeType getProgrammeType() {
    return programmeType;
  }

  public void setProgrammeType(RestProgrammeType programmeType) {
    this.programmeType = programmeType;
  }

  /**
   * Returns null when never set, which is distinct from an explicit count of 0.
   */
  public Integer getFreeWaitingPlaces() {
    return freeWaitingPlaces;
  }

  /**
   * Any Integer is stored as given, including negative values and null.
   */
  public void setFreeWaitingPlaces(Integer freeWaitingPlaces) {
    this.freeWaitingPlaces = freeWaitingPlaces;
  }
}
