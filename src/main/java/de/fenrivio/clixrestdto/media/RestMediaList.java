/*
 * Wraps a list of full media records on top of CommonList, built from outside through the
 * all-arguments constructor and read via getRestMedia.
 */
package de.fenrivio.clixrestdto.media;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

import lombok.AllArgsConstructor;

/**
 * List of Media.
 * 
 */
@AllArgsConstructor
public class RestMediaList extends CommonList {

	private List<RestMedia> media;

	private RestMediaList() {
		super();
	}

	public List<RestMedia> getRestMedia() {
		return media;
	}
}
