/*
 * Wraps a list of registration process types in one object; the no-argument constructor leaves the
 * list null, and the other stores the given list reference without copying.
 */
package de.fenrivio.clixrestdto.enrolmentform;

import java.util.List;

public class RestRegistrationProcessIdentifierTypeList {

	private List<RestRegistrationProcessIdentifierType> registrationProcessList;
	
	public RestRegistrationProcessIdentifierTypeList () {		
	}

	public RestRegistrationProcessIdentifierTypeList (List<RestRegistrationProcessIdentifierType> registrationProcessList) {
		this.registrationProcessList = registrationProcessList;
	}
	
	public List<RestRegistrationProcessIdentifierType> getRegistrationProcessList() {
		return registrationProcessList;
	}
}
