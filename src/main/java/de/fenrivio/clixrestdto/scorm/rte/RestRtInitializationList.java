/*
 * Wraps the RestRtInitialization entries in one object so they travel as a single payload. No
 * setter exists, so in code only the list constructor fills it.
 */
package de.fenrivio.clixrestdto.scorm.rte;

import java.util.List;

/**
 * 
 * Diese Klasse beinhaltet alle für die Wbt-Initialisierung notwendigen RestRtInitialization-Objekte.
 *
 */
public class RestRtInitializationList {
	
	/**
	 * Null when the empty constructor was used.
	 */
	private List<RestRtInitialization> restRtInitializationList;
	
	public RestRtInitializationList() {
		
	}
	public RestRtInitializationList(List<RestRtInitialization> restRtInitializationList) {
		this.restRtInitializationList = restRtInitializationList;
	}

	
	
	public List<RestRtInitialization> getRestRtInitializationList() {
		return restRtInitializationList;
	}
}
