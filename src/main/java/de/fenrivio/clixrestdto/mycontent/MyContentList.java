/*
 * Adds a list of MyContent entries to the members inherited from CommonList, and stores and
 * returns that list by reference.
 */
package de.fenrivio.clixrestdto.mycontent;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class MyContentList extends CommonList {
	private List<MyContent> contents;

	public List<MyContent> getContents() {
		return contents;
	}

	public void setContents(List<MyContent> contents) {
		this.contents = contents;
	}
}
