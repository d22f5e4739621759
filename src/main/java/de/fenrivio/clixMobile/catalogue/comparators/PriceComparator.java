/*
 * Orders catalogue list holders by the price stored in a metadata tag of their course. Prices that
 * parse as decimals compare by value. If neither side parses, the raw strings are compared
 * ignoring case.
 */
package de.fenrivio.clixMobile.catalogue.comparators;

import java.math.BigDecimal;

import de.fenrivio.clixMobile.Interfaces.RestLearningObjectComparator;
import de.fenrivio.clixMobile.catalogue.CatalogListItemHolder;
import de.fenrivio.clixrestdto.common.RestMetaTag;
import de.fenrivio.clixrestdto.course.RestCourse;

/**
 * Comparator to sort restLearningObject by price
 */
public class PriceComparator implements RestLearningObjectComparator {

	private final static String PRICE = "10033";

	private String getPrice(CatalogListItemHolder learningObject){
		RestCourse restCourse = learningObject.restLearningObject.getCourse();

		String price = "";
		if(restCourse != null){
			// When several tags match, the last one wins; a holder without a course or without the
			// tag gets the empty string, which does not parse and so counts as non-numeric.
			for(RestMetaTag metaTag : restCourse.getMetaTags()){
				if(metaTag.getName().equals(PRICE)){
					price = metaTag.getContent();
				}
			}
		}


		return price;
	}

	private static BigDecimal toNumber(String price){
		try {
			return new BigDecimal(price.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
	@Override
	public int compare(CatalogListItemHolder learningObject0,
			CatalogListItemHolder learningObject1) {
		String price0 = getPrice(learningObject0);
		String price1 = getPrice(learningObject1);

		BigDecimal number0 = toNumber(price0);
		BigDecimal number1 = toNumber(price1);
		if (number0 != null && number1 != null) {
			return number0.compareTo(number1);
		}
		// Exactly one side is numeric here, and the non-numeric one sorts first; for example,
		// prices "" and "12.50" give -1.
		if (number0 != null || number1 != null) {
			return number0 == null ? -1 : 1;
		}
		return price0.compareToIgnoreCase(price1);		
	}

}
