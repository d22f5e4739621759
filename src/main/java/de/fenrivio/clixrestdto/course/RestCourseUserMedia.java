/*
 * Ties one course id and one RestPerson to that person's status in the course and to the list of
 * RestCourseMediaV2 entries, each of which carries its own per-media status. Every field is a
 * reference that is null until set, and the accessors store and return values without copying.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.RestPerson;
import de.fenrivio.clixrestdto.common.RestSubscriptionState;

import java.math.BigInteger;
import java.util.List;

public class RestCourseUserMedia {

	/**
	 * A BigInteger, so the id is not limited to the range of int or long, unlike the int parentId
	 * used in RestCourseMediaV2.
	 */
	private BigInteger courseId;

	private RestPerson person;

	private RestSubscriptionState courseStatus;

	/**
	 * Each entry carries its own status, separate from courseStatus. Nothing here keeps the two in
	 * step.
	 */
	private List<RestCourseMediaV2> medias;


	public BigInteger getCourseId() {
		return courseId;
	}

	public void setCourseId(BigInteger courseId) {
		this.courseId = courseId;
	}

	public RestPerson getPerson() {
		return person;
	}

	public void setPerson(RestPerson person) {
		this.person = person;
	}

	public RestSubscriptionState getCourseStatus() {
		return courseStatus;
	}

	public void setCourseStatus(RestSubscriptionState courseStatus) {
		this.courseStatus = courseStatus;
	}

	public List<RestCourseMediaV2> getMedias() {
		return medias;
	}

	public void setMedias(List<RestCourseMediaV2> medias) {
		this.medias = medias;
	}

}
