/*
 * Describes a result column in query metadata: besides the id and name from Column, whether it is
 * hidden, whether it can be sorted and its default sort order.
 */
package de.fenrivio.clixrestdto.search;

public class ColumnMetadata extends Column {

	/**
	 * Starts false, and only setHidden changes it; no constructor takes it.
	 */
	protected boolean hidden;
	protected boolean sortable;
	protected SortOrder defaultColumnSortOrder;

	public ColumnMetadata() {
		super();
	}

	public ColumnMetadata(String id, String name, boolean sortable) {
		super(id, name);
		this.sortable = sortable;
	}
	
	/**
	 * Sets the inherited id and name fields directly after the implicit no-argument super call and
	 * adds a default sort order; the three-argument constructor leaves that order null.
	 */
	public ColumnMetadata(String id, String name, boolean sortable, SortOrder defaultColumnSortOrder) {
		this.id = id;
		this.name = name;
		this.sortable = sortable;
		this.defaultColumnSortOrder = defaultColumnSortOrder;
	}

	public boolean getSortable() {
		return sortable;
	}
	
	public SortOrder getDefaultColumnSortOrder() {
		return defaultColumnSortOrder;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
