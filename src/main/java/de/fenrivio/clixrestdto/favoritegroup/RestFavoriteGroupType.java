/*
 * Maps the two favorite group kinds to the integer codes 1 and 2, and back.
 */
package de.fenrivio.clixrestdto.favoritegroup;

public enum RestFavoriteGroupType {

	LEARNER(1), 
	TUTOR(2);

	private int groupType;

	RestFavoriteGroupType(int groupType) {
		this.groupType = groupType;
	}

	/**
	 * Scans every constant and keeps the last one whose code matches, so 2 gives TUTOR. An unknown
	 * code such as 3 gives null instead of throwing.
	 */
	public static RestFavoriteGroupType getFavoriteGroup(int groupType) {
		RestFavoriteGroupType restFavoriteGroup;
		RestFavoriteGroupType statusTypes[] = RestFavoriteGroupType
				.values();
		restFavoriteGroup = null;
		for (RestFavoriteGroupType status : statusTypes) {
			if (status.getGroupType() == groupType) {
				restFavoriteGroup = status;
			}
		}
		return restFavoriteGroup;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}
}
