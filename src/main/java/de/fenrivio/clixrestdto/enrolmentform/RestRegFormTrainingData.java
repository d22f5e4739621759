package de.fenrivio.clixrestdto.enrolmentform;

import de.fenrivio.clixrestdto.common.RestComponentTimeZoneInformation;

import java.util.Date;

/**
 * Contains general component information
 * 
 */
public class RestRegFormTrainingData {

	/**
	 * All reference fields start as null and no setter rejects null, so readers must allow for any
	 * of them being absent.
	 */
	private String componentName;
	private String componentTypeName;
	private String componentAccessDurationString;
	
	/**
	 * Dates are stored and returned as the same Date instances, so changing a passed or returned
	 * Date also changes this object.
	 */
	private Date startDate;
	private Date endDate;
	/**
	 * Null until set; nothing here fills in a default time zone.
	 */
	private RestComponentTimeZoneInformation timeZoneInfo;
	private String learningForm;
	
	/**
	 * Titles are kept apart from the values they label; setting a value does not set its title,
	 * and both stay null until set.
	 */
	private String startDateTitle;
	private String endDateTitle;
	private String timeZoneTitle;
	private String durationTitle;
	private String locationTitle;
	private String locationLinkText;
	private String priceTitle;
	/**
	 * Price and currency are separate fields; setting one leaves the other unchanged, even when it
	 * is null.
	 */
	private String price;
	private String currency;
	
	private String titleName;
	
	/**
	 * False unless set, and a plain boolean cannot tell an unset flag from an explicit false.
	 */
	private boolean template;
	
	/**
	 * Zero when never set, since int fields default to 0; the setter accepts any value.
	 */
	private int timeModeId;


	/**
	 * 
	 * @return titleName the name used in section title
	 */
	public String getTitleName() {
		return titleName;
	}

	/**
	 * 
	 * @param titleName name used in section title
	 */

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	/**
	 * 
	 * @return A flag indicating whether the associated component is of type template
	 */
	public boolean isTemplate() {
		return template;
	}

	public void setTemplate(boolean template) {
		this.template = template;
	}

	/**
	 * 
	 * @return the id of the time mode instance used to collect and create date data.
	 */
	
	public int getTimeModeId() {
		return timeModeId;
	}

	public void setTimeModeId(int timeModeId) {
		this.timeModeId = timeModeId;
	}

	/**
	 * 
	 * @return the locationalizable start date title 
	 */
	
	public String getStartDateTitle() {
		return startDateTitle;
	}
	
	public void setStartDateTitle(String startDateTitle) {
		this.startDateTitle = startDateTitle;
	}
	
	/**
	 * 
	 * @return The start date associated with this component instance
	 */
	public Date getStartDate() {
		return startDate;
	}
	
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	
	/**
	 * 
	 * @return the locationalizable end date title
	 */
	
	public String getEndDateTitle() {
		return endDateTitle;
	}
	
	public void setEndDateTitle(String endDateTitle) {
		this.endDateTitle = endDateTitle;
	}
	
	/**
	 * 
	 * @return The end date associated with this component instance
	 */
	
	public Date getEndDate() {
		return endDate;
	}
	
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	
	/**
	 * 
	 * @return The name of the associated component instance
	 */
	
	public String getComponentName() {
		return componentName;
	}
	
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}
	
	/**
	 * 
	 * @return the name of the component type
	 */
	
	public String getComponentTypeName() {
		return componentTypeName;
	}
	
	public void setComponentTypeName(String componentTypeName) {
		this.componentTypeName = componentTypeName;
	}
	
	/**
	 * 
	 * @return the locationalizable name of the associated learning form
	 */
	
	public String getLearningForm() {
		return learningForm;
	}
	
	public void setLearningForm(String learningForm) {
		this.learningForm = learningForm;
	}
	
	
	/**
	 * 
	 * @return the locationalizable duration title
	 */
	
	public String getDurationTitle() {
		return durationTitle;
	}
	
	public void setDurationTitle(String durationTitle) {
		this.durationTitle = durationTitle;
	}
	
	/**
	 * 
	 * @return the Localized duration of the associated component
	 */
	
	public String getComponentAccessDurationString() {
		return componentAccessDurationString;
	}
	
	public void setComponentAccessDurationString(
			String componentAccessDurationString) {
		this.componentAccessDurationString = componentAccessDurationString;
	}
	
	/**
	 * 
	 * @return the locationalizable title of the location
	 */
	
	public String getLocationTitle() {
		return locationTitle;
	}
	
	public void setLocationTitle(String locationTitle) {
		this.locationTitle = locationTitle;
	}
	
	/**
	 * 
	 * @return the Localized location string/name.
	 */
	
	public String getLocationLinkText() {
		return locationLinkText;
	}
	
	public void setLocationLinkText(String locationLinkText) {
		this.locationLinkText = locationLinkText;
	}
	
	/**
	 * @return The locationalizable title of the price
	 */
	
	public String getPriceTitle() {
		return priceTitle;
	}
	
	public void setPriceTitle(String priceTitle) {
		this.priceTitle = priceTitle;
	}
	
	/**
	 * 
	 * @return Localized price string
	 */
	
	public String getPrice() {
		return price;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	
	/**
	 * 
	 * @return Localized iso code of the utilized price currency
	 */
	
	public String getCurrency() {
		return currency;
	}
	
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	/**
	 * 
	 * @return the locationalizable timezone title
	 */
	
	public String getTimeZoneTitle() {
		return timeZoneTitle;
	}
	
	public void setTimeZoneTitle(String timeZoneTitle) {
		this.timeZoneTitle = timeZoneTitle;
	}
	
	/**
	 * 
	 * @return The time zone information of the associated component
	 */

	public RestComponentTimeZoneInformation getTimeZoneInfo() {
		return timeZoneInfo;
	}
	
	public void setTimeZoneInfo(RestComponentTimeZoneInformation timeZoneInfo) {
		this.timeZoneInfo = timeZoneInfo;
	}
}
