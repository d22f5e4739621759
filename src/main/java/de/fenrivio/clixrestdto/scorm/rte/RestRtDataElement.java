package de.fenrivio.clixrestdto.scorm.rte;

/**
 * One SCORM runtime data element (cmi name and value) with the time it was last changed.
 */
public class RestRtDataElement {
	private String name;
	private String value;
	private String modified;

	public RestRtDataElement() {
	}

	public RestRtDataElement(String name, String value, String modified) {
		this.name = name;
		this.value = value;
		this.modified = modified;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getModified() {
		return modified;
	}
}
