/*
 * Mutable holder for one answer option: its id, position, text, subitem position, attachment and a
 * text filter. All numeric fields are boxed Integers, so null marks a value that was never set,
 * unlike the int fields used elsewhere in the package. The five-argument constructor sets
 * everything except responseTextFilter, which only its setter fills, and RestTargetResponseItem
 * forwards to that constructor.
 */
package de.fenrivio.clixrestdto.qti;

public class RestResponseItem {

	protected String responseTextFilter;
	protected Integer responseId;
	protected Integer positionId;
	protected String responseText;
	protected Integer subitemPosition;
	protected String responseAttachment;

	public RestResponseItem() {
	}

	public RestResponseItem(Integer responseId, Integer positionId, String responseText, Integer subitemPosition,
			String responseAttachment) {
		this.responseId = responseId;
		this.positionId = positionId;
		this.responseText = responseText;
		this.subitemPosition = subitemPosition;
		this.responseAttachment = responseAttachment;
	}

	/**
	 * May return null; unboxing the result into an int throws NullPointerException when the id was
	 * never set.
	 */
	public Integer getResponseId() {
		return responseId;
	}

	public void setResponseId(Integer responseId) {
		this.responseId = responseId;
	}

	public Integer getPositionId() {
		return positionId;
	}

	public void setPositionId(Integer positionId) {
		this.positionId = positionId;
	}

	public String getResponseText() {
		return responseText;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}

	public Integer getSubitemPosition() {
		return subitemPosition;
	}
	
	public String getResponseTextFilter() {
		return responseTextFilter;
	}

	public void setResponseTextFilter(String responseTextFilter) {
		this.responseTextFilter = responseTextFilter;
	}

	public void setSubitemPosition(Integer subitemPosition) {
		this.subitemPosition = subitemPosition;
	}

	public void setResponseAttachment(String responseAttachment) {
		this.responseAttachment = responseAttachment;
	}

	public String getResponseAttachment() {
		return responseAttachment;
	}

}
