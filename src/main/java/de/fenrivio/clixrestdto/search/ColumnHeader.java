/*
 * Result table column header that adds a data type, STRING or NUMBER, to the id and name passed on
 * to Column.
 */
package de.fenrivio.clixrestdto.search;

public class ColumnHeader extends Column {
	
	protected ColumnType type;

	public ColumnHeader(){}
	
	public ColumnHeader(String id, String name, ColumnType type) {
		super(id, name);
		this.type = type;
	}

	public ColumnType getType() {
		return type;
	}
	
}
