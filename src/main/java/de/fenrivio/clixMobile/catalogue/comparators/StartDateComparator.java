/*
 * Turns each holder's media or course start string into a Date and compares the two dates. Any
 * holder whose start yields no date gets one fixed fallback date instead.
 */
package de.fenrivio.clixMobile.catalogue.comparators;

import de.fenrivio.clixMobile.Interfaces.RestLearningObjectComparator;
import de.fenrivio.clixMobile.catalogue.CatalogListItemHolder;
import de.fenrivio.clixMobile.utils.DateUtils;
import de.fenrivio.clixrestdto.course.RestCourse;
import de.fenrivio.clixrestdto.media.RestMedia;

import java.util.Date;

/**
 * Comparator to sort restLearningObject by startdate ascending.
 * Objects without a start date are sorted last.
 */
public class StartDateComparator implements RestLearningObjectComparator{

	private Date getStartDate(CatalogListItemHolder learningObject) {
		RestMedia restMedia = learningObject.restLearningObject.getMedia();
		RestCourse restCourse = learningObject.restLearningObject.getCourse();

		Date startDate  = null;
		// Media is checked first, so for an object that has both, the course start date is
		// ignored.
		if(restMedia != null){
			startDate = DateUtils.getDateFromString(restMedia.getStartDate());
		}else if(restCourse != null){
			startDate = DateUtils.getDateFromString(restCourse.getStartDate());
		}

		// The fallback is parsed again on each call; all objects without a date get the same value
		// and so compare equal to one another.
		if(startDate == null){
			startDate = DateUtils.getDateFromString("2070-01-01 00:00:00.000");
		}
		
		return startDate;
	}

	@Override
	public int compare(CatalogListItemHolder learningObject0, CatalogListItemHolder learningObject1) {

		Date date0 = getStartDate(learningObject0);
		Date date1 = getStartDate(learningObject1);

		return date0.compareTo(date1);
	}
}
