/*
 * Holds a list of RestInterfaceVersion entries, set once by the public constructor. There is no
 * setter, and the private constructor leaves the list null.
 */
package de.fenrivio.clixrestdto.infrastructure;

import java.util.List;

public class RestInterfaceVersionList {

	private List<RestInterfaceVersion> interfaceVersions;

	public RestInterfaceVersionList(List<RestInterfaceVersion> interfaceVersions) {
		this.interfaceVersions = interfaceVersions;
	}

	public List<RestInterfaceVersion> getInterfaceVersions() {
		return interfaceVersions;
	}

	@SuppressWarnings("unused")
	private RestInterfaceVersionList() {
		//Empty
	}
}
