/*
 * Three-part version number (major, minor, specific) held as ints. The no-argument constructor
 * leaves all three at zero, the other constructor sets them, and the getters read them back.
 */
package de.fenrivio.clixrestdto.infrastructure;

public class RestVersion {

	protected int versionMajor;
	protected int versionMinor;
	protected int versionSpecific;

	public RestVersion() {
	}

	public RestVersion(int versionMajor, int versionMinor, int versionSpecific) {
		this.versionMajor = versionMajor;
		this.versionMinor = versionMinor;
		this.versionSpecific = versionSpecific;
	}

	public int getVersionMajor() {
		return versionMajor;
	}

	public int getVersionMinor() {
		return versionMinor;
	}

	public int getVersionSpecific() {
		return versionSpecific;
	}
}
