/*
 * Wraps a single learning object of one of four kinds so catalog lists can mix them. Each
 * one-argument constructor fills its own slot, leaves the other three null and sets the matching
 * type through the private five-argument constructor. The public no-argument constructor and the
 * setters bypass that: they can leave type unset or fill several slots at once, so readers should
 * switch on getType and then read only the matching getter.
 */
package de.fenrivio.clixrestdto.catalog;

import de.fenrivio.clixrestdto.common.RestLearningObjectType;
import de.fenrivio.clixrestdto.course.RestCourse;
import de.fenrivio.clixrestdto.coursetemplate.RestCourseTemplate;
import de.fenrivio.clixrestdto.media.RestMedia;

// Holds one of catalog, course template, course or media; type tells which one is set.
public class RestLearningObject {
	
	protected RestCatalog catalog;
	protected RestCourseTemplate coursetemplate;
	protected RestCourse course;
	protected RestMedia media;
	
	protected RestLearningObjectType type;
	
	public RestLearningObject(){
		
	}
	
	private RestLearningObject(RestCatalog catalog, RestCourseTemplate coursetemplate, RestCourse course, RestMedia media, RestLearningObjectType type) {
		super();
		this.catalog = catalog;
		this.coursetemplate = coursetemplate;
		this.course = course;
		this.media = media;
		this.type = type;
	}
	
	public RestCatalog getCatalog() {
		return catalog;
	}
	public void setCatalog(RestCatalog catalog) {
		this.catalog = catalog;
	}
	
	public RestCourseTemplate getCoursetemplate() {
		return coursetemplate;
	}
	public void setCoursetemplate(RestCourseTemplate coursetemplate) {
		this.coursetemplate = coursetemplate;
	}
	
	public RestCourse getCourse() {
		return course;
	}
	public void setCourse(RestCourse course) {
		this.course = course;
	}
	
	public RestMedia getMedia() {
		return media;
	}
	public void setMedia(RestMedia media) {
		this.media = media;
	}
	
	public RestLearningObjectType getType() {
		return type;
	}
	public void setType(RestLearningObjectType type) {
		this.type = type;
	}
	
	/**
	 * Example: new RestLearningObject(course) gives course set, catalog, coursetemplate and media
	 * null, and type COURSE.
	 */
	public RestLearningObject(RestCatalog catalog) {
		this(catalog, null, null, null, RestLearningObjectType.CATALOG);
	}
	
	public RestLearningObject(RestCourseTemplate coursetemplate) {
		this(null, coursetemplate, null, null, RestLearningObjectType.COURSETEMPLATE);
	}
	
	public RestLearningObject(RestCourse course) {
		this(null, null, course, null, RestLearningObjectType.COURSE);
	}
	
	public RestLearningObject(RestMedia media) {
		this(null, null, null, media, RestLearningObjectType.MEDIA);
	}
}
