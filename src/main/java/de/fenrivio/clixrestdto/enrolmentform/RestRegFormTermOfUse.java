package de.fenrivio.clixrestdto.enrolmentform;

/**
 * Terms of use section of a registration form. toConfirm starts false, so confirmation is asked
 * for only once it is set. link and linkText are stored independently and may each be null.
 */
public class RestRegFormTermOfUse {
	
	/** flag indicating whether this section is in use */
	private boolean inUse;
	
	/** The link to the TOU */
	private String link;
	
	/** The link text */
	private String linkText;
	
	/** Flag signaling that the user has to confirm TOU */
	private boolean toConfirm;

	/** The bundle locale name */
	private String bundleName;

	/** The bundle locale name value */
	private String bundleNameValue;
	
	/** The title name */
	private String titleName;
	
	public String getTitleName() {
		return titleName;
	}

	
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getLink() {
		return link;
	}

	
	public void setLink(String link) {
		this.link = link;
	}

	
	public String getLinkText() {
		return linkText;
	}

	
	public void setLinkText(String linkText) {
		this.linkText = linkText;
	}

	
	public boolean isToConfirm() {
		return toConfirm;
	}

	
	public void setToConfirm(boolean toConfirm) {
		this.toConfirm = toConfirm;
	}

	public String getBundleNameValue() {
		return bundleNameValue;
	}

	
	public void setBundleNameValue(String bundleNameValue) {
		this.bundleNameValue = bundleNameValue;
	}

	/**
	 * Separate from bundleNameValue. Writing either leaves the other as it was.
	 */
	@Deprecated
	public String getBundleName() {
		return bundleName;
	}

	@Deprecated
	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}

	
	/**
	 * Starts false, so the section is off until it is set, whatever link or toConfirm hold.
	 */
	public boolean isInUse() {
		return inUse;
	}

	
	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

}
