/*
 * Holds a list of LearningForm values beside what CommonList provides, passing the list reference
 * through unchanged.
 */
package de.fenrivio.clixrestdto.course;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class LearningFormList extends CommonList {

	private List<LearningForm> learningForms;

	public List<LearningForm> getLearningForms() {
		return learningForms;
	}

	public void setLearningForms(List<LearningForm> learningForms) {
		this.learningForms = learningForms;
	}
	
}
