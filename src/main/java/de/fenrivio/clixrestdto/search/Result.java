package de.fenrivio.clixrestdto.search;

/**
 * Rows of a query result, as {"rows":{"row":[...]}}.
 */
public class Result {

    protected RowList rows;

    public Result() {
    }

    public RowList getRows() {
        return rows;
    }
}
