/*
 * Describes one catalog search facet as a mutable bean: string identifiers that tie it to a Solr
 * field and a directive, a display name, and four boolean flags that switch behaviour on or off.
 * The class holds no logic; every accessor only reads or writes one field.
 * RestCatalogHierarchyFacet extends it, and RestCatalogSettings keeps lists of it for quick and
 * sidebar facets and one subclass instance as its hierarchy facet.
 */
package de.fenrivio.clixrestdto.catalog;

public class RestCatalogFacet {

	private String identifier;
	private String solrFieldName;
	private String directiveName;
	private String name;
	/**
	 * The four flags are primitives, so an unset flag reads false rather than null.
	 */
	private boolean hideCourseTemplates;
	private boolean collapseFilter;
	private boolean forceShowIndirectlyAssignedCourses;
	private boolean useForMediaSearch;
	
	public String getIdentifier() {
		return identifier;
	}
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getSolrFieldName() {
		return solrFieldName;
	}
	public void setSolrFieldName(String solrFieldName) {
		this.solrFieldName = solrFieldName;
	}

	public String getDirectiveName() {
		return directiveName;
	}
	public void setDirectiveName(String directiveName) {
		this.directiveName = directiveName;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isHideCourseTemplates() {
		return hideCourseTemplates;
	}
	public void setHideCourseTemplates(boolean hideCourseTemplates) {
		this.hideCourseTemplates = hideCourseTemplates;
	}

	public boolean isCollapseFilter() {
		return collapseFilter;
	}
	public void setCollapseFilter(boolean collapseFilter) {
		this.collapseFilter = collapseFilter;
	}

	public boolean isForceShowIndirectlyAssignedCourses() {
		return forceShowIndirectlyAssignedCourses;
	}
	public void setForceShowIndirectlyAssignedCourses(boolean forceShowIndirectlyAssignedCourses) {
		this.forceShowIndirectlyAssignedCourses = forceShowIndirectlyAssignedCourses;
	}
	
	public boolean isUseForMediaSearch() {
		return useForMediaSearch;
	}
	public void setUseForMediaSearch(boolean useForMediaSearch) {
		this.useForMediaSearch = useForMediaSearch;
	}

}
