/*
 * Wraps a list of RestCourseMediaV2 entries in one object; the list comes only from the public
 * constructor and is stored as given.
 */
package de.fenrivio.clixrestdto.course;

import java.util.List;

public class RestCourseMediaListV2 {

	private List<RestCourseMediaV2> medias;

	/**
	 * Private, so it is reachable only from inside the class or through reflection, and it leaves
	 * medias null.
	 */
	private RestCourseMediaListV2() {
		super();
	}
	
	public List<RestCourseMediaV2> getMedias() {
		return medias;
	}

	public RestCourseMediaListV2(List<RestCourseMediaV2> medias) {
		this.medias = medias;
	}

	
}
