/*
 * Holds a list of media records on top of CommonList, built from outside only through the
 * all-arguments constructor.
 */
package de.fenrivio.clixrestdto.media;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * List of Media.
 * 
 */
@Getter
@AllArgsConstructor
public class MediaList extends CommonList {

	private List<Media> media;

	private MediaList() {
		super();
	}
}
