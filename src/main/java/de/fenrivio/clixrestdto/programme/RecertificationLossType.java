/*
 * Lists two recertification loss types, each with a fixed numeric id (DUE_DATE 0, START_DATE 1)
 * for converting to and from stored integers.
 */
package de.fenrivio.clixrestdto.programme;

public enum RecertificationLossType {
	DUE_DATE(0),
	START_DATE(1);
	
	private int typeId;

	private RecertificationLossType(int typeId) {
		this.typeId = typeId;
	}
	
	public int getTypeId() {
		return typeId;
	}
	
	/**
	 * Scans values() in order and returns null for an unknown id rather than throwing; for
	 * example, 1 gives START_DATE and 5 gives null.
	 */
	public static RecertificationLossType getTypeById(int id) {
		for (RecertificationLossType lossType : RecertificationLossType.values()) {
			if (lossType.getTypeId() == id) {
				return lossType;
			}
		}
		return null;
	}
}
