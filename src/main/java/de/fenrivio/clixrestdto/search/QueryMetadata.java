/*
 * Bundles what describes one query: its id, the filters and aggregations it offers, the metadata
 * of its result columns, and a link. The fields have getters only, so the full constructor is the
 * only place in code that fills them. The empty constructor leaves every part null.
 */
package de.fenrivio.clixrestdto.search;

import de.fenrivio.clixrestdto.common.RestLink;

public class QueryMetadata {

	protected String queryId;
	protected FilterList filters;
	protected AggregationList aggregations;
	protected ResultMetadata resultMeta;
	protected RestLink link;
	
	public QueryMetadata() {}
	
	public QueryMetadata(String queryId, FilterList filters, AggregationList aggregations, ResultMetadata resultMeta, RestLink link) {
		this.queryId = queryId;
		this.filters = filters;
		this.aggregations = aggregations;
		this.resultMeta = resultMeta;
		this.link = link;
	}
	
	public String getQueryId() {
		return queryId;
	}
	public FilterList getFilters() {
		return filters;
	}
	public AggregationList getAggregations() {
		return aggregations;
	}
	public ResultMetadata getResultMeta() {
		return resultMeta;
	}
	public RestLink getLink() {
		return link;
	}
	
}
