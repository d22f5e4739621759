/*
 * Wraps a list of RestLanguageItem objects in a CommonList subtype, so the items travel together
 * with the state CommonList itself keeps.
 */
package de.fenrivio.clixrestdto.language;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class RestLanguageItemList extends CommonList{

	private List<RestLanguageItem> restLanguageItems;

	/**
	 * This constructor leaves the list null and cannot be called from outside, so callers use the
	 * list constructor or setter.
	 */
	private RestLanguageItemList() {
	}

	public RestLanguageItemList(List<RestLanguageItem> restLanguageItems) {
		super();
		this.restLanguageItems = restLanguageItems;
	}

	public List<RestLanguageItem> getRestLanguageItems() {
		return restLanguageItems;
	}

	public void setRestLanguageItems(List<RestLanguageItem> restLanguageItems) {
		this.restLanguageItems = restLanguageItems;
	}


}
