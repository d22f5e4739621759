/*
 * A search column's id and name, set through the constructor and reachable only by subclasses.
 */
package de.fenrivio.clixrestdto.search;

public class Column {

    protected String id;
    protected String name;

    public Column() {
    }

    public Column(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
