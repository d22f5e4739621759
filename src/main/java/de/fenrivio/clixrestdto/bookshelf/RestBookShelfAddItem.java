/*
 * Carries the data for adding one media item to a bookshelf: media id, a container id read
 * according to the container type, and a course location.
 */
package de.fenrivio.clixrestdto.bookshelf;

import de.fenrivio.clixrestdto.common.RestCourseContainer;
import de.fenrivio.clixrestdto.common.RestLearningObjectType;

public class RestBookShelfAddItem {

	private Integer mediaId;
	private Integer containerId;  // depends on containerType
	private RestLearningObjectType containerType;
	private RestCourseContainer location;
	
	/**
	 * Fields are Integer but accessors use int, so calling a getter before its setter throws
	 * NullPointerException on unboxing.
	 */
	public int getMediaId() {
		return mediaId;
	}
	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}
	
	public int getContainerId() {
		return containerId;
	}
	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}
	
	public RestLearningObjectType getContainerType() {
		return containerType;
	}
	public void setContainerType(RestLearningObjectType containerType) {
		this.containerType = containerType;
	}
	
	public RestCourseContainer getLocation() {
		return location;
	}
	public void setLocation(RestCourseContainer location) {
		this.location = location;
	}
	
}
