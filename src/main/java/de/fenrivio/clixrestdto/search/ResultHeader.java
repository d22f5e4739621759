/*
 * Heads a search result with its column headers and the column id and order the rows are sorted
 * by.
 */
package de.fenrivio.clixrestdto.search;

public class ResultHeader {

	protected ColumnHeaderList columns;
	protected String sortColumnId;
	protected SortOrder sortOrder;
	
	public ResultHeader(){}
	
	/**
	 * Leaves sortColumnId and sortOrder null; only the three-argument constructor sets them.
	 */
	public ResultHeader(ColumnHeaderList columns) {
		this.columns = columns;
	}
	
	public ResultHeader(ColumnHeaderList columns, String sortColumnId, SortOrder sortOrder) {
		this.columns = columns;
		this.sortColumnId = sortColumnId;
		this.sortOrder = sortOrder;
	}

	public ColumnHeaderList getColumns() {
		return columns;
	}

	public String getSortColumnId() {
		return sortColumnId;
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}
	
}
