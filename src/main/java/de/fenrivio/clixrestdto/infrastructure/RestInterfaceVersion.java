/*
 * Adds a RestVersionStatus to the major, minor and patch numbers that the four-argument
 * constructor hands to RestVersion. The no-argument constructor leaves status null.
 */
package de.fenrivio.clixrestdto.infrastructure;

public class RestInterfaceVersion extends RestVersion {

	protected RestVersionStatus status;

	public RestInterfaceVersion() {
		// Empty
	}
	
	public RestInterfaceVersion(int major, int minor, int patch, RestVersionStatus status) {
		super(major, minor, patch);
		this.status = status;
	}

	public RestVersionStatus getStatus() {
		return status;
	}

	public void setStatus(RestVersionStatus status) {
		this.status = status;
	}
}
