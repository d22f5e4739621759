/*
 * Wraps a list of courses in one object, storing the reference as given; the private no-argument
 * constructor leaves it null.
 */
package de.fenrivio.clixrestdto.course;

import java.util.List;

public class RestCourseList {
	
	private List<RestCourse> courses;
	@SuppressWarnings("unused")
	private RestCourseList() {}

	public List<RestCourse> getCourses() {
		return courses;
	}
	
	public RestCourseList(List<RestCourse> courses) {
		this.courses = courses;
	}

}
