/*
 * Carries one metadata entry of a learning object: its name and id, content in display, raw, date
 * and per-language forms, its input kind from RestMetaDataCType, its edit rule from
 * RestMetaTagSetting, and visibility values. Each accessor reads or writes a single field with no
 * checks. Nothing keeps content, rawContent and contentUTC consistent, or ties
 * multiLanguageContent to the multiLanguage flag.
 */
package de.fenrivio.clixrestdto.common;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * This class represents a metatag. It contains a name and content, describing something like a category or keyword.
 * </p>
 */
public class RestMetaTag {
	protected String name;
	protected String content;
	protected String rawContent;
	protected Date contentUTC;
	/**
	 * A String, so this class does not match the Integer id shape of RestObject.
	 */
	protected String id;
	protected RestMetaDataCType metaDataCType;
	protected RestMetaTagSetting editableSetting;
	/**
	 * A Boolean that stays null until set; getMultiLanguage returns it unchanged, so unboxing it
	 * in a condition throws NullPointerException when unset.
	 */
	protected Boolean multiLanguage;
	/**
	 * Kept by the reference passed to the setter; entries added to that list later are visible
	 * through the getter.
	 */
	protected List<RestMetaTagValue> multiLanguageContent;
	/**
	 * Three separate visibility values: a general one and one each for before and after
	 * registration; none falls back to another when it is null.
	 */
	protected RestMetatagVisibilityType visibilityType;
	protected RestMetatagVisibilityType visibilityTypeBeforeRegistration;
	protected RestMetatagVisibilityType visibilityTypeAfterRegistration;
	/**
	 * generalVisibility and visibleOnCourseRoom are Boolean and read null until set.
	 */
	protected Boolean generalVisibility;
	protected Boolean visibleOnCourseRoom;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRawContent() {
		return rawContent;
	}

	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}

	public Date getContentUTC() {
		return contentUTC;
	}

	public void setContentUTC(Date contentUTC) {
		this.contentUTC = contentUTC;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public RestMetaDataCType getMetaDataCType() {
		return metaDataCType;
	}

	public void setMetaDataCType(RestMetaDataCType metaDataCType) {
		this.metaDataCType = metaDataCType;
	}

	public Boolean getMultiLanguage() {
		return multiLanguage;
	}

	public void setMultiLanguage(Boolean multiLanguage) {
		this.multiLanguage = multiLanguage;
	}

	public RestMetaTagSetting getEditableSetting() {
		return editableSetting;
	}

	public void setEditableSetting(RestMetaTagSetting editableSetting) {
		this.editableSetting = editableSetting;
	}

	public List<RestMetaTagValue> getMultiLanguageContent() {
		return multiLanguageContent;
	}

	public void setMultiLanguageContent(List<RestMetaTagValue> multiLanguageContent) {
		this.multiLanguageContent = multiLanguageContent;
	}

	public RestMetatagVisibilityType getVisibilityType() {
		return visibilityType;
	}

	public void setVisibilityType(RestMetatagVisibilityType visibilityType) {
		this.visibilityType = visibilityType;
	}

	public RestMetatagVisibilityType getVisibilityTypeBeforeRegistration() {
		return visibilityTypeBeforeRegistration;
	}

	public void setVisibilityTypeBeforeRegistration(RestMetatagVisibilityType visibilityTypeBeforeRegistration) {
		this.visibilityTypeBeforeRegistration = visibilityTypeBeforeRegistration;
	}

	public RestMetatagVisibilityType getVisibilityTypeAfterRegistration() {
		return visibilityTypeAfterRegistration;
	}

	public void setVisibilityTypeAfterRegistration(RestMetatagVisibilityType visibilityTypeAfterRegistration) {
		this.visibilityTypeAfterRegistration = visibilityTypeAfterRegistration;
	}

	public Boolean getGeneralVisibility() {
		return generalVisibility;
	}

	public void setGeneralVisibility(Boolean generalVisibility) {
		this.generalVisibility = generalVisibility;
	}

	public Boolean getVisibleOnCourseRoom() {
		return visibleOnCourseRoom;
	}

	public void setVisibleOnCourseRoom(Boolean visibleOnCourseRoom) {
		this.visibleOnCourseRoom = visibleOnCourseRoom;
	}

}
