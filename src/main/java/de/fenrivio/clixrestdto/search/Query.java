/*
 * Lists one available search query by id and name, with a link and a flag telling whether Excel is
 * supported.
 */
package de.fenrivio.clixrestdto.search;

import de.fenrivio.clixrestdto.common.RestLink;

public class Query {

	protected String id;
	protected String name;
	protected boolean excelSupported;
	protected RestLink link;
	
	public Query() {}
	
	/**
	 * Takes excelSupported as a Boolean and unboxes it into the boolean field, so passing null
	 * throws a NullPointerException.
	 */
	public Query(String id, String name, Boolean excelSupported, RestLink link) {
		this.id = id;
		this.name = name;
		this.excelSupported = excelSupported;
		this.link = link;
	}
	
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public boolean isExcelSupported() {
		return excelSupported;
	}
	public RestLink getLink() {
		return link;
	}
}
