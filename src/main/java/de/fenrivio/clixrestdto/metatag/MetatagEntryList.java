/*
 * Extends CommonList with metatag entries plus two default-value fields. The entries list can only
 * be set at construction, since there is no setter for it, and it is stored as the reference
 * passed in.
 */
package de.fenrivio.clixrestdto.metatag;

import de.fenrivio.clixrestdto.common.CommonList;

import java.util.List;

public class MetatagEntryList extends CommonList {

    private List<MetatagEntry> entries;
    private Integer defaultValues;

    private String defaultValueStr;

    /**
     * Private, so only code inside this class can create an instance without supplying entries.
     */
    private MetatagEntryList() {
    }

    public MetatagEntryList(List<MetatagEntry> entries) {
        this.entries = entries;
    }

    public List<MetatagEntry> getEntries() {
        return entries;
    }

    public Integer getDefaultValues() {
        return defaultValues;
    }

    public void setDefaultValues(Integer defaultValues) {
        this.defaultValues = defaultValues;
    }

    public String getDefaultValueStr() {
        return defaultValueStr;
    }

    public void setDefaultValueStr(String defaultValueStr) {
        this.defaultValueStr = defaultValueStr;
    }
}
