/*
 * Extends the media base with scheduling, HD file variants, SCORM and AICC data, test settings
 * such as score and ratio, and course texts. Every constructor except the id-and-modified one
 * reaches the eleven-argument constructor, either directly or through another. That constructor
 * passes the shared core to the base class and then sets startDate, endDate and updated, and each
 * caller's own fields are set afterwards. Fields the base keeps private are reached through its
 * generated setters, and protected ones by direct assignment. Hand-written accessors take the
 * place of Lombok's where a null list or a null flag gets special handling.
 */
package de.fenrivio.clixrestdto.media;

import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.qti.RestControlTag;
import de.fenrivio.clixrestdto.scorm.RestScormWbtVersion;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * Extended Media Data
 * 
 */
@Getter
@Setter
public class RestMedia extends Media {
	
	/**
	 * Leaves every field null, except showForum, which defaults to false.
	 */
	public RestMedia() {
		super();
	}
	
	
	protected String startDate;

	protected String endDate;

	protected String location;

	/**
	 * No accessors are generated, so updated can only be filled through the constructors that take
	 * it.
	 */
	@Getter(value = AccessLevel.NONE)
	@Setter(value = AccessLevel.NONE)
	protected Boolean updated;
	
	protected String mediaFileFormatHD;
	
	protected String mediaFileLinkHD;
	
	protected String mediaFileNameHD;
	
	protected String sourceHD;
	
	protected String source;
	
	/**
	 * No setter exists, so only constructors assign the list, and getControlTags replaces a null
	 * with an empty list.
	 */
	@Setter(value = AccessLevel.NONE)
	protected List<RestControlTag> controlTags;
	
	/**
	 * The generated getter is replaced by isMobileCompatible, which can return null. The generated
	 * setter still exists.
	 */
	@Getter(value = AccessLevel.NONE)
	protected Boolean mobileCompatible;
	
	protected Double score;
	
	protected Double ratio;
	
	protected Integer scormWbtId;
	
	private Integer aiccWbtId;
	
	protected String startFile;
	
	protected String imageSource;
	
	protected String imageFile;
	
	protected RestScormWbtVersion scormVersion;
	
	protected RestScormWbtVersion scormSubversion;
	
	/**
	 * Both accessors are the hand-written pair below, which map null to false and accept only a
	 * primitive.
	 */
	@Getter(value = AccessLevel.NONE)
	protected Boolean retainScorm2004RuntimeData;
	
	protected Integer duration;
	
	protected Integer alertTime;
	
	protected String file;
	
	protected String policyTitle;
	protected String policyText;
	protected String welcomeText;
	protected String educationalObjectives;
	protected String goodbyeText;
	private Boolean onBookShelf;
	private Date startDateUTC;
	private Date endDateUTC;
	private String languageCourseEventMark;
	private Boolean finishable;
	/**
	 * Read through isComponentEnabled, which passes a null through unchanged. The generated setter
	 * still exists.
	 */
	@Getter(value = AccessLevel.NONE)
	private Boolean componentEnabled;
	private String languageCourseEventStatus;
	protected String subtitle;
	protected String learnerFeedback;
	/**
	 * Primitive, so it reads false until set rather than null.
	 */
	private boolean showForum;
	
	/**
	 * Bypasses the constructor chain. The base no-argument constructor runs implicitly, then only
	 * id and modified are set through the base's setters, with the int id boxed to Integer.
	 */
	public RestMedia(int id, String modified) {
		this.setId(id);
		this.setModified(modified);
	}
	
	public RestMedia(Integer id,
			String name, String description, String language,
			String modified, String creationDate, String startDate,
			String endDate, List<RestMetaTag> metaTagList,
			RestContentType contentType, Boolean updated) {
		
		// The core fields go to the base constructor. metaTagList is stored as given, so a null
		// stays in the field until getMetaTagList replaces it.
		super(id, name,
				description, language, modified,
				creationDate, metaTagList, contentType);
		this.startDate = startDate;
		this.endDate = endDate;
		this.updated = updated;
	}
	
	public RestMedia(int id, String name,
			String description, String language, String modified,
			String creationDate, String startDate, String endDate,
			List<RestMetaTag> metaTagList, String location,
			RestContentType contentType, Boolean updated) {
		// The int id is boxed into the Integer the constructor above expects, and location is the
		// only extra field set.
		this(id, name, description, language, modified, creationDate, startDate, endDate, metaTagList, contentType, updated);
		this.location = location;
	}

	public RestMedia(int id, String name,
			String description, String language, String modified,
			String creationDate, String startDate, String endDate,
			List<RestMetaTag> metaTagList, RestContentType contentType,
			String mediaFileLink, String mediaFileName, String mediaFileFormat,
			Long fileSize, Long fileSizeHD, Boolean updated) {
		this(id, name, description, language, modified, creationDate, startDate, endDate, metaTagList, contentType, updated);
		this.mediaFileLink = mediaFileLink;
		this.mediaFileName = mediaFileName;
		// mediaFileFormat, fileSize and fileSizeHD are private in Media, so they go through its
		// setters. mediaFileLink and mediaFileName are protected and assigned directly.
		setMediaFileFormat(mediaFileFormat);
		setFileSize(fileSize);
		setFileSizeHD(fileSizeHD);
	}

	public RestMedia(int id, String name,
			String description, String language, String modified,
			String creationDate, String startDate, String endDate,
			List<RestMetaTag> metaTagList, RestContentType contentType,
			String source, String mediaFileLink, String mediaFileName, String mediaFileFormat,
			Long fileSize, Long fileSizeHD,String runningTime,String imageSource, String imageFile, Boolean updated) {
		// A call here runs four levels: the file-details constructor, then the eleven-argument
		// one, then the base's eight-argument one. Fields fill from the base outward, and source,
		// runningTime and the image fields are set last.
		this(id, name, description, language, modified, creationDate, startDate, endDate, metaTagList, contentType, mediaFileLink, mediaFileName, mediaFileFormat, fileSize, fileSizeHD, updated);
		this.source = source;
		setRunningTime(runningTime);
		this.imageSource = imageSource;
		this.imageFile = imageFile;
	}
	
	public RestMedia(int id, String name,
			String description, String language, String modified,
			String creationDate, String startDate, String endDate,
			List<RestMetaTag> metaTagList, RestContentType contentType,
			String source, String sourceHD, String mediaFileLink, String mediaFileName, String mediaFileFormat,
			Long fileSize, Long fileSizeHD,
			String mediaFileLinkHD, String mediaFileNameHD,String mediaFileFormatHD, String runningTime,String imageSource, String imageFile, Boolean updated) {
		// Adds the HD source, link, name and format on top of the standard chain. fileSizeHD
		// already arrives through that chain alongside fileSize.
		this(id, name, description, language, modified, creationDate, startDate, endDate, metaTagList, contentType, source, mediaFileLink, mediaFileName, mediaFileFormat, fileSize, fileSizeHD,runningTime,imageSource,imageFile, updated);
		this.sourceHD = sourceHD;
		this.mediaFileFormatHD = mediaFileFormatHD;
		this.mediaFileNameHD = mediaFileNameHD;
		this.mediaFileLinkHD = mediaFileLinkHD;
	}
	
	public RestMedia(int id, String name,
			String description, String language, String modified,
			String creationDate, String startDate, String endDate,
			List<RestMetaTag> metaTagList, RestContentType contentType,
			String source, Boolean updated, long fileSize) {
		this(id, name, description, language, modified, creationDate, startDate, endDate, metaTagList, contentType, updated);
		this.source = source;
		// The primitive long is boxed on its way into setFileSize, so fileSize is never null here,
		// while fileSizeHD stays null.
		setFileSize(fileSize);
	}
	
	public RestMedia(int id, String name, String description,
			String language, String modified, String creationDate,
			String startDate, String endDate, List<RestMetaTag> metaTagList,
			RestContentType contentType, String mediaFileLink, String mediaFileName,
			String mediaFileFormat, Long fileSize, String source, String startFile,
			Boolean updated) {
		this(id,name, description, language, modified, creationDate, startDate, endDate, metaTagList, contentType, updated);
		this.mediaFileLink = mediaFileLink;
		this.mediaFileName = mediaFileName;
		setMediaFileFormat(mediaFileFormat);
		setFileSize(fileSize);
		this.source = source;
		this.startFile = startFile;
	}
	
	public RestMedia(int id, String name, String description,
			String language, String modified, String creationDate,
			String startDate, String endDate, List<RestMetaTag> metaTagList,
			RestContentType contentType,
			List<RestControlTag> controlTags, Boolean mobileCompatible, Boolean updated) {
		
		this(id,name, description, language, modified, creationDate, startDate, endDate, metaTagList, contentType, updated);
		// The list is stored as passed. A null becomes an empty list only on the first
		// getControlTags call.
		this.controlTags = controlTags;
		this.mobileCompatible = mobileCompatible;
		
	}
	public RestMedia(int id, String name, String description,
			String language, String modified, String creationDate,
			String startDate, String endDate, List<RestMetaTag> metaTagList,
			RestContentType contentType,
			List<RestControlTag> controlTags, Boolean mobileCompatible, double score, double ratio, Boolean updated, Integer duration, Integer alertTime) {
		
		this(id,name, description, language, modified, creationDate, startDate, endDate, metaTagList, contentType, updated);
		this.controlTags = controlTags;
		this.mobileCompatible = mobileCompatible;
		// The primitive score and ratio are boxed into the Double fields, so neither is null after
		// this constructor. duration and alertTime may still be.
		this.score = score;
		this.ratio = ratio;
		this.duration = duration;
		this.alertTime = alertTime;
	}
	
	public RestMedia(int id, String name,
			String description, String language, String modified,
			String creationDate, String startDate, String endDate,
			List<RestMetaTag> metaTagList, RestContentType contentType,
			int scormId, RestScormWbtVersion scormVersion, RestScormWbtVersion scormSubversion, Boolean retainScorm2004RuntimeData, Boolean updated, long fileSize) {
		this(id, name,
				description, language, modified,
				creationDate, startDate, endDate, metaTagList, contentType, updated);
		// The int scormId is boxed into scormWbtId. aiccWbtId is left null by every constructor
		// and is set only through its generated setter.
		this.scormWbtId = scormId;
		this.scormVersion = scormVersion;
		this.scormSubversion = scormSubversion;
		this.retainScorm2004RuntimeData = retainScorm2004RuntimeData;
		setFileSize(fileSize);
	}
	
	/**
	 * Taking startFile first keeps this signature distinct from the source-and-fileSize
	 * constructor, which has the same remaining parameter types in the same order.
	 */
	public RestMedia(String startFile, int id, String name,
			String description, String language, String  modified,
			String creationDate, String startDate, String endDate,
			List<RestMetaTag> metaTagList, RestContentType contentType,
			Boolean updated, long fileSize) {
		this(id, name,
				description, language, modified,
				creationDate, startDate, endDate, metaTagList, contentType, updated);
		this.startFile = startFile;
		setFileSize(fileSize);
	}
	
	
	/**
	 * Sets SCORM version data and mobileCompatible but, unlike the constructor that takes scormId,
	 * leaves scormWbtId null.
	 */
	public RestMedia(int id, String name, 
			String description, String language, String  modified,
			String creationDate, String startDate, String endDate,
			List<RestMetaTag> metaTagList, RestContentType contentType, 
			Boolean mobileCompatible, Boolean retainScorm2004RuntimeData, RestScormWbtVersion scormVersion, RestScormWbtVersion scormSubversion, Boolean updated, long fileSize) {
		
		this(id, name, description, language, modified, creationDate, startDate, endDate, metaTagList, contentType, updated);
		this.mobileCompatible = mobileCompatible;
		this.retainScorm2004RuntimeData = retainScorm2004RuntimeData;
		this.scormVersion = scormVersion;
		this.scormSubversion = scormSubversion;
		setFileSize(fileSize);
	}
	
	// Lazily creates the list so callers never get null
	public List<RestControlTag> getControlTags() {
		if (controlTags == null) {
			controlTags = new ArrayList<RestControlTag>();
		}
		return controlTags;
	}
	
	public Boolean isMobileCompatible() {
		return mobileCompatible;
	}
	
	/**
	 * Lombok generates no setScore because a method of this name exists, so only this primitive
	 * form is available. A null Double passed here unboxes and throws NullPointerException.
	 */
	public void setScore(double score) {
		this.score = score;
	}
	
	/**
	 * Same rule as setScore: only the primitive form exists, and a null Double throws on unboxing.
	 */
	public void setRatio(double ratio) {
		this.ratio = ratio;
	}
	
	/**
	 * Returns false while retainScorm2004RuntimeData is null, as it is after every constructor
	 * that does not take it.
	 */
	public boolean isRetainScorm2004RuntimeData() {
		return Boolean.TRUE.equals(retainScorm2004RuntimeData);
	}
	
	/**
	 * The only setter for this flag, and it takes a primitive, so once called the flag is never
	 * null again.
	 */
	public void setRetainScorm2004RuntimeData(boolean retainScorm2004RuntimeData) {
		this.retainScorm2004RuntimeData = retainScorm2004RuntimeData;
	}
	
	public Boolean isComponentEnabled() {
		return componentEnabled;
	}
}
