package de.fenrivio.clixrestdto.report;

/**
 * Adds nothing to ReportListEntry, so a single report carries exactly the fields of a list entry.
 */
public class Report extends ReportListEntry {
	// siehe geerbte Klassen
}
