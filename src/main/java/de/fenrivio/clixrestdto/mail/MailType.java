/*
 * Maps user and system mail types to ids 0 and 1; getSetting searches by id, and fromValue and
 * value use the name.
 */
package de.fenrivio.clixrestdto.mail;

public enum MailType {
	MESSAGE_TYPE_USER(0), MESSAGE_TYPE_SYSTEM(1);

	private Integer settingId;

	private MailType(Integer settingId) {
		this.settingId = settingId;
	}

	public Integer getSettingId() {
		return settingId;
	}

	/**
	 *
	 * @return Returns The {@link MailType} or null
	 */
	public static MailType getSetting(Integer settingId) {
		// Ids other than 0 and 1, including null, find no match and yield null.
		for (MailType setting : MailType.values()) {
			if (setting.getSettingId().equals(settingId)) {
				return setting;
			}
		}
		return null;
	}

	public static MailType fromValue(String v) {
		return valueOf(v);
	}

	public String value() {
		return name();
	}
}
