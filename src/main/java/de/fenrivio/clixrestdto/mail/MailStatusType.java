/*
 * Maps each mail status to a fixed integer id and back; getSetting searches by id, while fromValue
 * and value use the constant name.
 */
package de.fenrivio.clixrestdto.mail;

public enum MailStatusType {
	MESSAGE_NOT_READ(0), MESSAGE_READ(1), MESSAGE_DELETED(2);

	private Integer settingId;

	private MailStatusType(Integer settingId) {
		this.settingId = settingId;
	}

	public Integer getSettingId() {
		return settingId;
	}

	/**
	 *
	 * @return Returns The {@link MailStatusType} or null
	 */
	public static MailStatusType getSetting(Integer settingId) {
		// This is a linear scan over the constants; an unmatched id such as 3, or null, falls
		// through to return null.
		for (MailStatusType setting : MailStatusType.values()) {
			if (setting.getSettingId().equals(settingId)) {
				return setting;
			}
		}
		return null;
	}

	public static MailStatusType fromValue(String v) {
		return valueOf(v);
	}

	public String value() {
		return name();
	}
}
