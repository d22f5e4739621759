/*
 * Maps each group type to a one-letter code, and back.
 */
package de.fenrivio.clixrestdto.group;

public enum RestGroupType {

	SYSTEM_GROUP("A"),
	BU("O"),
	TARGET_GROUP("T");
	
	private String groupType;
	
	RestGroupType(String groupType) {
		this.groupType = groupType;
	}

	/**
	 * Compares codes ignoring case, so "t" gives TARGET_GROUP. An unmatched code gives null, and
	 * so does a null argument, because equalsIgnoreCase(null) is false.
	 */
	public static RestGroupType getGroup(String groupType) {
		RestGroupType restGroupType;
		RestGroupType statusTypes[] = RestGroupType.values();
		restGroupType = null;
		for (RestGroupType status : statusTypes) {
			if (status.getGroupType().equalsIgnoreCase(groupType)) {
				restGroupType = status;
			}
		}
		return restGroupType;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

}
