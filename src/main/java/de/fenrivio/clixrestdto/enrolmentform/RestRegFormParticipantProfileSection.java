package de.fenrivio.clixrestdto.enrolmentform;

import java.util.List;

/**
 * Representations the assigned participant profile section configuration of a registration form.
 * 
 */
public class RestRegFormParticipantProfileSection {

	/** flag indicating whether this section is in use */
	private boolean inUse;

	/** The bundle locale name */
	private String bundleName;

	/** The bundle locale name value */
	private String bundleNameValue;
	
	/** The title name */
	private String titleName;

	/**
	 * Null until set. The list is held by reference, so caller and section share it. Each entry
	 * has its own inUse flag, separate from this section's.
	 */
	private List<RestRegFormProfileAttributeSection> profileAttributeSections;

	
	public String getTitleName() {
		return titleName;
	}

	
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	
	public List<RestRegFormProfileAttributeSection> getProfileAttributeSections() {
		return profileAttributeSections;
	}

	
	public void setProfileAttributeSections(
			List<RestRegFormProfileAttributeSection> profileAttributeSections) {
		this.profileAttributeSections = profileAttributeSections;
	}

	/**
	 * The bundle locale name value
	 * @return
	 */
	public String getBundleNameValue() {
		return bundleNameValue;
	}

	/**
	 * The bundle locale name value
	 * @param bundleNameValue
	 */
	public void setBundleNameValue(String bundleNameValue) {
		this.bundleNameValue = bundleNameValue;
	}

	/**
	 * Do not use. Use {@code getBundleNameValue()} instead.
	 * The bundle locale name
	 * @return
	 */
	@Deprecated
	public String getBundleName() {
		// Separate from bundleNameValue. Setting either leaves the other as it was.
		return bundleName;
	}

	/**
	 * Do not use. Use {@code setBundleNameValue(String bundleNameValue)} instead.
	 * The bundle locale name
	 * @param bundleName
	 */
	@Deprecated
	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}
	
	/**
	 * Starts false. Nothing here derives it from the entries in profileAttributeSections.
	 */
	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	
}
