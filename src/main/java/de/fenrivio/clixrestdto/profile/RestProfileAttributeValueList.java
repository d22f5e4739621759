/*
 * Wraps a list of attribute values plus a defaultValues string on top of CommonList.
 */
package de.fenrivio.clixrestdto.profile;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class RestProfileAttributeValueList  extends CommonList {

    /**
     * Entries can be set only through the public constructor, which stores the list as given; the
     * private no-argument constructor leaves it null.
     */
    private List<RestProfileAttributeValue> entries;
    private String defaultValues;

    @SuppressWarnings("unused")
    private RestProfileAttributeValueList() {
    }
    public RestProfileAttributeValueList(List<RestProfileAttributeValue> entries) {
        this.entries = entries;
    }
    public List<RestProfileAttributeValue> getEntries() {
        return entries;
    }
	public String getDefaultValues() {
		return defaultValues;
	}
	public void setDefaultValues(String defaultValues) {
		this.defaultValues = defaultValues;
	}

}
