/*
 * Identifies catalog metadata entries by constant name, with value and fromValue converting both
 * ways and getCatalogTextElement picking a numbered text slot.
 */
package de.fenrivio.clixrestdto.common;

public enum RestMetaDataId {

	UNKNOWN, CATALOG_LINK, CATALOG_URL, CATALOG_TEXT_1, CATALOG_TEXT_2, CATALOG_TEXT_3, CATALOG_TEXT_4, CATALOG_TEXT_5, CATALOG_CREATOR, CATALOG_DATE_OF_CREATION, CATALOG_ID, CATALOG_EXTERNAL_OBJECT_ID, CATALOG_EXTERNAL_SYSTEM_ID, CATALOG_REMARK;

	public String value() {
		return name();
	}

	public static RestMetaDataId fromValue(String v) {
		return valueOf(v);
	}

	/**
	 * Maps 1 through 5 to CATALOG_TEXT_1 through CATALOG_TEXT_5; any other number, such as 0 or 6,
	 * matches no case and returns UNKNOWN.
	 */
	public static RestMetaDataId getCatalogTextElement(int i) {
		RestMetaDataId result = UNKNOWN;

		switch (i) {
		case 1:
			result = CATALOG_TEXT_1;
			break;
		case 2:
			result = CATALOG_TEXT_2;
			break;
		case 3:
			result = CATALOG_TEXT_3;
			break;
		case 4:
			result = CATALOG_TEXT_4;
			break;
		case 5:
			result = CATALOG_TEXT_5;
			break;
		}

		return result;
	}
}
