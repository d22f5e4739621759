/*
 * Groups a list of profile attributes into one set. The list is stored as given, and the
 * no-argument constructor leaves it null until setAttributeList is called.
 */
package de.fenrivio.clixrestdto.profile;

import java.util.List;

public class RestProfileAttributeSet {

	protected List<RestProfileAttribute> attributeList;


	public RestProfileAttributeSet(List<RestProfileAttribute> attributeList) {
		super();
		this.attributeList = attributeList;
	}
	public RestProfileAttributeSet() {
		super();

	}

	public List<RestProfileAttribute> getAttributeList() {
		return attributeList;
	}

	public void setAttributeList(List<RestProfileAttribute> attributeList) {
		this.attributeList = attributeList;
	}




}
