/*
 * Extends CommonList and adds a list of RestCourseTutor entries, which is fixed at construction,
 * plus an e-signature string that has its own setter.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class RestCourseTutorList extends CommonList {

	private List<RestCourseTutor> tutors;
	private String eSignature;

	/**
	 * Private and reachable only from inside the class or through reflection. It leaves tutors and
	 * eSignature null.
	 */
	private RestCourseTutorList() {
		super();
	}

	public RestCourseTutorList(List<RestCourseTutor> tutors) {
		super();
		this.tutors = tutors;
	}

	public List<RestCourseTutor> getTutors() {
		return tutors;
	}

	/**
	 * Under the JavaBeans rule a name that starts with two capitals keeps its case, so these
	 * accessors name the property ESignature.
	 */
	public String getESignature() {
		return eSignature;
	}

	public void setESignature(String eSignature) {
		this.eSignature = eSignature;
	}

}
