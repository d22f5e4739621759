package de.fenrivio.clixrestdto.common;

/**
 * Enumeration that represents possible editable states of meta tags.
 */
public enum RestMetaTagSetting {

	/**
	 * Represents the state when the user may edit the specific meta tag
	 */
	EDIT_ALLOWED(0),
	/**
	 * Represents the state when the user must edit the specific meta tag
	 */
	EDIT_REQUIRED(1),
	/**
	 * Represents the state when the user may not edit the specific meta tag at all
	 */
	EDIT_FORBIDDEN(2),
	/**
	 * Represents the state when the meta tag should not be displayed to the user at all
	 */
	DO_NOT_DISPLAY(3);

	/**
	 * Numeric id of each state, running 0 to 3 in declaration order.
	 */
	private Integer settingId;

	private RestMetaTagSetting(Integer settingId) {
		this.settingId = settingId;
	}

	public Integer getSettingId() {
		return settingId;
	}

	/**
	 * Returns null when no constant has the given id, for example 4, and also for a null argument,
	 * because equals(null) is false.
	 */
	public static RestMetaTagSetting getSetting(Integer settingId) {
		for (RestMetaTagSetting setting : RestMetaTagSetting.values()) {
			if (setting.getSettingId().equals(settingId)) {
				return setting;
			}
		}
		return null;
	}

}
