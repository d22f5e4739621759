/*
 * Holds catalog search and display settings as a mutable bean: sort order, result count, facet
 * lists, type-ahead settings, sidebar and summary switches, price type and manual sorting. Facets
 * come in three places: quick facets and sidebar facets as lists of RestCatalogFacet, and a single
 * RestCatalogHierarchyFacet. Accessors only read or write fields and check no value, so ranges are
 * left to whoever sets or reads them. Primitive fields start at 0 or false; object fields start
 * null.
 */
package de.fenrivio.clixrestdto.catalog;

import java.util.List;

public class RestCatalogSettings {
	
	/**
	 * Free-form string; the class does not restrict it to any set of values, unlike priceType,
	 * which is an enum.
	 */
	private String sortOrder;
	/**
	 * Primitive int, so an unset value reads 0; nothing here rejects negatives.
	 */
	private int catalogSearchResults;
	private boolean includeIndirectlyAssignedCourses;
	/**
	 * Same flag name as in RestCatalogFacet; the two are separate fields and nothing here links
	 * them.
	 */
	private boolean forceShowIndirectlyAssignedCourses;
	private RestCatalogPriceType priceType;
	private boolean showSummary;
	/**
	 * Both facet lists are stored and returned as the same reference, with no copy and no null
	 * check.
	 */
	private List<RestCatalogFacet> quickFacets;
	private List<RestCatalogFacet> sideBarFacets;
	/**
	 * A hierarchy facet is a RestCatalogFacet subclass, so it carries the base facet fields as
	 * well as its own two flags.
	 */
	private RestCatalogHierarchyFacet hierarchyFacet;
	private int facetLimit;
	private boolean appendWildcard;
	private int typeAheadWaitMs;
	private boolean showSidebar;
	private int typeAheadMinLength;
	private boolean excludeUnlimitedPlacesFromFreePlaces;
	private boolean indirectlyAssignedCoursesForMultienrol;
	
	/**
	 * Manual sorting is described by two plain strings besides the flag; nothing here checks that
	 * options and direction are set when manualSorting is true.
	 */
	private boolean manualSorting;
	private String manualSortOptions;
	private String manualSortDirection;

	public int getTypeAheadMinLength() {
		return typeAheadMinLength;
	}	
	public void setTypeAheadMinLength(int typeAheadMinLength) {
		this.typeAheadMinLength = typeAheadMinLength;
	}	
	
	public boolean isShowSidebar() {
		return showSidebar;
	}
	public void setShowSidebar(boolean showSidebar) {
		this.showSidebar = showSidebar;
	}
	
	public int getTypeAheadWaitMs() {
		return typeAheadWaitMs;
	}
	public void setTypeAheadWaitMs(int typeAheadWaitMs) {
		this.typeAheadWaitMs = typeAheadWaitMs;
	}
	
	public int getFacetLimit() {
		return facetLimit;
	}
	public void setFacetLimit(int facetLimit) {
		this.facetLimit = facetLimit;
	}

	public boolean isAppendWildcard() {
		return appendWildcard;
	}
	public void setAppendWildcard(boolean appendWildcard) {
		this.appendWildcard = appendWildcard;
	}
	
	public boolean isShowSummary() {
		return showSummary;
	}
	public void setShowSummary(boolean showSummary) {
		this.showSummary = showSummary;
	}

	public String getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public int getCatalogSearchResults() {
		return catalogSearchResults;
	}
	public void setCatalogSearchResults(int catalogSearchResults) {
		this.catalogSearchResults = catalogSearchResults;
	}
	
	public boolean isIncludeIndirectlyAssignedCourses() {
		return includeIndirectlyAssignedCourses;
	}
	public void setIncludeIndirectlyAssignedCourses(boolean includeIndirectlyAssignedCourses) {
		this.includeIndirectlyAssignedCourses = includeIndirectlyAssignedCourses;
	}

	public boolean isForceShowIndirectlyAssignedCourses() {
		return forceShowIndirectlyAssignedCourses;
	}
	public void setForceShowIndirectlyAssignedCourses(boolean forceShowIndirectlyAssignedCourses) {
		this.forceShowIndirectlyAssignedCourses = forceShowIndirectlyAssignedCourses;
	}
	
	public RestCatalogPriceType getPriceType() {
		return priceType;
	}
	/**
	 * Accepts null; no default price type is set.
	 */
	public void setPriceType(RestCatalogPriceType priceType) {
		this.priceType = priceType;
	}
	
	public List<RestCatalogFacet> getQuickFacets() {
		return quickFacets;
	}
	public void setQuickFacets(List<RestCatalogFacet> quickFacets) {
		this.quickFacets = quickFacets;
	}
	
	public List<RestCatalogFacet> getSideBarFacets() {
		return sideBarFacets;
	}
	public void setSideBarFacets(List<RestCatalogFacet> sideBarFacets) {
		this.sideBarFacets = sideBarFacets;
	}
	
	public RestCatalogHierarchyFacet getHierarchyFacet() {
		return hierarchyFacet;
	}
	public void setHierarchyFacet(RestCatalogHierarchyFacet hierarchyFacet) {
		this.hierarchyFacet = hierarchyFacet;
	}
	
	public boolean isExcludeUnlimitedPlacesFromFreePlaces() {
		return excludeUnlimitedPlacesFromFreePlaces;
	}
	public void setExcludeUnlimitedPlacesFromFreePlaces(boolean excludeUnlimitedPlacesFromFreePlaces) {
		this.excludeUnlimitedPlacesFromFreePlaces = excludeUnlimitedPlacesFromFreePlaces;
	}
	
	public boolean isIndirectlyAssignedCoursesForMultienrol() {
		return indirectlyAssignedCoursesForMultienrol;
	}
	public void setIndirectlyAssignedCoursesForMultienrol(boolean indirectlyAssignedCoursesForMultienrol) {
		this.indirectlyAssignedCoursesForMultienrol = indirectlyAssignedCoursesForMultienrol;
	}
	
	public boolean isManualSorting() {
		return manualSorting;
	}
	public void setManualSorting(boolean manualSorting) {
		this.manualSorting = manualSorting;
	}
	public String getManualSortOptions() {
		return manualSortOptions;
	}
	public void setManualSortOptions(String manualSortOptions) {
		this.manualSortOptions = manualSortOptions;
	}
	public String getManualSortDirection() {
		return manualSortDirection;
	}
	public void setManualSortDirection(String manualSortDirection) {
		this.manualSortDirection = manualSortDirection;
	}
	
}
