/*
 * One table cell: a column id and its value, held as a string whatever the column type.
 */
package de.fenrivio.clixrestdto.search;

public class Cell {

	protected String columnId;
	protected String value;

	public Cell(){}

	public Cell(String columnId, String value) {
		this.columnId = columnId;
		this.value = value;
	}
	
	public String getColumnId() {
		return columnId;
	}
	
	public String getValue() {
		return value;
	}
	
}
