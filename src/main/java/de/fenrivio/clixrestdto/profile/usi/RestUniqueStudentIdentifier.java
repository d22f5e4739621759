/*
 * Holds one USI string, set either through the one-argument constructor or through the no-argument
 * constructor followed by the setter.
 */
package de.fenrivio.clixrestdto.profile.usi;

public class RestUniqueStudentIdentifier {
	private String usi;

	public RestUniqueStudentIdentifier() { }

	public RestUniqueStudentIdentifier(String usi) {
		super();
		this.usi = usi;
	}

	public String getUsi() {
		return usi;
	}

	public void setUsi(String usi) {
		this.usi = usi;
	}

}
