/*
 * Holds one media entry of a course: the media itself, its parent id, enabled and subscription
 * state, language and link, plus evaluation results, attempt counts, answer flags and further
 * settings. The constructors build it in layers. The six-argument one sets the base fields, and
 * the two longer ones delegate to it before adding either answer state or evaluation details.
 * Getters return stored values directly, except the two answer checks, which turn an unset value
 * into false.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.RestLikes;
import de.fenrivio.clixrestdto.common.RestLink;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.media.RestMedia;

import java.util.List;

public class RestCourseMedia {

	/**
	 * These private fields are set only through their setters. No constructor assigns them, so
	 * each stays null until set.
	 */
	private List<CourseSetItem> 				courseSetItems;
	private RestCourseLogicRuleType 			logicRuleType;
	private Integer 							ojtId;
	private Boolean 							selfManagedStatus;
	private RestLikes 							likes;
	private AiccStatus 							aiccStatus;
	private RestCourseOldMedia 					oldComponent;
	private Boolean 							isPinLockedComponent;

	protected RestMedia 						media;
	protected int 								parentId;
	protected boolean 							enabled;
	protected RestSubscriptionState 			status;
	protected String 							language;
	protected RestLink 							link;
	/**
	 * Boxed, so an object built without evaluation data reports null rather than zero. The
	 * evaluation constructor and the setters take primitive doubles, so once a value is set
	 * through them it cannot go back to null.
	 */
	protected Double 							evaluatedScore;
	protected Double 							evaluatedRatio;
	/**
	 * Primitive, so it reads false for objects built without the evaluation constructor.
	 */
	protected boolean 							evaluated;
	protected Boolean 							certificateAvailable;
	/**
	 * No relation between usedAttempts and possibleAttempts is enforced here, and either can be
	 * null.
	 */
	protected Integer 							possibleAttempts;
	protected Integer 							usedAttempts;
	/**
	 * Boxed and null until set. The setters take primitives, so a set value cannot be cleared back
	 * to null through them.
	 */
	protected Boolean 							answered;
	protected Boolean 							answeredBySupervisor;

	public RestCourseMedia() {
		super();
	}

	public RestCourseMedia(RestMedia media, int parentId, boolean enabled, RestSubscriptionState status, String language, RestLink link) {
		super();
		this.media = media;
		this.parentId = parentId;
		this.enabled = enabled;
		this.status = status;
		this.language = language;
		this.link = link;
	}

	/**
	 * Adds the answered flag on top of the base constructor. Boxing the boolean means answered is
	 * never null for objects built this way, while answeredBySupervisor stays null.
	 */
	public RestCourseMedia(RestMedia media, int parentId, boolean enabled, RestSubscriptionState status, String language, RestLink link, boolean answered) {
		this(media, parentId, enabled, status, language, link);
		this.answered = answered;
	}

	/**
	 * Adds evaluation results and attempt counts. The primitive score and ratio are boxed into the
	 * Double fields, so both become non-null. certificateAvailable and the attempt counts may
	 * still be passed as null, and both answer flags stay null and therefore read as false.
	 */
	public RestCourseMedia(RestMedia media, int parentId, boolean enabled, RestSubscriptionState status, String language, RestLink link, double evaluatedScore, double evaluatedRatio,
			boolean evaluated, Boolean certificateAvailable, Integer possibleAttempts, Integer usedAttempts) {
		this(media, parentId, enabled, status, language, link);
		this.evaluatedScore = evaluatedScore;
		this.evaluatedRatio = evaluatedRatio;
		this.evaluated = evaluated;
		this.certificateAvailable = certificateAvailable;
		this.possibleAttempts = possibleAttempts;
		this.usedAttempts = usedAttempts;
	}

	public RestMedia getMedia() {
		return media;
	}

	public void setMedia(RestMedia media) {
		this.media = media;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public RestSubscriptionState getStatus() {
		return status;
	}

	public void setStatus(RestSubscriptionState status) {
		this.status = status;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public RestLink getLink() {
		return link;
	}

	public void setLink(RestLink link) {
		this.link = link;
	}

	public boolean isAnswered() {
		// unset counts as not answered
		return answered != null && answered;
	}

	public void setAnswered(boolean answered) {
		this.answered = answered;
	}

	/**
	 * Applies the same null-as-false rule as isAnswered: it returns true only when the flag was
	 * explicitly set to true.
	 */
	public boolean isAnsweredBySupervisor() {
		return answeredBySupervisor != null && answeredBySupervisor;
	}

	public void setAnsweredBySupervisor(boolean answeredBySupervisor) {
		this.answeredBySupervisor = answeredBySupervisor;
	}

	public Double getEvaluatedScore() {
		return evaluatedScore;
	}

	public void setEvaluatedScore(double evaluatedScore) {
		this.evaluatedScore = evaluatedScore;
	}

	public Double getEvaluatedRatio() {
		return evaluatedRatio;
	}

	public void setEvaluatedRatio(double evaluatedRatio) {
		this.evaluatedRatio = evaluatedRatio;
	}

	public boolean isEvaluated() {
		return evaluated;
	}

	public void setEvaluated(boolean evaluated) {
		this.evaluated = evaluated;
	}

	public Boolean getCertificateAvailable() {
		return certificateAvailable;
	}

	public void setCertificateAvailable(Boolean certificateAvailable) {
		this.certificateAvailable = certificateAvailable;
	}

	public Integer getPossibleAttempts() {
		return possibleAttempts;
	}

	public void setPossibleAttempts(Integer possibleAttempts) {
		this.possibleAttempts = possibleAttempts;
	}

	public Integer getUsedAttempts() {
		return usedAttempts;
	}

	public void setUsedAttempts(Integer usedAttempts) {
		this.usedAttempts = usedAttempts;
	}

	public Integer getOjtId() {
		return ojtId;
	}

	public void setOjtId(Integer ojtId) {
		this.ojtId = ojtId;
	}

	public List<CourseSetItem> getCourseSetItems() {
		return courseSetItems;
	}

	public void setCourseSetItems(List<CourseSetItem> courseSetItems) {
		this.courseSetItems = courseSetItems;
	}

	public RestCourseLogicRuleType getLogicRuleType() {
		return logicRuleType;
	}

	public void setLogicRuleType(RestCourseLogicRuleType logicRuleType) {
		this.logicRuleType = logicRuleType;
	}

	public Boolean getSelfManagedStatus() {
		return selfManagedStatus;
	}

	public void setSelfManagedStatus(Boolean selfManagedStatus) {
		this.selfManagedStatus = selfManagedStatus;
	}

	public RestLikes getLikes() {
		return likes;
	}

	public void setLikes(RestLikes likes) {
		this.likes = likes;
	}

	public AiccStatus getAiccStatus() {
		return aiccStatus;
	}

	public void setAiccStatus(AiccStatus aiccStatus) {
		this.aiccStatus = aiccStatus;
	}

	public RestCourseOldMedia getOldComponent() {
		return oldComponent;
	}

	public void setOldComponent(RestCourseOldMedia oldComponent) {
		this.oldComponent = oldComponent;
	}

	/**
	 * Reads isPinLockedComponent and may return null. The accessor names drop the field's is
	 * prefix.
	 */
	public Boolean getPinLockedComponent() {
		return isPinLockedComponent;
	}

	public void setPinLockedComponent(Boolean isPinLockedComponent) {
		this.isPinLockedComponent = isPinLockedComponent;
	}
}
