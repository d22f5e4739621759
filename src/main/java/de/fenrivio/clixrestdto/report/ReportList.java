/*
 * Wraps a list of report entries in the shared list type for transfer; the private empty
 * constructor lets a JSON mapper create it and fill the field.
 */
package de.fenrivio.clixrestdto.report;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class ReportList extends CommonList {
	private List<ReportListEntry> report;
	
	@SuppressWarnings("unused")
	private ReportList() {} // for JSON

	public List<ReportListEntry> getReport() {
		return report;
	}

	public ReportList(List<ReportListEntry> report) {
		this.report = report;
	}
}
