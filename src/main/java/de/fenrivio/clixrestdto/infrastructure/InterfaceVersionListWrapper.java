/*
 * Wraps a list of RestInterfaceVersion entries.
 */
package de.fenrivio.clixrestdto.infrastructure;

import java.util.ArrayList;
import java.util.List;

public class InterfaceVersionListWrapper {

	/**
	 * The field is public and starts as an empty ArrayList, so the no-argument constructor yields
	 * a non-null list. The other constructor and the setter replace it with the given reference,
	 * which may be null.
	 */
	public List<RestInterfaceVersion> restInterfaceVersion = new ArrayList<RestInterfaceVersion>();
	
	public InterfaceVersionListWrapper() {
	}
	
	public InterfaceVersionListWrapper(List<RestInterfaceVersion> interfaceVersion) {
		this.restInterfaceVersion = interfaceVersion;
	}

	public List<RestInterfaceVersion> getInterfaceVersion() {
		return restInterfaceVersion;
	}

	public void setInterfaceVersion(List<RestInterfaceVersion> interfaceVersion) {
		this.restInterfaceVersion = interfaceVersion;
	}
}
