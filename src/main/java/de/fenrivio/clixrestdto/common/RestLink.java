/*
 * Mutable link record holding a nullable Integer id and the rel and href strings, each with a
 * getter and a setter and no checks.
 */
package de.fenrivio.clixrestdto.common;

public class RestLink {

    private Integer id;
    private String rel;
    private String href;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
