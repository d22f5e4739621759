/*
 * Holds course participant feedback records in a CommonList. The no-argument constructor starts
 * with an empty ArrayList, so getList is non-null until setList replaces it.
 */
package de.fenrivio.clixrestdto.feedback;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.ArrayList;
import java.util.List;

public class CourseParticipantFeedbackList extends CommonList {

	private List<CourseParticipantFeedback> list;
	
	public CourseParticipantFeedbackList() {
		this.list = new ArrayList<CourseParticipantFeedback>();
	}

	public List<CourseParticipantFeedback> getList() {
		return list;
	}

	public void setList(List<CourseParticipantFeedback> list) {
		this.list = list;
	}
}
