/*
 * Carries the data of one media item as a plain object: identity, texts, dates held both as
 * strings and as Date values, file details, links, tags and skill or certification assignments.
 * Lombok generates accessors for most fields. The hand-written methods replace them where a flag
 * needs an is-style name, a null list is swapped for an empty one, or a value is fixed. The
 * smaller constructor fills the core fields, and the larger one delegates to it before adding
 * type, languages, version and link.
 */
package de.fenrivio.clixrestdto.media;

import de.fenrivio.clixrestdto.common.Design;
import de.fenrivio.clixrestdto.common.InfoAttribute;
import de.fenrivio.clixrestdto.common.RestComponentTimeZoneInformation;
import de.fenrivio.clixrestdto.common.RestContentLanguages;
import de.fenrivio.clixrestdto.common.RestContentSource;
import de.fenrivio.clixrestdto.common.RestContentType;
import de.fenrivio.clixrestdto.common.RestLink;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.common.RestObject;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;
import de.fenrivio.clixrestdto.common.Skill;
import de.fenrivio.clixrestdto.competency.ComponentCertification;
import de.fenrivio.clixrestdto.experience.LearningObjectExperienceGain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * Simple base of media.
 * 
 */
@Getter
@Setter
public class Media implements RestObject {

	private Integer id;

	private String name;

	private String description;

	private String language;

	private String modified;

	private Date modifiedUTC;

	private String creationDate;
	
	private Date creationDateUTC;

	@Setter(value = AccessLevel.NONE)
	private Boolean appContent;
	
	/**
	 * No accessors are generated here, so the hand-written isMultilanguageWbtFolder and
	 * setMultilanguageWbtFolder below stand in, and the field stays null until that setter runs.
	 */
	@Getter(value = AccessLevel.NONE)
	@Setter(value = AccessLevel.NONE)
	private Boolean isMultilanguageWbtFolder;
	@Getter(value = AccessLevel.NONE)
	@Setter(value = AccessLevel.NONE)
	private Boolean isAlternativeWbt;
	
	private String mediaFileFormat;
	
	private Long fileSize;
	private Long fileSizeHD;
	
	/**
	 * Protected, unlike most fields, so subclasses assign it directly, while private fields such
	 * as mediaFileFormat must go through the generated setters.
	 */
	protected String mediaFileLink;
	
	protected String mediaFileName;
	
	private List<RestMetaTag> metaTagList;
	
	private List<InfoAttribute> infoAttribute;
	

	private RestContentType contentType;

	private Integer typeId;
	
	private Integer parentId;

	private RestContentLanguages contentLanguages;

	private String version;
	
	private RestLink link;
	
	@Setter(value = AccessLevel.NONE)
	private List<LearningObjectExperienceGain> experienceGains;
	
	private RestContentSource contentSource;
	
	private RestComponentTimeZoneInformation timeZoneInfo;
	
	private Design design;

	private Boolean mandatory;

	private Boolean enableForUser;

	private Boolean courseSpecific;
	
	private Boolean userSpecific;
	
	private String runningTime;
	
    private Boolean readOnly;
	
    protected RestSubscriptionState status;
	
	private List<Skill> mediaAssignedSkills;
	
	private List<ComponentCertification> mediaAssignedCertifications;
	
	
	
	public Boolean isMultilanguageWbtFolder() {
		return isMultilanguageWbtFolder;
	}
	
	/**
	 * Takes a primitive, so once this is called the flag can no longer go back to null.
	 */
	public void setMultilanguageWbtFolder(boolean isMultilanguageWbtFolder) {
		this.isMultilanguageWbtFolder = isMultilanguageWbtFolder;
	}
	
	public Boolean isAlternativeWbt() {
		return isAlternativeWbt;
	}
	
	/**
	 * Same rule as setMultilanguageWbtFolder: a primitive argument, so the flag is never null
	 * after the call.
	 */
	public void setAlternativeWbt(boolean isAlternativeWbt) {
		this.isAlternativeWbt = isAlternativeWbt;
	}
	
	public Media() {
		super();
	}	
	
	public Media(Integer id, String name,
			String description, String language, String modified,
			String creationDate, List<RestMetaTag> metaTagList,
			RestContentType contentType) {
		super();
		this.id = id;
		this.name = name;
		this.description = description;
		this.language = language;
		this.modified = modified;
		this.creationDate = creationDate;
		this.metaTagList = metaTagList;
		this.contentType = contentType;
	}

	public Media(Integer id, String name,
			String description, String language, String modified,
			String creationDate, List<RestMetaTag> metaTagList,
			RestContentType contentType,
			Integer typeId, RestContentLanguages contentLanguages, String version,
			RestLink link) {

		// Runs the eight-argument constructor first, so the core fields are in place before
		// typeId, contentLanguages, version and link are set.
		this(id, name, description, language, modified, creationDate, metaTagList, contentType);
		this.typeId = typeId;
		this.contentLanguages = contentLanguages;
		this.version = version;
		this.link = link;
	}
	
	/**
	 * Returns true for every instance, whatever appContent holds.
	 */
	public Boolean getAppContent() {
		return true;
	}
	
	// Lazily creates the list so callers never get null
	public List<RestMetaTag> getMetaTagList() {
		// A list set to null through the generated setMetaTagList is replaced again on the next
		// read. The new list is stored, so items a caller adds to it are kept.
		if (metaTagList == null) {
			metaTagList = new ArrayList<RestMetaTag>();
		}
		return metaTagList;
	}
	
	/**
	 * A null argument becomes a new empty list. The generated getter still returns null before
	 * this setter is first called, because no constructor assigns the field.
	 */
	public void setExperienceGains(List<LearningObjectExperienceGain> experienceGains) {
		if (experienceGains == null) {
			this.experienceGains = new ArrayList<LearningObjectExperienceGain>();
		} else {
			this.experienceGains = experienceGains;
		}		
	}
	
}
