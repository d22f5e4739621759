package de.fenrivio.clixrestdto.enrolmentform;

import de.fenrivio.clixrestdto.profile.RestProfileAttribute;

import java.util.List;

/**
 * Represents a section for displaying profile attributes.
 * 
 */
public class RestRegFormProfileAttributeSection {

	/** flag indicating whether this section is in use */
	private boolean inUse;

	/** description */
	private String description;

	/** The bundle locale name */
	private String bundleName;

	/** The bundle locale name value */
	private String bundleNameValue;
	
	/** The title name */
	private String titleName;

	/** List of profile attributes associated with this profile section*/
    List<RestProfileAttribute> profilePageAttributes;
	
	/**
	 * Null until set and held by reference. The field has package access, so classes in this
	 * package can also read or replace it directly.
	 */
	public List<RestProfileAttribute> getProfilePageAttributes() {
		return profilePageAttributes;
	}

	
	public void setProfilePageAttributes(
			List<RestProfileAttribute> profilePageAttributes) {
		this.profilePageAttributes = profilePageAttributes;
	}

	public String getTitleName() {
		return titleName;
	}

	
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	
	public String getBundleNameValue() {
		return bundleNameValue;
	}

	
	public void setBundleNameValue(String bundleNameValue) {
		this.bundleNameValue = bundleNameValue;
	}

	/**
	 * Separate from bundleNameValue. The two are never kept in step.
	 */
	@Deprecated
	public String getBundleName() {
		return bundleName;
	}

	@Deprecated
	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}
	
	public String getDescription() {
		return description;
	}

	
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Starts false and is set independently of whether profilePageAttributes is null or empty.
	 */
	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	
}
