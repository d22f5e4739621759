/*
 * Pairs a string identifier with a list of response items; the list getter creates an empty list
 * on first access when none was given.
 */
package de.fenrivio.clixrestdto.qti;

import java.util.ArrayList;
import java.util.List;

/**
 * Klasse, die Sektion-Element-Zuordnungen enthält.
 */

public class RestIdResponseItemPair {
	
	protected String identifier;
	protected List<RestResponseItem> responseItemList;
	
	public RestIdResponseItemPair() {
	}

	public RestIdResponseItemPair(String identifier,
			List<RestResponseItem> responseItemList) {
		this.identifier = identifier;
		this.responseItemList = responseItemList;
	}

	public String getIdentifier() {
		return identifier;
	}
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	/**
	 * Returns the stored list itself, so adding to it is how items get into a pair built without
	 * one.
	 */
	public List<RestResponseItem> getResponseItemList() {
		if (this.responseItemList == null) {
			this.responseItemList = new ArrayList<RestResponseItem>();
		}
		return responseItemList;
	}
}
