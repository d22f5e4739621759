package de.fenrivio.clixrestdto.enrolmentform;

import de.fenrivio.clixrestdto.common.InfoAttribute;
import de.fenrivio.clixrestdto.location.RestLocation;

import java.util.Date;
import java.util.List;

/**
 * Represents the assigned preferences section configuration of a registration form.
 * 
 */
public class RestRegFormPreferencesSection {

	/** section enabled */
	private boolean inUse;

	/** user can override the preferred start/end date */
	private boolean canBeOverrideByParticipant;

	/** if preferred start date is shown in registration form */
	private boolean showPreferredDates = true;

	/** preferred start date */
	private Date preferredStartDate;

	/** preferred end date */
	private Date preferredEndDate;

	/** The bundle locale name */
	private String bundleName;

	/** The bundle locale name value */
	private String bundleNameValue;
	
	/** The title name */
	private String titleName;
	
	/** option if a validity period should be displayed or not */
	private boolean showValidityPeriod;
	
	/** the selected validity period */
	private int selectedValidityPeriod;
	
	/** the selected validity period title */
	private String selectedValidityPeriodTitle;
	
	/** the validity period options */
	List<InfoAttribute> validityPeriodOptions;
	
	/** the location id option */
	private int locationId;
	
	/** the location as string */
	private String locationString;
	
	/** the locations possible values*/
	private List<RestLocation> locationPossibleValues;

	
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
	 * Flag indicating if the start/end date should be available for entering during registration
	 * @return
	 */
	public boolean isShowPreferredDates() {
		// Starts true, unlike every other flag in this class, so a default-built section shows the
		// preferred dates.
		return showPreferredDates;
	}

	/**
	 * Flag indicating if the start/end date should be available for entering during registration 
	 * @param showPreferredDates
	 */
	public void setShowPreferredDates(boolean showPreferredDates) {
		this.showPreferredDates = showPreferredDates;
	}

	/**
	 * Should the validity period of the participant be displayed (and if yes, editable). 
	 * If <code>false</code>, <code>selectedValidityPeriod</code> is the default
	 * @return
	 */
	public boolean isShowValidityPeriod() {
		// Starts false, so by default the participant sees no validity period and
		// selectedValidityPeriod applies as is.
		return showValidityPeriod;
	}

	/**
	 * Should the validity period of the participant be displayed (and if yes, editable).
	 * If <code>false</code>, <code>selectedValidityPeriod</code> is the default 
	 * @param showValidityPeriod
	 */
	public void setShowValidityPeriod(boolean showValidityPeriod) {
		this.showValidityPeriod = showValidityPeriod;
	}

	/**
	 * The validity period selected for this participant. This is the default value.
	 * If <code>showValidityPeriod</code>, it is editable by the participant
	 * @return
	 */
	public int getSelectedValidityPeriod() {
		// Defaults to 0 when never set. No check ties it to an entry of validityPeriodOptions.
		return selectedValidityPeriod;
	}

	/**
	 * The validity period selected for this participant. This is the default value.
	 * If <code>showValidityPeriod</code>, it is editable by the participant 
	 * @param selectedValidityPeriod
	 */
	public void setSelectedValidityPeriod(int selectedValidityPeriod) {
		this.selectedValidityPeriod = selectedValidityPeriod;
	}

	/**
	 * The preferred start date
	 * @return
	 */
	public Date getPreferredStartDate() {
		return preferredStartDate;
	}

	/**
	 * The preferred start date
	 * @param preferredStartDate
	 */
	public void setPreferredStartDate(Date preferredStartDate) {
		// Stored by reference, and no order is enforced between start and end. Either date may be
		// null, and the end may precede the start.
		this.preferredStartDate = preferredStartDate;
	}

	/**
	 * The preferred end date
	 * @return
	 */
	public Date getPreferredEndDate() {
		return preferredEndDate;
	}

	/**
	 * The preferred end date
	 * @param preferredEndDate
	 */
	public void setPreferredEndDate(Date preferredEndDate) {
		this.preferredEndDate = preferredEndDate;
	}

	
	/**
	 * The location string associated
	 * @return
	 */
	public String getLocationString() {
		return locationString;
	}

	
	/**
	 * The location string associated
	 * @param locationString
	 */
	public void setLocationString(String locationString) {
		this.locationString = locationString;
	}

	/**
	 * Could start/end date be updated by participant
	 * @return
	 */
	public boolean isCanBeOverrideByParticipant() {
		// Independent of showPreferredDates. Any combination of the two flags can be stored.
		return canBeOverrideByParticipant;
	}
	
	/**
	 * Could start/end date be updated by participant
	 * @param canBeOverrideByParticipant
	 */
	public void setCanBeOverrideByParticipant(boolean canBeOverrideByParticipant) {
		this.canBeOverrideByParticipant = canBeOverrideByParticipant;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	
	/**
	 * Stored apart from selectedValidityPeriod, so changing the period leaves this title as it
	 * was.
	 */
	public String getSelectedValidityPeriodTitle() {
		return selectedValidityPeriodTitle;
	}

	
	public void setSelectedValidityPeriodTitle(String selectedValidityPeriodTitle) {
		this.selectedValidityPeriodTitle = selectedValidityPeriodTitle;
	}

	
	/**
	 * Null until set and shared with the caller by reference.
	 */
	public List<InfoAttribute> getValidityPeriodOptions() {
		return validityPeriodOptions;
	}

	
	public void setValidityPeriodOptions(List<InfoAttribute> validityPeriodOptions) {
		this.validityPeriodOptions = validityPeriodOptions;
	}

	/**
	 * The bundle locale name value of this section
	 * @return
	 */
	public String getBundleNameValue() {
		return bundleNameValue;
	}

	/**
	 * The bundle locale name value of this section.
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

	
	/**
	 * Defaults to 0 when never set. Neither locationString nor locationPossibleValues is derived
	 * from this id, and the id is not checked against them.
	 */
	public int getLocationId() {
		return locationId;
	}

	
	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}
	
	public List<RestLocation> getLocationPossibleValues()
	{
		// Null until set and shared with the caller by reference.
		return this.locationPossibleValues;
	}
	
	public void setLocationPossibleValues(List<RestLocation> locationPossibleValues)
	{
		this.locationPossibleValues = locationPossibleValues;
	}
	
}
