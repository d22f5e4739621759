/*
 * Ties a condition response to a follow-up question id and keeps a list of response ids that is
 * created empty on first read.
 */
package de.fenrivio.clixrestdto.qti;

import java.util.ArrayList;
import java.util.List;

public class RestQuestionCondition {

	/**
	 * Has no setter; callers fill it through the list returned by getResponseIds.
	 */
	protected List<Integer> responseIds;
	protected RestConditionResponse responses;
	protected int followUpQuestionId;

	public RestQuestionCondition() {
	}

	public RestQuestionCondition(RestConditionResponse response,
			int followUpQuestionId) {
		this.responses = response;
		this.followUpQuestionId = followUpQuestionId;
	}

	/**
	 * A null field is replaced by a new empty list that is kept, so the method never returns null
	 * and repeated calls share one list.
	 */
	public List<Integer> getResponseIds() {
		if (responseIds == null) {
			responseIds = new ArrayList<Integer>();
		}
		return responseIds;
	}

	public int getFollowUpQuestionId() {
		return followUpQuestionId;
	}

	public void setFollowUpQuestionId(int followUpQuestionId) {
		this.followUpQuestionId = followUpQuestionId;
	}

	/**
	 * Returns the field named responses, which holds a single RestConditionResponse.
	 */
	public RestConditionResponse getResponse() {
		return responses;
	}

	public void setResponse(RestConditionResponse response) {
		this.responses = response;
	}
}
