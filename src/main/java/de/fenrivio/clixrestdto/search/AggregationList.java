/*
 * Wraps the aggregations of a search query; the accessors use the plural name, while the field is
 * the singular aggregation.
 */
package de.fenrivio.clixrestdto.search;

import java.util.List;

public class AggregationList {
	
	protected List<Aggregation> aggregation;

	public AggregationList(){}

	public AggregationList(List<Aggregation> aggregation) {
		this.aggregation = aggregation;
	}

	public List<Aggregation> getAggregations() {
		return aggregation;
	}
	
	public void setAggregations(List<Aggregation> aggregation) {
		this.aggregation = aggregation;
	}
}
