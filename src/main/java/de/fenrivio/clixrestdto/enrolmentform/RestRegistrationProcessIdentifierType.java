package de.fenrivio.clixrestdto.enrolmentform;

public enum RestRegistrationProcessIdentifierType {

	SELF_REGISTRATION (0),
	CATALOG_ADD2LPLAN (1),
	REGISTRATION_BY_ASSIGNEE (2),
	PORTAL_ADD2SHOPPINGCART (3),
	PORTAL_REGISTRATION (4),
	CATALOG_PREBOOKING (5),
	PORTAL_PREBOOKING (6),
	MULTILEVEL_REGISTRATION (7),
	APPROVAL (8);
	
	private int regProcessIdentifierTypeId;
	
	RestRegistrationProcessIdentifierType(int regProcessIdentifierTypeId)
	{
		this.regProcessIdentifierTypeId = regProcessIdentifierTypeId;
		
	}
	
	/*
	 * Returns the first constant with the given id, or null if none matches.
	 */
	public static RestRegistrationProcessIdentifierType getRegistrationProcessIdentifierType(int regProcessId){
		// Ids 0 to 8 match; any other value, such as 9 or -1, yields null.
		for (RestRegistrationProcessIdentifierType type : values()) {
			if (type.getRegProcessIdentifierTypeId() == regProcessId) {
				return type;
			}
		}
		return null;
	}
	
	public int getRegProcessIdentifierTypeId() {
		return regProcessIdentifierTypeId;
	}
	
}
