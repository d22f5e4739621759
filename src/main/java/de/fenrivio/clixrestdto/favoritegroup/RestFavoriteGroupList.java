/*
 * Wraps a list of RestFavoriteGroup entries in a CommonList. The list is set only by the public
 * constructor, and the getter returns that same reference.
 */
package de.fenrivio.clixrestdto.favoritegroup;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class RestFavoriteGroupList extends CommonList {

	private List<RestFavoriteGroup> favoriteGroups;

	@SuppressWarnings("unused")
	private RestFavoriteGroupList() { }

	public RestFavoriteGroupList(List<RestFavoriteGroup> favoriteGroups) {
		this.favoriteGroups = favoriteGroups;
	}

	public List<RestFavoriteGroup> getFavoriteGroups() {
		return favoriteGroups;
	}

}
