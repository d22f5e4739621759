/*
 * Extends CommonList with a list of RestMediaType that only the constructor sets; the no-argument
 * constructor leaves it null.
 */
package de.fenrivio.clixrestdto.mediatype;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class RestMediaTypeList extends CommonList {
    private List<RestMediaType> mediaTypes;

    public RestMediaTypeList() {
    }

    public List<RestMediaType> getRestMediaTypes() {
        return mediaTypes;
    }

    public RestMediaTypeList(List<RestMediaType> restMediaTypes) {
        this.mediaTypes = restMediaTypes;
    }
}
