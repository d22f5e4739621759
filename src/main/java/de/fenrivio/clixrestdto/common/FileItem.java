/*
 * A file path with its size as a nullable Double; only the path can be set.
 */
package de.fenrivio.clixrestdto.common;

public class FileItem {

    private String path;
    private Double size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Double getSize() {
        return size;
    }
}
