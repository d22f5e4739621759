/*
 * Catalog entry with an int id, a title and a language; only the id can be set.
 */
package de.fenrivio.clixrestdto.catalog;

public class RestCatalog {

    private int id;
    private String title;
    private String language;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getLanguage() {
        return language;
    }
}
