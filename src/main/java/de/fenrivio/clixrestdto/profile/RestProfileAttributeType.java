/*
 * Lists the kinds of profile attribute. value returns the constant name and fromValue matches
 * names exactly, so "DATE" gives DATE while "date" throws IllegalArgumentException.
 */
package de.fenrivio.clixrestdto.profile;

public enum RestProfileAttributeType {

	TEXT_FIELD,
	TEXT_AREA,
	SELECT_BOX,
	CHECK_BOX,
	DATE,
	PASSWORD,
	EMAIL,
	TEXT_FIELD_WITH_TEMPLATE,
	COST_CENTER,
	CLIENT_ID,
	COUNTER_ID,
	USER_TYPE,
	FILE,
	PICTURE,
	SET,
	NOT_SUPPORTED,
	PHONE_NUMBER,
	USER;

    public String value() {
        return name();
    }

    public static RestProfileAttributeType fromValue(String v) {
        return valueOf(v);
    }
}
