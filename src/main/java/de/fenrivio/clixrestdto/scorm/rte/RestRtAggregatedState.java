/*
 * Aggregated runtime states of a SCORM item, from not attempted to passed.
 */
package de.fenrivio.clixrestdto.scorm.rte;

public enum RestRtAggregatedState {
	NOT_ATTEMPTED, BROWSED, INCOMPLETE, COMPLETED, FAILED, PASSED
}
