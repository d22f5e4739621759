/*
 * Holds the list field named row, which is returned by getRows; there is no setter.
 */
package de.fenrivio.clixrestdto.search;

import java.util.List;

public class RowList {

    protected List<Row> row;

    public RowList() {
    }

    public List<Row> getRows() {
        return row;
    }
}
