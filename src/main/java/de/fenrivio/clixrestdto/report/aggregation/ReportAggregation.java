/*
 * Describes one report aggregation by id, an optional filter text and its simple data entries, and
 * marks the kind of aggregation in type.
 */
package de.fenrivio.clixrestdto.report.aggregation;

import java.util.List;

public class ReportAggregation {
	private int id;
	private ReportAggregationType type;
	
	private String filter;
	private List<SimpleData> simpleData;
	
	@SuppressWarnings("unused")
	private ReportAggregation() {} // for JSON
	
	/**
	 * Always sets type to SIMPLE, the only ReportAggregationType constant, so every object built
	 * here is a simple aggregation.
	 */
	public ReportAggregation(int id, String filter, List<SimpleData> simpleData) {
		this.id = id;
		this.type = ReportAggregationType.SIMPLE;
		this.filter = filter;
		this.simpleData = simpleData;
	}

	public int getId() {
		return id;
	}

	public String getFilter() {
		return filter;
	}

	public ReportAggregationType getType() {
		return type;
	}

	public List<SimpleData> getSimpleData() {
		return simpleData;
	}
}
