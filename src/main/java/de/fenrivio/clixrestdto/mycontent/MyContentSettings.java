/*
 * Holds display and sorting options for a content listing as a mutable bean whose getters and
 * setters neither copy nor check their values. The five flags and searchResults are primitives, so
 * a new instance reads false and 0. filters, tabs, defaultSort and sortCriteria start null.
 */
package de.fenrivio.clixrestdto.mycontent;

import java.util.List;

public class MyContentSettings {
	private boolean showSearchBar;
	private boolean showSummary;
	/**
	 * Any int is accepted, including 0 and negative numbers, because no bound is enforced here.
	 */
	private int searchResults;
	private boolean showCertificateButton;
	private boolean showExportButton;
	/**
	 * Both lists are stored and returned by reference, so changes made through the getter's result
	 * alter these settings.
	 */
	private List<MyContentFilter> filters;
	private List<MyContentTab> tabs;
	/**
	 * manualSort is set independently of the defaultSort and sortCriteria strings. Nothing here
	 * checks that those strings name a valid sort, or keeps the three consistent.
	 */
	private boolean manualSort;
	private String defaultSort;
	private String sortCriteria;

	public boolean isShowSearchBar() {
		return showSearchBar;
	}

	public void setShowSearchBar(boolean showSearchBar) {
		this.showSearchBar = showSearchBar;
	}

	public boolean isShowSummary() {
		return showSummary;
	}

	public void setShowSummary(boolean showSummary) {
		this.showSummary = showSummary;
	}

	public int getSearchResults() {
		return searchResults;
	}

	public void setSearchResults(int searchResults) {
		this.searchResults = searchResults;
	}

	public boolean isShowCertificateButton() {
		return showCertificateButton;
	}

	public void setShowCertificateButton(boolean showCertificateButton) {
		this.showCertificateButton = showCertificateButton;
	}

	public boolean isShowExportButton() {
		return showExportButton;
	}

	public void setShowExportButton(boolean showExportButton) {
		this.showExportButton = showExportButton;
	}

	public List<MyContentFilter> getFilters() {
		return filters;
	}

	public void setFilters(List<MyContentFilter> filters) {
		this.filters = filters;
	}

	public List<MyContentTab> getTabs() {
		return tabs;
	}

	public void setTabs(List<MyContentTab> tabs) {
		this.tabs = tabs;
	}

	public void setManualSort(boolean manualSort) {
		this.manualSort = manualSort;
	}

	public boolean isManualSort() {
		return manualSort;
	}

	public String getDefaultSort() {
		return defaultSort;
	}

	public void setDefaultSort(String defaultSort) {
		this.defaultSort = defaultSort;
	}

	public String getSortCriteria() {
		return sortCriteria;
	}

	public void setSortCriteria(String sortCriteria) {
		this.sortCriteria = sortCriteria;
	}
}
