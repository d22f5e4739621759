/*
 * Wraps the column headers of a result table as one object; the getter and setter carry the
 * ColumnHeaderList name, yet they act on the field columnHeader.
 */
package de.fenrivio.clixrestdto.search;

import java.util.List;

/**
 * Repräsentiert die Überschriften einer Ergebnistabelle.
 *
 */
public class ColumnHeaderList {

	/**
	 * Null until a constructor or the setter fills it.
	 */
	protected List<ColumnHeader> columnHeader;
	
	public ColumnHeaderList(){}
	
	public ColumnHeaderList(List<ColumnHeader> columnHeader) {
		this.columnHeader = columnHeader;
	}

	public List<ColumnHeader> getColumnHeaderList() {
		return columnHeader;
	}
	
	public void setColumnHeaderList(List<ColumnHeader> columnHeader) {
		this.columnHeader = columnHeader;
	}

}
