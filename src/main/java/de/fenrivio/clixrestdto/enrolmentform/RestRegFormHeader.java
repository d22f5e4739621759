/*
 * Carries five flags that choose which details the registration form header shows: type, location,
 * timezone, price and duration.
 */
package de.fenrivio.clixrestdto.enrolmentform;

public class RestRegFormHeader {

	/**
	 * Each flag is a primitive boolean, so an unset flag reads false; a new header item needs its
	 * own field, getter and setter.
	 */
	private boolean showType;
	private boolean showLocation;
	private boolean showTimezone;
	private boolean showPrice;
	private boolean showDuration;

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

	public boolean isShowTimezone() {
		return showTimezone;
	}

	public void setShowTimezone(boolean showTimezone) {
		this.showTimezone = showTimezone;
	}

	public boolean isShowPrice() {
		return showPrice;
	}

	public void setShowPrice(boolean showPrice) {
		this.showPrice = showPrice;
	}

	public boolean isShowDuration() {
		return showDuration;
	}

	public void setShowDuration(boolean showDuration) {
		this.showDuration = showDuration;
	}

}
