/*
 * Holds a list of InfoAttribute given at construction. There is no setter, so after the no-arg
 * constructor getMetaTagList returns null.
 */
package de.fenrivio.clixrestdto.common;

import java.util.List;

public class InfoAttributeList {

    private List<InfoAttribute> infoAttribute;

    public InfoAttributeList() {
    }

    public List<InfoAttribute> getMetaTagList() {
        return this.infoAttribute;
    }

    public InfoAttributeList(List<InfoAttribute> infoAttribute) {
        this.infoAttribute = infoAttribute;
    }
}
