/*
 * Orders catalogue list holders by the display name of their learning object, ignoring case, for
 * use as a catalogue sort option.
 */
package de.fenrivio.clixMobile.catalogue.comparators;

import de.fenrivio.clixMobile.Interfaces.RestLearningObjectComparator;
import de.fenrivio.clixMobile.catalogue.CatalogListItemHolder;
import de.fenrivio.clixrestdto.catalog.RestLearningObject;

/**
 * Comparator to sort restLearningObject by name
 */
public class NameComparator implements RestLearningObjectComparator {

	@Override
	public int compare(CatalogListItemHolder learningObject0,
			CatalogListItemHolder learningObject1) {
		// A null holder, or a holder without a learning object, compares equal to any other
		// instead of throwing.
		if (learningObject0 == null || learningObject1 == null) {
			return 0;
		}

		RestLearningObject restLearningObject0 = learningObject0.restLearningObject;
		RestLearningObject restLearningObject1 = learningObject1.restLearningObject;

		if(restLearningObject0 == null || restLearningObject1 == null){
			return 0;
		}

		String name0 = "";
		String name1 = "";

		// Later checks overwrite earlier ones, so a media name wins over a template title, which
		// wins over a course name; an object with none of them sorts as the empty string, ahead of
		// any non-empty name.
		if (restLearningObject0.getCourse() != null) {
			name0 = restLearningObject0.getCourse().getName();
		}
		if (restLearningObject0.getCoursetemplate() != null) {
			name0 = restLearningObject0.getCoursetemplate().getTitle();
		}
		if (restLearningObject0.getMedia() != null) {
			name0 = restLearningObject0.getMedia().getName();
		}

		if (restLearningObject1.getCourse() != null) {
			name1 = restLearningObject1.getCourse().getName();
		}
		if (restLearningObject1.getCoursetemplate() != null) {
			name1 = restLearningObject1.getCoursetemplate().getTitle();
		}
		if (restLearningObject1.getMedia() != null) {
			name1 = restLearningObject1.getMedia().getName();
		}

		return name0.compareToIgnoreCase(name1);
	}
}
