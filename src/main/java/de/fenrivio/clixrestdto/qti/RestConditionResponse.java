package de.fenrivio.clixrestdto.qti;

import java.util.List;

/**
 * Klasse, die ein Element von ConditionNumericalResponse bildet.
 */
public class RestConditionResponse {

    protected List<RestResponseItem> responseItem;

    /**
     * Stores the given list itself. The no-arg constructor leaves it null, so getResponseItem may
     * return null.
     */
    public RestConditionResponse(List<RestResponseItem> responseItem) {
        super();
        this.responseItem = responseItem;
    }

    public RestConditionResponse() {
    }

    /**
     * Gets the response items.
     */
    public List<RestResponseItem> getResponseItem() {
        return this.responseItem;
    }

    /**
	 * @param responseItem
	 *            the responseItem to set
	 */
	public void setResponseItem(List<RestResponseItem> responseItem) {
		this.responseItem = responseItem;
	}

}
