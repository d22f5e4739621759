/*
 * Association response item that adds a gap flag to RestResponseItem; both constructors leave gap
 * false, so only setGap changes it.
 */
package de.fenrivio.clixrestdto.qti;

/**
 * Klasse, die einen Zuordnungselement enthält.
 */

public class RestAssociationResponseItem extends RestResponseItem {

	protected boolean gap;
	
	public RestAssociationResponseItem() {
	}

	public RestAssociationResponseItem(Integer responseId, Integer position, String identifier, Integer subitemPosition, String text) {
		super(responseId, position, identifier, subitemPosition, text);
	}

	public boolean isGap() {
		return gap;
	}
	
	public void setGap(boolean gap) {
		this.gap = gap;
	}
	
}
