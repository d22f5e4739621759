/*
 * Describes the result layout of a query: the column metadata, the column and order used for
 * sorting by default, and the available actions.
 */
package de.fenrivio.clixrestdto.search;

import java.util.List;

public class ResultMetadata {

	/**
	 * No constructor takes actions, so it stays null until setActions is called.
	 */
	private  List<Action> actions;
	protected List<ColumnMetadata> columns;
	protected String defaultSortColumnId;
	protected SortOrder defaultSortOrder;

	public ResultMetadata() {
		super();
	}

	/**
	 * Sets the columns and the default sort but not actions.
	 */
	public ResultMetadata(List<ColumnMetadata> columns, String defaultSortColumnId, SortOrder defaultSortOrder) {
		this.columns = columns;
		this.defaultSortColumnId = defaultSortColumnId;
		this.defaultSortOrder = defaultSortOrder;
	}
	
	public List<ColumnMetadata> getColumns() {
		return columns;
	}
	public String getDefaultSortColumnId() {
		return defaultSortColumnId;
	}
	public SortOrder getDefaultSortOrder() {
		return defaultSortOrder;
	}

	public List<Action> getActions() {
		return actions;
	}

	public void setActions(List<Action> actions) {
		this.actions = actions;
	}
}
