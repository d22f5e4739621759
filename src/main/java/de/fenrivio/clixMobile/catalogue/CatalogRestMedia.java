/*
 * Media DTO that also carries its parent catalog id, set at construction; the click listener uses
 * that id for catalog media requests instead of its own catalogId.
 */
package de.fenrivio.clixMobile.catalogue;

import de.fenrivio.clixrestdto.media.RestMedia;

public class CatalogRestMedia extends RestMedia {

    private int parentCatalogId;

    public CatalogRestMedia(int parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public int getParentCatalogId() {
        return parentCatalogId;
    }

    public void setParentCatalogId(int parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }
}
