package de.fenrivio.clixrestdto.qti;

/**
 * Points and quota are Double and stay null until set. A null value is not the same as 0.
 */
public class RestSectionResult {

	private int id; // AssessmentSectionId
	private Double obtainedPoints;
	private Double obtainedQuota;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Double getObtainedPoints() {
		return obtainedPoints;
	}

	public void setObtainedPoints(Double obtainedPoints) {
		this.obtainedPoints = obtainedPoints;
	}

	public Double getObtainedQuota() {
		return obtainedQuota;
	}

	public void setObtainedQuota(Double obtainedQuota) {
		this.obtainedQuota = obtainedQuota;
	}

}
