package de.fenrivio.clixrestdto.enrolmentform;

/**
 * Represents the assigned instruction section configuration of a registration form.
 * 
 */
public class RestRegFormInstructionSection {

	/** true, if section available */
	private boolean inUse;

	/** The bundle locale name */
	private String bundleName;

	/** The bundle locale name value */
	private String bundleNameValue;
	
	/** The title name */
	private String titleName;

	/**
	 * 
	 * @return titleName
	 */
	public String getTitleName() {
		return titleName;
	}

	/**
	 * 
	 * @param titleName
	 */
	public void setTitleName(String titleName) {
		this.titleName = titleName;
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
		// The deprecated bundleName is its own field. Values written through setBundleNameValue
		// are not returned here, and the reverse holds too.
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
	 * Starts false, so the section counts as unavailable until it is set.
	 */
	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

		
}
