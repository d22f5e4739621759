/*
 * Wraps a list of RestForum entries. The field is named restForum but is exposed through
 * getForums.
 */
package de.fenrivio.clixrestdto.forum;

import java.util.List;

public class RestForumList {

	private List<RestForum> restForum;

	public RestForumList(List<RestForum> restForum) {
		this.restForum = restForum;
	}

	public List<RestForum> getForums() {
		return restForum;
	}

	@SuppressWarnings("unused")
	private RestForumList() {
		// Empty
	}
}
