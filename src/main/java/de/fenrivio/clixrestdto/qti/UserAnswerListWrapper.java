/*
 * Wraps a list of user answers in a public field that starts as an empty ArrayList; the
 * list-taking constructor and setRestPanels replace that list with whatever they receive,
 * including null.
 */
package de.fenrivio.clixrestdto.qti;

import java.util.ArrayList;
import java.util.List;

public class UserAnswerListWrapper {
	
	public List<RestUserAnswer> userAnswers = new ArrayList<>();
	
	public UserAnswerListWrapper() {
	}
	
	public UserAnswerListWrapper(List<RestUserAnswer> userAnswers) {
		this.userAnswers = userAnswers;
	}

	public List<RestUserAnswer> getRestPanel() {
		return this.userAnswers;
	}

	public void setRestPanels(List<RestUserAnswer> userAnswers) {
		this.userAnswers = userAnswers;
	}	
}
