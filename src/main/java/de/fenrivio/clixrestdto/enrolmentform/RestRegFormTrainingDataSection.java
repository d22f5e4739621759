/*
 * Carries the training data section of a registration form as a plain mutable bean: dates,
 * component names and ids, location, price and currency strings, and boolean flags for which of
 * them are visible. Every accessor only reads or writes one field, with no checks or conversions,
 * so unset objects stay null, flags stay false and the time mode id stays 0. The flags are kept
 * apart from the values, so setting a price leaves showPrice false until it is set too.
 */
package de.fenrivio.clixrestdto.enrolmentform;

import java.util.Date;

public class RestRegFormTrainingDataSection {

	/**
	 * Mutable Date references; getStartDate and getEndDate return the stored instance itself, so
	 * changing that Date from outside also changes this object.
	 */
	private Date startDate;
	private Date endDate;
	
	/**
	 * Visibility of the two dates is set independently of whether the dates themselves are null.
	 */
	private boolean startDateVisible;
	private boolean endDateVisible;
	
	private String componentName;
	private String componentTypeName;
	/**
	 * User-defined ids are kept as strings beside the names; nothing here ties them to the numeric
	 * component ids held by RestRegistrationForm.
	 */
	private String componentUserDefinedId;
	private String componentTypeUserDefinedId;
	private String componentAccessDurationString;
	private String locationTitle;
	private String locationLinkText;
	
	/**
	 * Display switches for type, location, price, time zone and duration, all false by default.
	 * The section has no time zone field of its own, so showTimezone only stores a flag.
	 */
	private boolean showType;
	private boolean showLocation;
	private boolean showPrice;
	private boolean showTimezone;
	private boolean showDuration;
	
	/**
	 * Price and currency are free strings, not numbers, so no rounding, parsing or format check
	 * happens here.
	 */
	private String price;
	private String currency;
	
	private String titleName;
	/**
	 * bundleNameValue is kept next to the deprecated bundleName; the two are separate fields, and
	 * setting one does not update the other.
	 */
	private String bundleNameValue;
	
	private String bundleName;
	
	private int timeModeId;
	
	/**
	 * Defaults to false; nothing in this class reads or sets it apart from its own accessors.
	 */
	private boolean inUse;

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	
	public int getTimeModeId() {
		return timeModeId;
	}

	public void setTimeModeId(int timeModeId) {
		this.timeModeId = timeModeId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public boolean isStartDateVisible() {
		return startDateVisible;
	}

	public void setStartDateVisible(boolean startDateVisible) {
		this.startDateVisible = startDateVisible;
	}

	public boolean isEndDateVisible() {
		return endDateVisible;
	}

	public void setEndDateVisible(boolean endDateVisible) {
		this.endDateVisible = endDateVisible;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getComponentTypeName() {
		return componentTypeName;
	}

	public void setComponentTypeName(String componentTypeName) {
		this.componentTypeName = componentTypeName;
	}

	public String getComponentUserDefinedId() {
		return componentUserDefinedId;
	}

	public void setComponentUserDefinedId(String componentUserDefinedId) {
		this.componentUserDefinedId = componentUserDefinedId;
	}

	public String getComponentTypeUserDefinedId() {
		return componentTypeUserDefinedId;
	}

	public void setComponentTypeUserDefinedId(String componentTypeUserDefinedId) {
		this.componentTypeUserDefinedId = componentTypeUserDefinedId;
	}

	public String getComponentAccessDurationString() {
		return componentAccessDurationString;
	}

	public void setComponentAccessDurationString(
			String componentAccessDurationString) {
		this.componentAccessDurationString = componentAccessDurationString;
	}

	public String getLocationTitle() {
		return locationTitle;
	}

	public void setLocationTitle(String locationTitle) {
		this.locationTitle = locationTitle;
	}

	public String getLocationLinkText() {
		return locationLinkText;
	}

	public void setLocationLinkText(String locationLinkText) {
		this.locationLinkText = locationLinkText;
	}

	public boolean isShowType() {
		return showType;
	}

	public void setShowType(boolean showType) {
		this.showType = showType;
	}

	public boolean isShowLocation() {
		return showLocation;
	}

	public void setShowLocation(boolean showLocation) {
		this.showLocation = showLocation;
	}

	public boolean isShowPrice() {
		return showPrice;
	}

	public void setShowPrice(boolean showPrice) {
		this.showPrice = showPrice;
	}

	public boolean isShowTimezone() {
		return showTimezone;
	}

	public void setShowTimezone(boolean showTimezone) {
		this.showTimezone = showTimezone;
	}

	public boolean isShowDuration() {
		return showDuration;
	}

	public void setShowDuration(boolean showDuration) {
		this.showDuration = showDuration;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getBundleNameValue() {
		return bundleNameValue;
	}

	public void setBundleNameValue(String bundleNameValue) {
		this.bundleNameValue = bundleNameValue;
	}

	@Deprecated
	public String getBundleName() {
		return bundleName;
	}

	@Deprecated
	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}

	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}
}
