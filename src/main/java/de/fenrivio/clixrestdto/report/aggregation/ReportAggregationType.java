/*
 * Kinds of report aggregation; SIMPLE is the single constant.
 */
package de.fenrivio.clixrestdto.report.aggregation;

public enum ReportAggregationType {
	SIMPLE;
}
