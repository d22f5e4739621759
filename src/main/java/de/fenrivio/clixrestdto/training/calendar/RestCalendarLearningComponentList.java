package de.fenrivio.clixrestdto.training.calendar;

import java.util.List;

/**
 * 
 *  used for parsing a list of learning components from a CLIX rest response
 *
 */
public class RestCalendarLearningComponentList {
	/**
	 * The list reference is stored and returned as given, not copied. It stays null until it is
	 * set.
	 */
	private List<RestCalendarLearningComponent> calendarLearningComponents;

	public List<RestCalendarLearningComponent> getCalendarLearningComponents() {
		return calendarLearningComponents;
	}

	public void setCalendarLearningComponents(List<RestCalendarLearningComponent> calendarLearningComponents) {
		this.calendarLearningComponents = calendarLearningComponents;
	}
}
