/*
 * Wraps a list of RestCourseMedia entries in one object; the list comes only from the public
 * constructor and is stored as given.
 */
package de.fenrivio.clixrestdto.course;

import java.util.List;

public class RestCourseMediaList {

	private List<RestCourseMedia> medias;


	/**
	 * Being private, this constructor can be reached only from inside the class or through
	 * reflection, and it leaves medias null.
	 */
	private RestCourseMediaList() {
		super();
	}

	public List<RestCourseMedia> getMedias() {
		return medias;
	}

	public RestCourseMediaList(List<RestCourseMedia> medias) {
		super();
		this.medias = medias;
	}


}
