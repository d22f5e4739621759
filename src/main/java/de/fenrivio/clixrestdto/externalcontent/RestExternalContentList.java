/*
 * Holds a list of RestExternalContent entries, stored as dependencies, on top of whatever
 * CommonList adds. The private no-argument constructor leaves the list null until setDependencies
 * is called.
 */
package de.fenrivio.clixrestdto.externalcontent;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class RestExternalContentList extends CommonList {

	private List<RestExternalContent> dependencies;
	
	@SuppressWarnings("unused")
	private RestExternalContentList() { }

	public RestExternalContentList(List<RestExternalContent> dependencies) {
		super();
		this.dependencies = dependencies;
	}

	public List<RestExternalContent> getDependencies() {
		return dependencies;
	}

	public void setDependencies(List<RestExternalContent> dependencies) {
		this.dependencies = dependencies;
	}

}
