/*
 * Extends the catalog facet with two display flags, image preference and showing at smartphone
 * portrait width; RestCatalogSettings holds one such facet as its hierarchy facet. Both flags
 * default to false.
 */
package de.fenrivio.clixrestdto.catalog;

public class RestCatalogHierarchyFacet extends RestCatalogFacet {
	
	private boolean preferImageOnly;
	private boolean showAtSmartPhonePortrait;
	
	public boolean isPreferImageOnly() {
		return preferImageOnly;
	}
	public void setPreferImageOnly(boolean preferImageOnly) {
		this.preferImageOnly = preferImageOnly;
	}
	
	public boolean isShowAtSmartPhonePortrait() {
		return showAtSmartPhonePortrait;
	}
	public void setShowAtSmartPhonePortrait(boolean showAtSmartPhonePortrait) {
		this.showAtSmartPhonePortrait = showAtSmartPhonePortrait;
	}

}
