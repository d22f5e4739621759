/*
 * Course DTO extended with the id of the catalog it was listed in; catalogueRequest uses that id
 * as the parent catalog when it requests the course.
 */
package de.fenrivio.clixMobile.catalogue;

import de.fenrivio.clixrestdto.course.RestCourse;

public class CatalogRestCourse extends RestCourse {

    private int parentCatalogId;

    public int getParentCatalogId() {
        return parentCatalogId;
    }

    public void setParentCatalogId(int parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }
}
