package de.fenrivio.clixrestdto.enrolmentform;

/**
 * Represents the assigned comment section configuration of a registration form.
 * 
 */
public class RestRegFormCommentSection {

	/** if comment section is associated with the registration form **/
	private boolean inUse;

	/** The change note of the comment section */
	private String changeNote;

	/** The bundle locale name */
	private String bundleName;

	/** The bundle locale name value */
	private String bundleNameValue;
	
	/** The title name */
	private String titleName;

	/**
	 * Flag indicating if this section is in use in the current form configuration
	 * @return
	 */
	public boolean isInUse() {
		return inUse;
	}

	/**
	 * Flag indicating if this section is in use in the current form configuration 
	 * @param inUse
	 */
	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	/**
	 * The change note of the comment section
	 * 
	 * @return
	 */
	public String getChangeNote() {
		return changeNote;
	}

	/**
	 * The change note of the comment section
	 * 
	 * @param changeNote
	 */
	public void setChangeNote(String changeNote) {
		this.changeNote = changeNote;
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
		// bundleName and bundleNameValue are separate fields. Writing either leaves the other
		// unchanged, so code still on the deprecated pair never sees values set through the new
		// pair.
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
	 * Returned exactly as stored. It is null until set, and nothing ties it to the bundle name
	 * fields.
	 */
	public String getTitleName() {
		return titleName;
	}

	
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
		
}
