/*
 * Wraps catalog entries as RestLearningObject items, so one list can hold any mix of learning
 * object kinds.
 */
package de.fenrivio.clixrestdto.catalog;

import java.util.List;

public class RestCatalogList {
	
	private List<RestLearningObject> catalogs;

    private RestCatalogList() {
        super();
    }
	
    public List<RestLearningObject> getCatalogs() {
    	return catalogs;
    }
    
    public RestCatalogList(List<RestLearningObject> catalogs) {
    	this.catalogs = catalogs;
    }

}
