/*
 * Pairs per-section results with per-question user solutions; both lists start null and are stored
 * and returned as the same references, with no defaults.
 */
package de.fenrivio.clixrestdto.qti;

import java.util.List;

public class RestUserTestResult {
	private List<RestSectionResult> restSectionResultList;
	private List<RestUserSolution> userSolutions;

	public List<RestUserSolution> getUserSolutions() {
		return userSolutions;
	}

	public void setUserSolutions(List<RestUserSolution> userSolutions) {
		this.userSolutions = userSolutions;
	}

	public List<RestSectionResult> getRestSectionResultList() {
		return restSectionResultList;
	}

	public void setRestSectionResultList(
			List<RestSectionResult> restSectionResultList) {
		this.restSectionResultList = restSectionResultList;
	}
}
