/*
 * Wraps a list of RestMetaTag objects; it is read through getMetaTagList and can only be filled
 * through the constructor.
 */
package de.fenrivio.clixrestdto.common;

import java.util.List;

/**
 * 
 * List of metatags classes
 * 
 * @see RestMetaTag
 */
public class RestMetaTagList {
	private List<RestMetaTag> metaTag;

	public RestMetaTagList() {
	}

	public List<RestMetaTag> getMetaTagList() {
		return metaTag;
	}

	public RestMetaTagList(List<RestMetaTag> metaTag) {
		super();
		this.metaTag = metaTag;
	}

}
