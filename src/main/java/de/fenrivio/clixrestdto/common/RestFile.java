/*
 * A file known only by its name, which subclasses can reach directly.
 */
package de.fenrivio.clixrestdto.common;

public class RestFile {

    protected String name;

    public String getName() {
        return name;
    }
}
