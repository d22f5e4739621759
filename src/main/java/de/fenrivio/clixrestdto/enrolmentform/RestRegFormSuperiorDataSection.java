package de.fenrivio.clixrestdto.enrolmentform;

import de.fenrivio.clixrestdto.common.InfoAttribute;

import java.util.List;

/**
 * Represents the assigned superior data section configuration of a registration form.
 * 
 */
public class RestRegFormSuperiorDataSection {
	

	/** if superior data section is associated with the registration form **/
	private boolean inUse;

	/** The bundle locale name */
	private String bundleName;

	/** The bundle locale name value */
	private String bundleNameValue;
	
	/** The title name */
	private String titleName;
	
	/** header where to edit proxy */
	private String proxyTextName;
	
	/** salutation id value*/
	private int salutationId;
	
	/** first name value */
	private String firstName;
	
	/** last name value */
	private String lastName;
	
	/** email value */
	private String email;
	
	/** field titles */
	private String salutationIdTitle;
	/**
	 * Each title is stored apart from its value, so changing a value, for example firstName,
	 * leaves its title untouched.
	 */
	private String firstNameTitle;
	private String lastNameTitle;
	private String emailTitle;
	
	/** options salutation */
	List<InfoAttribute> salutationOptions;
	
	/** data section is read only */
	private boolean readOnly;
	
	/** there are at least one field in the user data which are read only */
	private boolean hasReadOnly;
	
	/** superior id */
	private int superiorId;
	
	/** superiors option */
	List<InfoAttribute> superiorOptions;
	
	/** superior title */
	private String superiorTitle;
	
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

	
	public String getTitleName() {
		return titleName;
	}

	
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	
	public String getProxyTextName() {
		return proxyTextName;
	}

	
	public void setProxyTextName(String proxyTextName) {
		this.proxyTextName = proxyTextName;
	}

	
	/**
	 * readOnly and hasReadOnly are separate fields. Setting one never updates the other, so the
	 * caller must keep them consistent.
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	
	public boolean isHasReadOnly() {
		return hasReadOnly;
	}

	
	public void setHasReadOnly(boolean hasReadOnly) {
		this.hasReadOnly = hasReadOnly;
	}

	
	/**
	 * Defaults to 0 when never set. It is not checked against salutationOptions.
	 */
	public int getSalutationId() {
		return salutationId;
	}

	
	public void setSalutationId(int salutationId) {
		this.salutationId = salutationId;
	}

	
	public String getFirstName() {
		return firstName;
	}

	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	
	public String getLastName() {
		return lastName;
	}

	
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	
	public String getEmail() {
		return email;
	}

	
	public void setEmail(String email) {
		this.email = email;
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
		// Separate from bundleNameValue. Setting either leaves the other unchanged.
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

	
	public String getSalutationIdTitle() {
		return salutationIdTitle;
	}

	
	public void setSalutationIdTitle(String salutationIdTitle) {
		this.salutationIdTitle = salutationIdTitle;
	}

	
	public String getFirstNameTitle() {
		return firstNameTitle;
	}

	
	public void setFirstNameTitle(String firstNameTitle) {
		this.firstNameTitle = firstNameTitle;
	}

	
	public String getLastNameTitle() {
		return lastNameTitle;
	}

	
	public void setLastNameTitle(String lastNameTitle) {
		this.lastNameTitle = lastNameTitle;
	}

	
	public String getEmailTitle() {
		return emailTitle;
	}

	
	public void setEmailTitle(String emailTitle) {
		this.emailTitle = emailTitle;
	}

	
	/**
	 * Null until set and shared with the caller by reference. The same applies to superiorOptions.
	 */
	public List<InfoAttribute> getSalutationOptions() {
		return salutationOptions;
	}

	
	public void setSalutationOptions(List<InfoAttribute> salutationOptions) {
		this.salutationOptions = salutationOptions;
	}

	
	/**
	 * Defaults to 0 when never set. It is not checked against superiorOptions, and superiorTitle
	 * is not derived from it.
	 */
	public int getSuperiorId() {
		return superiorId;
	}

	
	public void setSuperiorId(int superiorId) {
		this.superiorId = superiorId;
	}

	
	public String getSuperiorTitle() {
		return superiorTitle;
	}

	
	public void setSuperiorTitle(String superiorTitle) {
		this.superiorTitle = superiorTitle;
	}

	
	public List<InfoAttribute> getSuperiorOptions() {
		return superiorOptions;
	}

	
	public void setSuperiorOptions(List<InfoAttribute> superiorOptions) {
		this.superiorOptions = superiorOptions;
	}

		
}
