/*
 * Wraps a list of RestGroup entries in a CommonList, filled only by the public constructor. The
 * private constructor leaves the list null.
 */
package de.fenrivio.clixrestdto.group;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class RestGroupList extends CommonList  {

	private List<RestGroup> group;
	
	private RestGroupList(){
		super();
	}

	public List<RestGroup> getRestGroup() {
		return group;
	}

	public RestGroupList(List<RestGroup> group) {
		this.group=group;
	}
}
